/*
 * Runs one four-step command three ways inside the workbench opened by the base class, then runs a
 * Runnable through showInUI, printing the thread each one ran on. Because esegui itself runs on
 * the UI thread, the plain job can be joined. The UI job and the showInUI runnable, by contrast,
 * are awaited by pumping the display's event loop rather than blocking that thread.
 */
package it.talvalix.rcp.examples;

import it.talvalix.rcp.jobs.boundary.IJobCommand;
import it.talvalix.rcp.jobs.boundary.RcpJob;
import it.talvalix.rcp.jobs.boundary.RcpUIJob;
import it.talvalix.rcp.jobs.util.JobUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

/** JobUtil: lo stesso comando come job, come job dell'interfaccia e con il dialogo di avanzamento. */
public class EsempioJobs extends EsempioWorkbench {

	private boolean mostrato;

	protected void esegui() throws Exception {
		RcpJob job = JobUtil.createJob(comando("createJob"));
		job.startJob();
		job.join();
		System.out.println("createJob: " + job.getResult().getMessage());

		RcpUIJob uiJob = JobUtil.createUIJob(comando("createUIJob"));
		uiJob.startJob();
		Display display = Display.getCurrent();
		// getResult stays null until the UI job finishes, and dispatching events on this thread is
		// what lets the job run in the meantime.
		while (uiJob.getResult() == null) {
			if (!display.readAndDispatch()) display.sleep();
		}
		System.out.println("createUIJob: " + uiJob.getResult().getMessage());

		JobUtil.createDialogMonitorJob(comando("createDialogMonitorJob")).show();
		System.out.println("createDialogMonitorJob: show() e' tornato a dialogo chiuso");

		JobUtil.showInUI(() -> {
			mostrato = true;
			System.out.println("showInUI: eseguito nel thread " + Thread.currentThread().getName());
		});
		// The flag shows whether the runnable had already run by the time showInUI returned; the
		// loop below dispatches events until it has.
		System.out.println("showInUI: tornato subito, eseguito? " + mostrato);
		while (!mostrato) {
			if (!display.readAndDispatch()) display.sleep();
		}
	}

	/** Comando che avanza in 4 passi e dice in quale thread e' stato eseguito. */
	private static IJobCommand comando(String nome) {
		return new IJobCommand() {
			public IStatus execute(IProgressMonitor monitor) {
				for (int i = 0; i < 4; i++) {
					// Four steps of 25 add up to 100 units of reported work, one step every 100
					// ms; an interrupt during the sleep ends the command with CANCEL_STATUS.
					monitor.worked(25);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return Status.CANCEL_STATUS;
					}
				}
				String msg = nome + " eseguito nel thread " + Thread.currentThread().getName();
				System.out.println("  " + msg);
				return new Status(IStatus.OK, "it.talvalix.rcp.examples", msg);
			}

			public String getName() {
				return nome;
			}
		};
	}
}
