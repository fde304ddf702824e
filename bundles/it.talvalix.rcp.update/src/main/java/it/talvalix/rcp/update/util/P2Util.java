/*
 * Runs a p2 update of the installed product in the background. checkForUpdates schedules a job
 * whose run calls cerca. cerca gets the provisioning agent service, loads the repository from
 * getRepositoryURI, resolves an UpdateOperation against the SELF profile and runs the resulting
 * install job. Every outcome passes through esito, which logs it and returns a Status carrying one
 * of the result codes below. Only the INSTALLATI code leads to chiediRiavvio, which asks on the UI
 * thread whether to restart, and REGOLA keeps these jobs from overlapping.
 */
package it.talvalix.rcp.update.util;

import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Aggiornamento dell'applicazione tramite p2: cerca gli aggiornamenti del prodotto in esecuzione
 * (profilo _SELF_) nel repository indicato da resource/update.properties (chiave repository.url) o
 * dalla proprieta' di sistema it.talvalix.rcp.update.repository, li installa e chiede il riavvio.
 */
public class P2Util {

	/**
	 * Plug-in id stored in every Status built by esito.
	 */
	public static final String PLUGIN_ID = "it.talvalix.rcp.update"; //$NON-NLS-1$
	/** proprieta' di sistema che sostituisce l'indirizzo del file di impostazioni */
	public static final String PROP_REPOSITORY = "it.talvalix.rcp.update.repository"; //$NON-NLS-1$
	/**
	 * Path inside this bundle, resolved with FileLocator.find.
	 */
	static final String FILE_IMPOSTAZIONI = "resource/update.properties"; //$NON-NLS-1$
	static final String CHIAVE_REPOSITORY = "repository.url"; //$NON-NLS-1$

	/** codici degli esiti di cerca() */
	static final int NESSUN_AGENTE = 1;
	static final int REPOSITORY_NON_DISPONIBILE = 2;
	static final int NESSUN_PROFILO = 3;
	static final int NESSUN_AGGIORNAMENTO = 4;
	static final int INSTALLATI = 5;
	/**
	 * ERRORE covers an unexpected exception, an update that cannot be resolved and a failed
	 * install alike.
	 */
	static final int ERRORE = 6;

	/**
	 * The methods are static and have no instance, so the class name is passed to LogUtil as the
	 * log source.
	 */
	private static final String LOG = P2Util.class.getName();

	/** una ricerca alla volta */
	private static final ISchedulingRule REGOLA = new ISchedulingRule() {
		// Conflicts only with itself, so jobs carrying REGOLA run one after another while other
		// jobs are unaffected.
		public boolean isConflicting(ISchedulingRule rule) {
			return rule == this;
		}

		public boolean contains(ISchedulingRule rule) {
			return rule == this;
		}
	};

