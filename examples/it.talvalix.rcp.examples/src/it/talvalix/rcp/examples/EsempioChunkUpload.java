/*
 * Reads the upload options from the URL in the second argument and adds a Basic Authorization
 * header built from the third and fourth arguments. It then uploads the file named by the first
 * argument through a job. Everything runs on the calling thread: the job is started and joined
 * before the bean is read, so the printed status, offset and message are the ones the job left
 * when it ended.
 */
package it.talvalix.rcp.examples;

import it.talvalix.rcp.chunkupload.ChunkUpload;
import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.rcp.chunkupload.utility.ChunkUploadUtility;
import it.talvalix.rcp.jobs.boundary.RcpJob;
import it.talvalix.rcp.jobs.util.JobUtil;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * ChunkUpload: carica un file a blocchi sul server di upload, con il comando eseguito come job.
 * Argomenti = file, url delle opzioni (stubs/chunkupload-server), utente, password.
 */
public class EsempioChunkUpload implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] arg = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		OpzioniChunkUploadBean opzioni = ChunkUpload.getInstance().setOpzioniDaPropertiesUrl(arg[1]);
		System.out.println("opzioni: " + opzioni.getUploadUrl() + ", blocchi di " + opzioni.getChunk_size() + " byte");
		// The header is put into the options bean returned above before the upload command is
		// built and the job starts; the upload server answers 401 to any request without it.
		opzioni.getRequestPropertyMap().put("Authorization", ChunkUploadUtility.getBasicAutToken(arg[2], arg[3]));

		FileChunkUploadBean bean = new FileChunkUploadBean(arg[0]);
		RcpJob job = JobUtil.createJob(ChunkUpload.getInstance().chunkUploadJobCommand(bean));
		job.startJob();
		job.join();
		System.out.println(bean.getNome() + " (" + bean.getSize() + " byte): stato " + bean.getStato()
				+ ", offset " + bean.getOffset() + ", messaggio: " + bean.getMessaggio());
		return EXIT_OK;
	}

	public void stop() {
	}
}
