/*
 * Static factories wrap an IJobCommand as a background job, a UI job or a progress dialog, plus a
 * helper queueing work for the UI thread.
 */
package it.talvalix.rcp.jobs.util;

import it.talvalix.rcp.jobs.boundary.IJobCommand;
import it.talvalix.rcp.jobs.boundary.RcpJob;
import it.talvalix.rcp.jobs.boundary.RcpMonitorDialog;
import it.talvalix.rcp.jobs.boundary.RcpUIJob;

import org.eclipse.swt.widgets.Display;

public class JobUtil {
	
	public static RcpJob createJob(IJobCommand jobInfo)
	{
		return new RcpJob(jobInfo);
	}
	
	public static RcpUIJob createUIJob(IJobCommand jobInfo)
	{
		return new RcpUIJob(jobInfo);
	}
	
	public static RcpMonitorDialog createDialogMonitorJob(IJobCommand monJob)
	{
		return new RcpMonitorDialog(monJob);
	}
	
	/**
	 * Esegue il Runnable in modo asincrono nel thread dell'interfaccia
	 * @param jobUI
	 */
	public static void showInUI(Runnable jobUI){
		
		// Returns at once; the Runnable runs later on the default Display's thread.
		Display.getDefault().asyncExec(jobUI );
		
		
	}
}
