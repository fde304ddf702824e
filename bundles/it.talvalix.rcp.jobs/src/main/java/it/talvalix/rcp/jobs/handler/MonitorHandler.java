/*
 * Adapts an IJobCommand to IRunnableWithProgress so a progress dialog can run it.
 */
package it.talvalix.rcp.jobs.handler;

import it.talvalix.rcp.jobs.boundary.IJobCommand;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class MonitorHandler implements IRunnableWithProgress{

	private IJobCommand monJob;
	
	
	
	public MonitorHandler(IJobCommand monJob) {
		this.monJob = monJob;
	}

	@Override
	public void run(IProgressMonitor monitor) {
		// The command's worked calls count against this total of 100; done follows execute.
		monitor.beginTask(monJob.getName(), 100);
		monJob.execute(monitor);
		monitor.done();
	}

}
