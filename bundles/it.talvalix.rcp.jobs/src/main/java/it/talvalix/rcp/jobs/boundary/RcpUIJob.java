/*
 * Wraps an IJobCommand as a UIJob, so its execute runs on the display thread, where it may touch
 * widgets but stalls the interface until it returns.
 */
package it.talvalix.rcp.jobs.boundary;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.progress.UIJob;

public class RcpUIJob extends UIJob {
	
	private IJobCommand job;
	
	public RcpUIJob(IJobCommand job){
		super(job.getName());
		this.job = job;
	}
	
	
	  @Override
	  public IStatus runInUIThread(IProgressMonitor monitor) 
	  {
		  return job.execute(monitor);
	  }
	  
	  public void startJob(){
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
