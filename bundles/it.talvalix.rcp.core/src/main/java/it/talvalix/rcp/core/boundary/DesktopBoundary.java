/*
 * Facade for starting and stopping the desktop. The constructor publishes both advisors in the
 * static AdvisorStore and creates the DesktopController; start and stop then delegate to that
 * controller. Create an instance before calling start, since only the constructor stores the
 * advisors.
 */
package it.talvalix.rcp.core.boundary;

import it.talvalix.rcp.core.controller.AdvisorStore;
import it.talvalix.rcp.core.controller.DesktopController;
import it.talvalix.rcp.core.interfaces.IDesktopAdvisor;
import it.talvalix.rcp.core.interfaces.IDesktopParameters;
import it.talvalix.rcp.core.interfaces.IWindowAdvisor;
import it.talvalix.rcp.util.RCPException;
import it.talvalix.utilities.log4j.LogUtil;

public class DesktopBoundary {
	DesktopController dc;
	
	private DesktopBoundary() {
	}
	
	public DesktopBoundary(IDesktopAdvisor workbenchAdvisor,IWindowAdvisor windowAdvisor){
				LogUtil.log(this, 1, "DesktopBoundary ");
				dc= new DesktopController();
				AdvisorStore.setWorkbenchAdvisor(workbenchAdvisor);
				LogUtil.log(this, 1, "\tAdvisorStore.setWorkbenchAdvisor ");
				AdvisorStore.setWindowAdvisor(windowAdvisor);
				LogUtil.log(this, 1, "AdvisorStore.setWindowAdvisor ");

	}
	public Object start(IDesktopParameters oDesktopParameter) throws RCPException{
		LogUtil.log(this, 1, "DesktopBoundary start");
		// Returns the controller's exit code, such as IApplication.EXIT_OK or EXIT_RESTART.
		return dc.start(oDesktopParameter);
	}

	public void stop() {
		LogUtil.log(this, 2, "destroy desktop");
		dc.stop();
	}
}
