/*
 * Runs an IJobCommand through a MonitorHandler inside a modal progress dialog parented on
 * RCPHandlerUtil's shell.
 */
package it.talvalix.rcp.jobs.boundary;

import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.jobs.handler.MonitorHandler;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;

public class RcpMonitorDialog {

	private IJobCommand monJob;
	private ProgressMonitorDialog dialog;

	
	public RcpMonitorDialog(IJobCommand monJob){
		this.monJob = monJob;
		dialog = new ProgressMonitorDialog(RCPHandlerUtil.getShell());
	}
	
	public void show(){
		try {
			// The first true forks the work off the UI thread; the second lets the user cancel it.
			dialog.run(true, true, new MonitorHandler(this.monJob));
			
		} catch (InvocationTargetException e) {
		
			e.printStackTrace();
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		
		
	}

	
	
}
