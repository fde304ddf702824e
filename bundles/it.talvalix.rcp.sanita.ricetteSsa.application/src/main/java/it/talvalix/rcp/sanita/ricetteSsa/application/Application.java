/*
 * Entry point of the Equinox application. The constructor wires a DesktopBoundary to the desktop
 * and window advisors. start hands it parameters built from the configuration file path and
 * returns its result, and stop passes shutdown to the same boundary.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application;

import it.talvalix.rcp.core.boundary.DesktopBoundary;
import it.talvalix.rcp.util.FilePath;
import it.talvalix.rcp.util.RCPException;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication 
{
	DesktopBoundary db; 
	
	public Application ()
	{
		db = new DesktopBoundary(new DesktopAdvisor (),new WindowAdvisor ());
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws Exception 
	{
		String sPath = "config/defaultrcpconfig.xml";
		try {
			DesktopParameters dp = new DesktopParameters (new FilePath (sPath)); 
			return db.start(dp);
		} catch (RCPException e) {
			// Only RCPException is printed here; it is then rethrown so the launcher still sees
			// the failure.
			e.printStackTrace();
			throw e;
		}
	}
	
	public void stop() {
		db.stop();
	}
}
