/*
 * Asks for a workspace root folder, checks or creates it together with marker files, and remembers
 * the choice in Java user preferences. It is also a JAAS CallbackHandler that answers name and
 * password callbacks with fixed default credentials. The constructor reads the passwordRequired,
 * multiUser and workspaceLocation settings from configuration-scope preferences. On OK the typed
 * path first goes through this class's checkWorkspaceDirectory, which may prompt and then create
 * the folder and a root marker. It then goes through checkAndCreateWorkspaceRoot, which adds a
 * marker in a RicetteSsnOnline subfolder, and only when both succeed is the path stored and the
 * dialog closed.
 */
package it.talvalix.rcp.security.custom.login.ui.dialogs;

import it.talvalix.rcp.security.custom.login.ui.properties.Messages;
import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.util.PreferencesUtilRCP;

import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DefaultUser extends TitleAreaDialog implements CallbackHandler {

	/**
	 * Also the name of the subfolder created by checkAndCreateWorkspaceRoot, and the stem of the
	 * marker file name.
	 */
	public static final String DIRECTORY = "RicetteSsnOnline";
	// ID di persistenza del workspace
	public static final String WS_IDENTIFIER = DIRECTORY+".preferences";
	
	/**
	 * A single static node keyed on this class's package and shared by all instances; okPressed
	 * writes the remember flag and the chosen root into it.
	 */
	private static Preferences _preferences = Preferences
			.userNodeForPackage(DefaultUser.class);
	private static final String _KeyWorkspaceRootDir = "wsRootDir"; //$NON-NLS-1$
	private static final String _KeyRememberWorkspace = "wsRemember"; //$NON-NLS-1$
	private static final String _KeyLastUsedWorkspaces = "wsLastUsedWorkspaces"; //$NON-NLS-1$	
	private static final String _StrMsg = Messages.CreateUser_5;
	private static final String _StrError = Messages.CreateUser_6;
	private static final String _StrErrorPassword = Messages.CreateUser_7;
	private static final String _StrErrorPATH = Messages.CreateUser_8;
	private static final String _StrInfo = Messages.CreateUser_9;
	private static final String _StrErrorG = Messages.CreateUser_10;
	private static final String _StrErrorExist = Messages.CreateUser_11;

	private Text _workspacePathText;
	private boolean _switchWorkspace;
	private boolean _passwordRequired, _multiUser;
	private String _selectedWorkspaceRootLocation;

	/**
	 * Costruttore di DefaultUser
	 */
	public DefaultUser() {
		super(Display.getDefault().getActiveShell());
		System.err.println("default user");
		// new Boolean(String) is true only for the text true in any letter case, so a missing or
		// different value reads as false.
		_passwordRequired = new Boolean(PreferencesUtilRCP.getPreferenceValue(new PreferenceBean("it.talvalix.rcp.security.login",
				"security", "passwordRequired"), ScopeEnum.CONFIGURATION)).booleanValue();
		_multiUser = new Boolean(PreferencesUtilRCP.getPreferenceValue(new PreferenceBean("it.talvalix.rcp.security.login",
				"security", "multiUser"), ScopeEnum.CONFIGURATION))
				.booleanValue();
		// Overwritten by okPressed with the typed path; the text field starts empty rather than
		// showing this value.
		_selectedWorkspaceRootLocation = PreferencesUtilRCP.getPreferenceValue(new PreferenceBean("it.talvalix.rcp.security.login",
				"security", "workspaceLocation"), ScopeEnum.CONFIGURATION);
		
		_switchWorkspace = false;
		
		
	}

	/**
	 * Sets up the title of the window
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.DefaultUser_1);
	}

	/**
	 * Creates the dialog
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle(Messages.DefaultUser_1);
		setMessage(Messages.DefaultUser_2);

		Composite composite = new Composite(parent, SWT.NONE);
		// Four columns: the separator spans all of them, and the row below holds the label, the
		// path field, the browse button and an empty filler label.
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 30;
		layout.horizontalSpacing = 10;
		composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        composite.setFont(parent.getFont());
        
        //divider lines that separates area from the buttons
        Label titleBarSeparator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        titleBarSeparator.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false,  4, 1));
        
        Label lblNewLabel = new Label(composite, SWT.CENTER);
		GridData gd_lblNewLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_lblNewLabel.widthHint = 77;
		lblNewLabel.setLayoutData(gd_lblNewLabel);
		lblNewLabel.setAlignment(SWT.CENTER);
		lblNewLabel.setText(Messages.DefaultUser_21);

		_workspacePathText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		_workspacePathText.setText(""); //$NON-NLS-1$
		GridData gd_text = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_text.widthHint = 299;
		_workspacePathText.setLayoutData(gd_text);
		
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText(Messages.DefaultUser_22);
		Label filler = new Label(composite, SWT.NONE);
		
		browse.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				DirectoryDialog dd = new DirectoryDialog(getShell());

				dd.setText(Messages.CreateUser_23);
				dd.setMessage(_StrInfo);
				dd.setFilterPath(_workspacePathText.getText());

				// Cancelling with an empty field is an error, cancelling keeps any typed path, and
				// a pick replaces the text.
				String pick = dd.open();
				if (pick == null && _workspacePathText.getText().length() == 0)
					setMessage(_StrError,
							IMessageProvider.ERROR);

				else {
					setMessage(_StrMsg);
					if (pick != null)
						_workspacePathText.setText(pick);
				}

			}
		});
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
        Button cancel = createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
        // Runs in addition to the standard cancel handling, which still closes the dialog.
        cancel.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(SelectionEvent e) {
            	processCallbacks = true;
            }
        });
    }

	@Override
	protected void okPressed() {
		String str =  _workspacePathText.getText();
		if (str.length() == 0) {
			setMessage(_StrError, IMessageProvider.ERROR);
            return;
        }
        
        // Calls this class's own static version, which uses the RicetteSsnOnline marker name;
        // askCreate prompts before creating a missing folder, and fromDialog creates a missing
        // root marker instead of rejecting the folder.
        String ret = checkWorkspaceDirectory(getParentShell(), str, true,true);
        if (ret != null) {
        	setMessage(ret, IMessageProvider.ERROR);
        	return;
        }

        // Written before the subfolder step, so the flag stays set even when that step fails and
        // the dialog stays open.
        _preferences.putBoolean(_KeyRememberWorkspace, true);
  
        // Example: /data passes the check above with /data/RicetteSsnOnline.preferences, and this
        // call then creates /data/RicetteSsnOnline/RicetteSsnOnline.preferences.
        boolean ok = checkAndCreateWorkspaceRoot(str);
        if (!ok) {
        	// Shown as a plain message rather than an error, and the dialog stays open.
        	setMessage(
        			"The workspace could not be created, please check the error log");
        	return;
        }

        _selectedWorkspaceRootLocation = str;
        // Stored under wsRootDir only after both checks pass.
        _preferences.put(_KeyWorkspaceRootDir, str);
       processCallbacks = true;
      super.okPressed();
	}
	
	/**
	 * Returns null when the location is usable, otherwise the message for the first failed check.
	 * The checks are, in order: existence with optional confirmed creation, readability, being a
	 * directory, and the marker file in the root.
	 */
	public static String checkWorkspaceDirectory(Shell parentShell, String workspaceLocation, boolean askCreate, boolean fromDialog) {
		// Controllo esistenza della directory del workspace
		File f = new File(workspaceLocation);
		if (!f.exists() && askCreate) {
			boolean create = MessageDialog.openConfirm(parentShell,
					Messages.CreateUser_31, Messages.CreateUser_32);
			if (create) {
				try {
					f.mkdirs();
					File wsDot = new File(workspaceLocation + File.separator
							+ WS_IDENTIFIER);
					wsDot.createNewFile();
				} catch (Exception e) {
					return Messages.CreateUser_33;
				}
			}
			if (!f.exists()) {
				return (Messages.CreateUser_34);
			}
		}

		// A missing folder with askCreate false fails here, because canRead is false for a path
		// that does not exist.
		if (!f.canRead())
			return (Messages.CreateUser_35);

		if (!f.isDirectory())
			return (Messages.CreateUser_36);

		File wsTest = new File(workspaceLocation + File.separator
				+ WS_IDENTIFIER);
		if (fromDialog) {
			// Caso nel quale il workspace NON sia stato creato per
			// l'applicazione in corso
			if (!wsTest.exists()) {
				// La cartella non è per il workspace con cui si vuol
				// fare l' avvio: la creo.
					try {
						f.mkdirs();
						File wsDot = new File(workspaceLocation
								+ File.separator + WS_IDENTIFIER);
						wsDot.createNewFile();
					} catch (Exception e) {
						return (Messages.CreateUser_37);
					}

				// createNewFile can fail by returning false instead of throwing, so existence is
				// checked again.
				if (!wsTest.exists()) {
					return (Messages.CreateUser_38);

				}

			}

		} else {
			if (!wsTest.exists()) {
				return (Messages.CreateUser_39);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns false when the root is missing or on any exception, and true when the subfolder
	 * marker already exists or is created now; only the subfolder may be created here, never the
	 * root.
	 */
	public static boolean checkAndCreateWorkspaceRoot(String wsRoot) {
		try {
			File fRoot = new File(wsRoot);
			
			//crea e tenta di leggere se il .preference esiste
			if (!fRoot.exists())
				return false;
			
			// The RicetteSsnOnline subfolder is created if missing, then the marker file in it.
			File dotFile = new File(wsRoot+File.separator+ DIRECTORY +File.separator
					+ WS_IDENTIFIER);
			
			if (dotFile.exists())
				return true;
			
			dotFile.getParentFile().mkdirs();
			return dotFile.createNewFile();

		} catch (Exception err) {
			err.printStackTrace();
		}
		
		return false;
		
	}

	private Callback[] callbackArray;
	@Override
	public void handle(Callback[] callbacks) throws UnsupportedCallbackException,IOException {
		// The array is kept so that getCallbacks and internalHandle can reach it; internalHandle
		// reads this stored array, so handle has to run first.
		callbackArray = callbacks;
		internalHandle();
	}
	public void internalHandle(){
		// fills the callbacks with the default user name and a blank password
			Callback[] callbacks = getCallbacks();
        // Only NameCallback and PasswordCallback are filled; any other callback type is skipped,
        // so no UnsupportedCallbackException comes from here.
        for (int i = 0; i < callbacks.length; i++) {
            if (callbacks[i] instanceof NameCallback) {
				System.err.println("username");
				((NameCallback)callbacks[i]).setName("utenteDefault");
			} else if (callbacks[i] instanceof PasswordCallback) {
				// The password is a one-element array holding a space, so its length is 1, not 0.
				System.err.println("password");
				((PasswordCallback) callbacks[i])
						.setPassword(new char[] { ' ' });
			}
		}
	}
	
	private boolean processCallbacks = false;
	/**
	 * Returns the array last passed to handle, or null if handle has not been called.
	 */
	public Callback[] getCallbacks(){
		
		return callbackArray;
	}
	private boolean settingWorkspaceOK = false;

	

}