	/**
	 * Avvia la ricerca (e l'installazione) degli aggiornamenti in un Job e ritorna subito; l'esito
	 * va nel log, il riavvio e' chiesto all'utente quando il workbench e' in esecuzione.
	 */
	public static void checkForUpdates() {
		// Logged at once, before the job is scheduled, so the entry appears even if the job never
		// runs.
		LogUtil.log(LOG, 2, Messages.P2Util_Ricerca, true);
		Job job = new Job(Messages.P2Util_NomeJob) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IStatus esito = cerca(monitor);
				// Only a completed install asks for a restart; warnings and errors have already
				// been logged inside cerca.
				if (esito.getCode() == INSTALLATI) {
					chiediRiavvio();
				}
				// The job reports OK even when cerca failed, so failures surface in the log and
				// not as a failed job; only cancellation passes through as CANCEL.
				return esito.getSeverity() == IStatus.CANCEL ? Status.CANCEL_STATUS : Status.OK_STATUS;
			}
		};
		// Set before schedule, so a second call waits for a running search instead of running
		// beside it.
		job.setRule(REGOLA);
		job.schedule();
	}

	/**
	 * Indirizzo del repository degli aggiornamenti: la proprieta' di sistema PROP_REPOSITORY se
	 * impostata, altrimenti repository.url di resource/update.properties. Un valore senza schema e'
	 * una cartella locale.
	 */
	public static URI getRepositoryURI() throws URISyntaxException, IOException {
		String valore = System.getProperty(PROP_REPOSITORY);
		// The system property takes precedence over the file; a blank property counts as unset.
		if (valore == null || valore.trim().isEmpty()) {
			Properties impostazioni = new Properties();
			Bundle bundle = FrameworkUtil.getBundle(P2Util.class);
			// A null bundle (class not loaded from a bundle) and a missing entry both end in the
			// same missing-settings IOException naming the file.
			URL url = bundle == null ? null : FileLocator.find(bundle, new org.eclipse.core.runtime.Path(FILE_IMPOSTAZIONI), null);
			if (url == null) {
				throw new IOException(NLS.bind(Messages.P2Util_ImpostazioniMancanti, FILE_IMPOSTAZIONI));
			}
			try (InputStream in = url.openStream()) {
				impostazioni.load(in);
			}
			valore = impostazioni.getProperty(CHIAVE_REPOSITORY);
			if (valore == null || valore.trim().isEmpty()) {
				throw new IOException(NLS.bind(Messages.P2Util_ImpostazioniMancanti, CHIAVE_REPOSITORY));
			}
		}
		valore = valore.trim();
		URI uri = new URI(valore);
		// A value with no scheme, such as updates/site, becomes the absolute file URI of that
		// folder, resolved against the working directory. A value with a scheme such as file: or
		// http: is returned as parsed. A value that is not valid URI syntax, such as one
		// containing spaces, throws URISyntaxException before this fallback.
		return uri.getScheme() == null ? new File(valore).getAbsoluteFile().toURI() : uri;
	}

	/**
	 * Cerca gli aggiornamenti e li installa; ogni esito e' scritto nel log e ritornato (codici
	 * NESSUN_AGENTE ... ERRORE), nessuna eccezione esce.
	 */
	static IStatus cerca(IProgressMonitor monitor) {
		// Four ticks: the metadata load, the artifact load, the resolve and the install each take
		// one through split.
		SubMonitor sub = SubMonitor.convert(monitor, Messages.P2Util_NomeJob, 4);
		IProvisioningAgent agente = null;
		BundleContext ctx = null;
		ServiceReference<IProvisioningAgent> ref = null;
		try {
			Bundle bundle = FrameworkUtil.getBundle(P2Util.class);
			ctx = bundle == null ? null : bundle.getBundleContext();
			ref = ctx == null ? null : ctx.getServiceReference(IProvisioningAgent.class);
			// A missing bundle, context, reference or service leaves agente null and yields
			// NESSUN_AGENTE.
			agente = ref == null ? null : ctx.getService(ref);
			if (agente == null) {
				return esito(IStatus.WARNING, NESSUN_AGENTE, Messages.P2Util_NessunAgente, null);
			}
			URI uri = getRepositoryURI();
			// il repository viene caricato prima: un indirizzo sbagliato e' riportato come tale
			IMetadataRepositoryManager metadati = agente.getService(IMetadataRepositoryManager.class);
			IArtifactRepositoryManager artefatti = agente.getService(IArtifactRepositoryManager.class);
			// A missing repository manager is reported with the same NESSUN_AGENTE code.
			if (metadati == null || artefatti == null) {
				return esito(IStatus.WARNING, NESSUN_AGENTE, Messages.P2Util_NessunAgente, null);
			}
			try {
				// A ProvisionException from either load is reported as an unavailable repository,
				// with the URI in the message.
				metadati.loadRepository(uri, sub.split(1));
				artefatti.loadRepository(uri, sub.split(1));
			} catch (ProvisionException e) {
				return esito(IStatus.ERROR, REPOSITORY_NON_DISPONIBILE, NLS.bind(Messages.P2Util_RepositoryNonDisponibile, uri), e);
			}
			IProfileRegistry registro = agente.getService(IProfileRegistry.class);
			// SELF names the profile of the running installation; without a registry or that
			// profile there is nothing to update.
			IProfile profilo = registro == null ? null : registro.getProfile(IProfileRegistry.SELF);
			if (profilo == null) {
				return esito(IStatus.WARNING, NESSUN_PROFILO, Messages.P2Util_NessunProfilo, null);
			}
			UpdateOperation operazione = new UpdateOperation(new ProvisioningSession(agente));
			operazione.setProfileId(profilo.getProfileId());
			// Both repository lists are set to this one URI, so the resolve and install use only
			// it.
			operazione.getProvisioningContext().setMetadataRepositories(uri);
			operazione.getProvisioningContext().setArtifactRepositories(uri);
			IStatus stato = operazione.resolveModal(sub.split(1));
			// Checked by code before severity: having nothing to update is an OK outcome, not a
			// failure.
			if (stato.getCode() == UpdateOperation.STATUS_NOTHING_TO_UPDATE) {
				return esito(IStatus.OK, NESSUN_AGGIORNAMENTO, Messages.P2Util_NessunAggiornamento, null);
			}
			// A cancellation is returned as p2 produced it, without logging; the job turns its
			// CANCEL severity into CANCEL_STATUS.
			if (stato.getSeverity() == IStatus.CANCEL) {
				return stato;
			}
			// No install job is requested when resolution failed. A null job from
			// getProvisioningJob is treated the same way, and both end as ERRORE with p2's message
			// wrapped in a CoreException.
			ProvisioningJob installa = stato.getSeverity() == IStatus.ERROR ? null : operazione.getProvisioningJob(null);
			if (installa == null) {
				return esito(IStatus.ERROR, ERRORE, NLS.bind(Messages.P2Util_Errore, stato.getMessage()), new CoreException(stato));
			}
			// Runs the install synchronously inside this job, using the last tick.
			stato = installa.runModal(sub.split(1));
			if (stato.getSeverity() == IStatus.CANCEL) {
				return stato;
			}
			if (stato.getSeverity() == IStatus.ERROR) {
				return esito(IStatus.ERROR, ERRORE, NLS.bind(Messages.P2Util_Errore, stato.getMessage()), new CoreException(stato));
			}
			return esito(IStatus.OK, INSTALLATI, Messages.P2Util_Installati, null);
		} catch (Exception e) {
			return esito(IStatus.ERROR, ERRORE, NLS.bind(Messages.P2Util_Errore, e.getMessage()), e);
		} finally {
			// ungetService only when getService returned an agent; ctx and ref are always non-null
			// whenever agente is.
			if (agente != null) {
				ctx.ungetService(ref);
			}
		}
	}

	private static IStatus esito(int severita, int codice, String messaggio, Throwable t) {
		// Maps severity to the LogUtil level: ERROR gives 4, WARNING gives 3, anything else gives
		// 2. For example, NESSUN_AGGIORNAMENTO with OK is logged at 2.
		int livello = severita == IStatus.ERROR ? 4 : severita == IStatus.WARNING ? 3 : 2;
		if (t != null) {
			LogUtil.log(LOG, livello, messaggio, t);
		} else {
			LogUtil.log(LOG, livello, messaggio, true);
		}
		// The throwable, when given, travels in the returned Status as well as in the log.
		return new Status(severita, PLUGIN_ID, codice, messaggio, t);
	}

	/**
	 * Chiede all'utente (nel thread della UI) di riavviare per completare l'aggiornamento; senza
	 * workbench in esecuzione l'aggiornamento vale dal prossimo avvio.
	 */
	private static void chiediRiavvio() {
		// Without a running workbench no dialog is shown; only the note that the update applies on
		// the next start is logged.
		if (!PlatformUI.isWorkbenchRunning()) {
			LogUtil.log(LOG, 2, Messages.P2Util_RiavvioAlProssimoAvvio, true);
			return;
		}
		// run executes on a job thread and the dialog needs the UI thread, so it is queued with
		// asyncExec; the job does not wait for the answer.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			IWorkbenchWindow finestra = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			// When no window is active the shell is null, and the question is shown without a
			// parent.
			Shell shell = finestra == null ? null : finestra.getShell();
			if (MessageDialog.openQuestion(shell, Messages.P2Util_TitoloRiavvio, Messages.P2Util_DomandaRiavvio)) {
				// restart closes the workbench and launches it again, so the installed update is
				// loaded.
				PlatformUI.getWorkbench().restart();
			} else {
				LogUtil.log(LOG, 2, Messages.P2Util_RiavvioAlProssimoAvvio, true);
			}
		});
	}
}
