package it.talvalix.rcp.jobs.boundary;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Unit of work run by RcpJob, RcpUIJob or RcpMonitorDialog; getName labels it.
 */
public interface IJobCommand {
	/**
	 * E' il metodo che viene mandato in esecuzione quando si avvia il Job 
	 * @param monitor
	 * @return
	 */
   public IStatus execute(IProgressMonitor monitor);

   /**
    * Definisce una stringa che identifichi il job
    * @return
    */
   public String getName();
}
