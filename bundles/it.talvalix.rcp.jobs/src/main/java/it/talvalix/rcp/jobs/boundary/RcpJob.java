/*
 * Runs an IJobCommand as a background Eclipse Job named by the command, whose execute receives the
 * job's monitor.
 */
package it.talvalix.rcp.jobs.boundary;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

public class RcpJob extends Job {
	
	private IJobCommand job;
	
	public RcpJob(IJobCommand job){
		super(job.getName());
		this.job = job;
	}
	
	  @Override
	  protected IStatus run(IProgressMonitor monitor) {
		return  job.execute(monitor);
	  }
	  
	  public void startJob(){
		  // Marked user-initiated before scheduling so the platform reports its progress.
		  this.setUser(true);
		  this.schedule();
	 }
	  
	  public void deleteJob(){
		  this.cancel();		  
	  }
	  
	  public int getJobState(){
		  return this.getState();
	  }

}
