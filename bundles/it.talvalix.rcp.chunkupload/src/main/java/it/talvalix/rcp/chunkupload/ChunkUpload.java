/*
 * Keeps one shared set of chunk-upload options and passes it to each new upload job command. The
 * options can be replaced directly or loaded from a properties file downloaded from a URL.
 */
package it.talvalix.rcp.chunkupload;

import it.talvalix.rcp.chunkupload.jobs.ChunkUploadJobCommand;
import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.rcp.chunkupload.utility.ChunkUploadUtility;
import it.talvalix.rcp.jobs.boundary.IJobCommand;

import java.io.IOException;
import java.util.Properties;

public class ChunkUpload {
	private OpzioniChunkUploadBean opzioni = new OpzioniChunkUploadBean();
	// SINGLETON
	private static ChunkUpload chunkUpload = null;
	private ChunkUpload() {}
	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static ChunkUpload getInstance() {
		if ( null==chunkUpload )
			chunkUpload = new ChunkUpload() ;
		return chunkUpload;
	}
	
	public IJobCommand chunkUploadJobCommand(FileChunkUploadBean fileChunkUploadBean) {
		// Each command gets the options object that is current at the time of this call.
		return new ChunkUploadJobCommand(opzioni, fileChunkUploadBean);
	}
	
	public OpzioniChunkUploadBean setOpzioniDaPropertiesUrl(String propertiesFileUrl) throws IOException {
		
		// The URL is recorded before downloading, so it stays set even if loading fails.
		opzioni.setFilePropertiesUrl(propertiesFileUrl);

		ChunkUploadUtility opzioniUtility = new ChunkUploadUtility();
		Properties prop = opzioniUtility.downloadPropertiesFile(propertiesFileUrl);
		if ( null!=prop ) {
			boolean esitoCreaOpzioni = opzioniUtility.creaOpzioniDaProperties(prop);
			// The utility's options replace the current ones only when parsing succeeds. Otherwise
			// the previous options are kept and returned.
			if ( esitoCreaOpzioni )
				opzioni = opzioniUtility.getOpzioni();
		}
		return opzioni;
	}
	
	public OpzioniChunkUploadBean getOpzioni() {
		return opzioni;
	}
	public void setOpzioni(OpzioniChunkUploadBean opzioni) {
		this.opzioni = opzioni;
	}


	
}
