/*
 * Drives application start-up and shutdown. start loads the configuration file and seeds two
 * configuration-scope login preferences. Without the no-db login bundle, it makes sure the user
 * database exists, creating the schema if needed. It then runs the workbench under a JAAS login
 * when multi-user, password-required or no users exist; otherwise it prepares the first user's
 * workspace and runs the workbench directly. With that bundle, it uses a workspace under the
 * user's home. Each start path returns an IApplication exit code, and stop closes a running
 * workbench on its UI thread.
 */
package it.talvalix.rcp.core.controller;

import it.talvalix.rcp.core.eclipse.RCPWorkbenchAdvisor;
import it.talvalix.rcp.core.entity.ConfigurationItems;
import it.talvalix.rcp.core.handlers.ConfigurationHandler;
import it.talvalix.rcp.core.interfaces.IDesktopParameters;
import it.talvalix.rcp.core.properties.Messages;
import it.talvalix.rcp.core.util.RCPPlatformUIUtil;
import it.talvalix.rcp.filesystemutil.WorkSpaceUtil;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.CreaSchemaDB;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.util.PreferencesUtilRCP;
import it.talvalix.rcp.util.RCPException;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.net.URL;
import java.security.PrivilegedAction;
import java.sql.SQLException;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.security.auth.ILoginContext;
import org.eclipse.equinox.security.auth.LoginContextFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class DesktopController {
	/**
	 * Entry path inside the security login bundle, resolved with Bundle.getEntry in secureStart.
	 */
	private static final String JAAS_CONFIG_FILE = "config/jaas.config";
	
	/**
	 * Created by secureStart and logged out in its finally block, whatever the login or run
	 * outcome.
	 */
	private ILoginContext secureContext;

	/**
	 * @param oDesktopParameter
	 * @throws RCPException 
	 */
	public Object start(IDesktopParameters oDesktopParameter) throws RCPException {
		LogUtil.log(this, 1, "desktop controller start");
		ConfigurationHandler ch= new ConfigurationHandler(oDesktopParameter.getFileConfig());
		ch.init();
		
		// Booleans are stored as strings through concatenation, giving "true" or "false".
		PreferencesUtilRCP.setInitialPreferenceValue(
				ScopeEnum.CONFIGURATION,
				new PreferenceBean("it.talvalix.rcp.security.login", "security", "passwordRequired"),
				"" + ConfigurationItems.isPasswordRequired());
		
		PreferencesUtilRCP.setInitialPreferenceValue(
				ScopeEnum.CONFIGURATION,
				new PreferenceBean("it.talvalix.rcp.security.login", "security", "multiUser"),
				"" + ConfigurationItems.isMultiUser());
		// A null bundle means the no-db login bundle is not installed, so the database-backed
		// branch runs.
		Bundle bundle = Platform.getBundle("it.talvalix.rcp.security.simple.login.nodb");
		if (bundle == null) {
			
			
			boolean dbCreated = false;
			try {
				// An SQLException during the check counts as a missing database, so schema
				// creation below is attempted.
				dbCreated = DesktopDB.dbExists();
			} catch (SQLException e) {
				dbCreated = false;
			}
			try {

				if (!dbCreated) {
					CreaSchemaDB creaDB = new CreaSchemaDB();
					try {
						creaDB.execscript();
						creaDB.query();
					} catch (Exception e) {
						// Any creation failure is rethrown as SQLException, so it reaches the
						// catch that shows an error and returns EXIT_OK.
						throw new SQLException(e);
					}
					LogUtil.log(this, 1, "dbCreated");
				}

				DesktopDB prodottoDb = new DesktopDB();
				UtentiBean[] user = prodottoDb.selectUsers();
				int numUtenti = user.length;
				// Example: single-user, no password and 2 users skips login and opens user[0]'s
				// workspace. With 0 users the login path runs, so user[0] is read only when a user
				// exists.
				if (ConfigurationItems.isMultiUser() || ConfigurationItems.isPasswordRequired() || numUtenti == 0) {

					return secureStart();
				} else {
					String workspacePath = user[0].getPath();
					Location loc = Platform.getInstanceLocation();

					// creazione del workspace
					if (!loc.isSet()) {
						WorkSpaceUtil wsUtil = new WorkSpaceUtil();
						try {
							wsUtil.CreateWorkspace(workspacePath);
						} catch (Exception e) {
							throw new RCPException(e.getMessage(), e);
						}
					}

					// Set on this unsecured path even when the location was already set, before
					// the workbench runs.
					PreferencesUtilRCP.setInitialPreferenceValue(ScopeEnum.CONFIGURATION,
							new PreferenceBean("it.talvalix.utilities.log4j", "log", "wsCreated"), "true");

					return unsecureStart();
				}
			} catch (SQLException e) {
				LogUtil.log(this, 4, "sqlexception:", e);
				RCPPlatformUIUtil.openDialog(MessageDialog.ERROR, Display.getDefault().getActiveShell(), Messages.Commons_Error,
						Messages.DesktopController_ErrorOpenDBCheckInstance);
				// Database failures end the application with a normal exit code instead of
				// throwing to the caller.
				return IApplication.EXIT_OK;
			}
		} else {
			String workspacePath = System.getProperty("user.home") + File.separator + "RCP_workspace";

			Location loc = Platform.getInstanceLocation();

			// creazione del workspace
			if (!loc.isSet()) {
				WorkSpaceUtil wsUtil = new WorkSpaceUtil();
				try {
					wsUtil.CreateWorkspace(workspacePath);
				} catch (Exception e) {
					throw new RCPException(e.getMessage(), e);
				}
			}

			PreferencesUtilRCP.setInitialPreferenceValue(ScopeEnum.CONFIGURATION, new PreferenceBean("it.talvalix.utilities.log4j", "log",
					"wsCreated"), "true");

			return unsecureStart();
		}

	}

	public Object unsecureStart() {
		// The display is disposed in finally, whether createAndRunWorkbench returns or throws;
		// RETURN_RESTART maps to EXIT_RESTART and every other code maps to EXIT_OK.
		Display display = PlatformUI.createDisplay();
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new RCPWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public Object secureStart() throws RCPException {

		Bundle bundle = Platform.getBundle("it.talvalix.rcp.security.login");
		BundleContext bundleContext = bundle.getBundleContext();
		URL configUrl = bundleContext.getBundle().getEntry(JAAS_CONFIG_FILE);

		// "RCP" names the configuration entry looked up in the JAAS file.
		secureContext = LoginContextFactory.createContext("RCP", configUrl);

		Display display = PlatformUI.createDisplay();
		Integer result = null;
		try {
			secureContext.login();
			PreferencesUtilRCP.setInitialPreferenceValue(ScopeEnum.CONFIGURATION, new PreferenceBean(
					"it.talvalix.utilities.log4j", "log", "wsCreated"), "true");
			// The workbench runs inside doAs, so code running in it sees the logged-in Subject in
			// its access control context.
			result = Subject.doAs(secureContext.getSubject(), getRunAction(display));
		} catch (LoginException e) {
			LogUtil.log(this, 4, "Error during login", e);
		} catch (Exception e) {
			LogUtil.log(this, 4, "Cannot start the application in a secure context", e);
		} finally {
			display.dispose();
			try {
				secureContext.logout();
			} catch (LoginException e) {
				// A logout failure is rethrown from finally, so the method throws instead of
				// returning any result.
				throw new RCPException(e.getMessage(), e);
			}
		}
		// Null after a login failure or any other exception, since those are only logged.
		return result;
	}

	/**
	 * Maps exit codes like unsecureStart, but leaves disposing the display to secureStart's
	 * finally block.
	 */
	private PrivilegedAction<Integer> getRunAction(final Display display) {
		return new PrivilegedAction<Integer>() {
			@Override
			public Integer run() {
				int returnCode = PlatformUI.createAndRunWorkbench(display, new RCPWorkbenchAdvisor());
				if (returnCode == PlatformUI.RETURN_RESTART) {
					return IApplication.EXIT_RESTART;
				}
				return IApplication.EXIT_OK;
			}
		};
	}

	public void stop() {
		// Returns early if the workbench never started or has already stopped.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}

		final IWorkbench workbench = PlatformUI.getWorkbench();

		final Display display = workbench.getDisplay();

		// syncExec runs the close on the UI thread, because stop may be called from another
		// thread; the disposed check skips a display that was torn down in the meantime.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}

}
