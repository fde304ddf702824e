package it.talvalix.rcp.jobs.util;

import it.talvalix.rcp.jobs.boundary.IJobCommand;
import it.talvalix.rcp.jobs.boundary.RcpJob;
import it.talvalix.rcp.jobs.boundary.RcpMonitorDialog;
import it.talvalix.rcp.jobs.boundary.RcpUIJob;

import org.eclipse.swt.widgets.Display;

/**
 * Factories only: nothing starts until startJob or show is called.
 */
public class JobUtil {
	
	public static RcpJob createJob(IJobCommand jobInfo)
	{
		RcpJob executor = new RcpJob(jobInfo);
		return executor;
	}
	
	public static RcpUIJob createUIJob(IJobCommand jobInfo)
	{
		RcpUIJob executor = new RcpUIJob(jobInfo);
		return executor;
	}
	
	public static RcpMonitorDialog createDialogMonitorJob(IJobCommand monJob)
	{
		RcpMonitorDialog executor = new RcpMonitorDialog(monJob);
		return executor;
	}
	
	/**
	 * Esegue il Runnable in modo asincrono nel thread dell'interfaccia
	 * @param jobUI
	 */
	public static void showInUI(Runnable jobUI){
		
		// Returns at once; the runnable runs later on the UI thread of the default display.
		Display.getDefault().asyncExec(jobUI );
		
		
	}
}
