/*
 * Uploads one local file to an HTTP endpoint in resumable chunks and reports progress through the
 * shared FileChunkUploadBean. upload() first builds a fingerprint from the normalized name,
 * length, modification date and a sample of up to 1024 bytes, and hashes it. It then asks the
 * server for the offset already stored (cmd=0), sends the rest in chunks (cmd=1) and makes a
 * closing call (cmd=2) that expects DONE. Each chunk carries its own digest and may be compressed
 * and then AES-encrypted. A Swing timer refreshes rate and remaining time every second, and
 * stopUpload() stops the transfer before the next chunk.
 */
package it.talvalix.rcp.chunkupload.internal;

import it.talvalix.rcp.chunkupload.http.HttpUpload;
import it.talvalix.rcp.chunkupload.message.Messages;
import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.utilities.log4j.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.Timer;

public class ChunkUploadCore {
	
	private OpzioniChunkUploadBean opzioni;
	private FileChunkUploadBean fileChunkUploadBean;
	private File fileIn;
	/**
	 * Rate and remaining time computed by the timer from the bean's offset and size; ctr is
	 * multiplied by 1000 before it is formatted for display.
	 */
	private double ctr =  0.0;
	private double etl = 0.0;
	private Timer timer;
	/**
	 * Taken at construction, so the elapsed time used for the rate also counts any delay before
	 * upload() is called.
	 */
	private final long start = new Date().getTime();
	/**
	 * Formats a millisecond count in UTC so it reads as a duration: 90000 ms prints as "00:01:30".
	 * Because HH is hour of day, 24 hours or more wrap around.
	 */
	private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	private final TimeZone tz = TimeZone.getTimeZone("UTC");
	
	/**
	 * Cleared only by stopUpload() and read by streamChunk before each chunk is sent.
	 */
	private boolean uploadEnable = true;

	public FileChunkUploadBean getFileChunkUploadBean() {
		return fileChunkUploadBean;
	}

	public void setFileChunkUploadBean(FileChunkUploadBean fileChunkUploadBean) {
		this.fileChunkUploadBean = fileChunkUploadBean;
	}

	/**
	 * The bean must already carry a path; the normalized name computed here becomes the upload
	 * name and is part of the fingerprint. The timer is only created here and is started by
	 * streamChunk.
	 */
	public ChunkUploadCore(OpzioniChunkUploadBean opzioniIn, FileChunkUploadBean fileChunkUploadBeanIn) {
		this.opzioni = opzioniIn;
		this.fileChunkUploadBean = fileChunkUploadBeanIn;
		this.fileIn = new File(fileChunkUploadBean.getPath());	
		LogUtil.log("ChunkUploadCore ", 1, "fileIn: "+fileIn.getPath());
		fileChunkUploadBean.setNomeNormalizzato(normalizzaNomeFile(fileIn.getAbsolutePath())); 
		
		
		LogUtil.log("ChunkUploadCore ", 1, " nome normalizzato: "+fileChunkUploadBean.getNomeNormalizzato());
		

		// aggiorna ogni secondo velocità di trasmissione e tempo residuo stimato
		timer = new Timer(1000, new ActionListener() {
			  @Override
			  public void actionPerformed(ActionEvent e) {
				  long elapsedTime = (new Date()).getTime() - start;
				  formatter.setTimeZone(tz);
				  // Until the first chunk has been accepted the offset is 0, so rate and remaining
				  // time are left unchanged.
				  if (Long.parseLong(fileChunkUploadBean.getOffset()) > 0){
					  ctr = Utility.getCurrentTrasmissionRate(Long.parseLong(fileChunkUploadBean.getOffset()), elapsedTime);
					  etl = Utility.getEstimatedTimeLeft(Long.parseLong(fileChunkUploadBean.getSize()), Long.parseLong(fileChunkUploadBean.getOffset()), ctr);
					  String transferRate = Utility.toByteUnitsString(ctr*1000);
					  fileChunkUploadBean.setCurrentTrasmissionRate(transferRate);
					  fileChunkUploadBean.setEstimatedTimeLeft(formatter.format(((long)etl)));	
				  }
			  }
			});



	}


	/**
	 * Returns 0 on success or a negative code: -1, -2, -3, -34 and -9 come from the server's
	 * answer (-9 also from a user stop), -4 covers a path problem or a NullPointerException, and
	 * -5 an unparsable server answer. The timer is stopped whatever the outcome.
	 */
	public int upload() {
		LogUtil.log("ChunkUploadCore", 1, " - in upload()");
		fileChunkUploadBean.setStato("in upload...");
		int esito = uploadFiles();
		LogUtil.log("ChunkUploadCore", 1, " upload() - esito: " +esito);
		timer.stop();
		return esito;
	} 
		

	private int uploadFiles() {
		LogUtil.log("ChunkUploadCore", 1, " - Upload - in uploadFiles()");
		int result = 0;
		byte[] core = null;
		String messaggio = "";
		byte[] md5 = null;
		String improntaMd5 = null;
		String offset = "";
		StringBuilder stringbuffer = new StringBuilder();
		String nomeNormalizzato = null;
		File file = null;
		int i = 0;
		try {

			fileChunkUploadBean.setMessaggio("in upload...");

			// The body runs exactly once: every path either returns or reaches the unconditional
			// break.
			do {

				nomeNormalizzato = fileChunkUploadBean
						.getNomeNormalizzato();
				// Without a normalized name nothing is contacted and the result is -4.
				if (nomeNormalizzato != null) {
					file = new File(fileChunkUploadBean.getPath());
					messaggio = "Recupero info file";
					LogUtil.log("ChunkUploadCore ", 1, messaggio);
					// Date.toString() gives the modification time in the default format; touching
					// the file changes the fingerprint, so the server sees a different upload.
					String dataModifica = new Date(file.lastModified())
							.toString();
					LogUtil.log("ChunkUploadCore ", 1,
							"data modifica: " + dataModifica);
					messaggio = "recupero core";
					LogUtil.log("ChunkUploadCore ", 1, messaggio);
					// getCore returns null if the file cannot be read; core.length then throws a
					// NullPointerException, which ends as -4.
					core = getCore(file);
					messaggio = "Creazione impronta";
					LogUtil.log("ChunkUploadCore ", 1, messaggio);
					// The fingerprint string is name, length, date and then each sampled byte
					// appended as a signed decimal, so a byte 0xFF adds "-1".
					stringbuffer.setLength(0);
					stringbuffer.append(nomeNormalizzato);
					stringbuffer.append(String.valueOf(file.length()));
					stringbuffer.append(dataModifica);
					for (int co = 0; co < core.length; co++) {
						stringbuffer.append(core[co]);
					}
					messaggio = "Creazione digest";
					LogUtil.log("ChunkUploadCore ", 1, messaggio);
					md5 = getDigest(stringbuffer.toString().getBytes());
					if (md5 == null) {
						messaggio = "Trasformazione digest in esadecimale";
					}
					LogUtil.log("ChunkUploadCore ", 1, messaggio);
					improntaMd5 = toHex(md5);
					LogUtil.log("ChunkUploadCore ", 1,
							"impronta MD5: " + improntaMd5);
					messaggio = "prima chiamata all'url di upload";
					stringbuffer.setLength(0);
					// With 'y' the name travels as the nfile parameter; with 'n' it is appended to
					// the URL path.
					if (opzioni.getServlet() == 'y') {
						stringbuffer.append("?");
						stringbuffer.append("cmd=0");
						stringbuffer.append("&");
						stringbuffer.append("nfile=");
						stringbuffer.append(nomeNormalizzato);
					} else if (opzioni.getServlet() == 'n') {
						stringbuffer.append(nomeNormalizzato);
						stringbuffer.append("?cmd=0");
					}
					stringbuffer.append("&");
					stringbuffer.append("hf=");
					stringbuffer.append(improntaMd5);
					stringbuffer.append("&");
					stringbuffer.append("len=");
					stringbuffer.append(String.valueOf(file.length()));
					LogUtil.log("ChunkUploadCore ", 1, messaggio + " " + stringbuffer);
					// The answer is the offset the server already holds for this fingerprint, or
					// "-2" if the request failed locally.
					offset = streamNoBody(stringbuffer.toString(),
							opzioni.getMethod());
					LogUtil.log("ChunkUploadCore ", 1,
							"offset " + offset);
					if (offset == null) {
						messaggio = "l'offset è null";
						LogUtil.log("ChunkUploadCore - Upload - ",
								1, messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						fileChunkUploadBean
								.setStato("errore");
						result = -2;
						return result;
					}
					if (offset.equals("")) {
						messaggio = "il server ha risposto una stringa vuota";
						LogUtil.log("ChunkUploadCore - Upload - ",
								1, messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						fileChunkUploadBean
								.setStato("errore");
						result = -2;
						return result;
					}
					// Chunks are sent only when the server offset lies in [0, length). For an
					// empty file the answer "0" is not below length 0, so the code goes straight
					// to the closing call.
					if (Long.parseLong(offset) >= 0L
							&& Long.parseLong(offset) < file.length()) {
						offset = streamChunk(file, opzioni.getMethod(),
								nomeNormalizzato, improntaMd5,
								Long.parseLong(offset), i);
					}
					// When offset equals length the whole file is on the server, either just sent
					// or already there, and cmd=2 asks it to consolidate the file.
					if (Long.parseLong(offset) == file.length()) {
							messaggio = "file caricato, chiamata finale";
							LogUtil.log("ChunkUploadCore - Upload - ",
									1, messaggio);
							stringbuffer.setLength(0);
						
							if (opzioni.getServlet() == 'y') {
								stringbuffer.append("?");
								stringbuffer.append("cmd=2");
								stringbuffer.append("&");
								stringbuffer.append("nfile=");
								stringbuffer.append(nomeNormalizzato);
							} else if (opzioni.getServlet() == 'n') {
								stringbuffer.append(nomeNormalizzato);
								stringbuffer.append("?cmd=2");
							}
							stringbuffer.append("&");
							stringbuffer.append("hf=");
							stringbuffer.append(improntaMd5);
							stringbuffer.append("&");
							stringbuffer.append("len=");
							stringbuffer.append(String.valueOf(file.length()));

							LogUtil.log("ChunkUploadCore - Upload - ",
									1,
									"Ultima chiamata - url : " + stringbuffer);

							offset = streamNoBody(stringbuffer.toString(),
									opzioni.getMethod());
							if (offset.toUpperCase().equals("DONE")) {
								messaggio = "il server ha consolidato il file "
										+ file;
								LogUtil.log("ChunkUploadCore - Upload - ",
										1,
										" cod ritorno: 0 " + messaggio);
								fileChunkUploadBean.setMessaggio(messaggio);
								result = 0;
							}

					}
					// Error codes are matched as text. A code arriving here has skipped both the
					// chunk loop and the closing call.
					if (offset.equals("-1")) {
						messaggio = Messages.errore_annullamento;
						LogUtil.log("ChunkUploadCore - Upload - ",
								1, " cod ritorno: -1 " + messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						fileChunkUploadBean
								.setStato("errore");
						result = -1;
					}
					if (offset.equals("-3")) {
						messaggio = Messages.errore_connessione;
						LogUtil.log("ChunkUploadCore - Upload - ",
								1, " cod ritorno: -3 " + messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						fileChunkUploadBean
								.setStato("errore");
						result = -3;
					}
					if (offset
							.equals("-34")) {
						messaggio = Messages.errore_autenticazione;
						LogUtil.log("ChunkUploadCore - Upload - ",
								1, " cod ritorno: -3 " + messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						fileChunkUploadBean
								.setStato("errore");
						result = -34;
					}
					if (offset.equals("-2")) {
						messaggio = Messages.errore_upload;
						LogUtil.log("ChunkUploadCore - Upload - ",
								1, " cod ritorno: -2 " + messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						fileChunkUploadBean
								.setStato("errore");
						result = -2;
					}
					if (offset.equals("-9")) {
						messaggio = Messages.upload_cancellato;
						LogUtil.log("ChunkUploadCore - Upload - ",
								1, " cod ritorno: -9 " + messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						fileChunkUploadBean.setStato("cancellato");
						result = -9;
					}
					// The DONE test comes first so that parseLong never sees "DONE"; any other
					// non-numeric answer throws NumberFormatException and gives -5.
					if (!offset.toUpperCase().equals("DONE")
							&& Long.parseLong(offset) > file.length()) {
						messaggio = "il file sul server è corrotto: offset maggiore della lunghezza del file";
						LogUtil.log("ChunkUploadCore - Upload - ",
								1,
								" cod ritorno: -2 " + messaggio);
						fileChunkUploadBean.setMessaggio(messaggio);
						result = -2;
						return result;
					}

					// Only a DONE answer sets the "upload ok" state.
					if (offset.toUpperCase().equals("DONE")) {
						messaggio = "upload completato";
						fileChunkUploadBean.setMessaggio(messaggio);
						LogUtil.log("ChunkUploadCore - Upload - ",
								1,
								" cod ritorno: 0 " + messaggio);
						fileChunkUploadBean.setStato("upload ok");
						result = 0;
					}	
				} else {
					messaggio = Messages.errore_percorso;
					LogUtil.log("ChunkUploadCore - Upload - ", 1,
							" cod ritorno: -4 " + messaggio);
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = -4;
				}
				break;
			} while (true);
			return result;
		} catch (NullPointerException np) {
			messaggio = Messages.errore_percorso;
			LogUtil.log("ChunkUploadCore - Upload - ", 1,
					" cod ritorno: -4 " + messaggio);
			fileChunkUploadBean.setMessaggio(messaggio);
			fileChunkUploadBean.setStato("errore");
			result = -4;
			np.printStackTrace();
			LogUtil.log("ChunkUploadCore - Upload - ", 1,
					" cod ritorno: -4 " + np.getMessage());	
			
		} catch (NumberFormatException nf) {
			fileChunkUploadBean
			.setMessaggio(Messages.errore_risposta_server);
			fileChunkUploadBean.setStato("errore");
			result = -5;
			LogUtil.log("ChunkUploadCore - Upload - ", 1,
					" cod ritorno: -5 " + nf.getMessage());	
			// The stack trace is printed only when the debug level is above zero.
			if (opzioni.getDebug() > 0)
				nf.printStackTrace();
		} catch (Exception e) {
			messaggio = Messages.errore_generico;
			LogUtil.log("ChunkUploadCore - Upload - ", 1,
					" cod ritorno: -2 " + messaggio + " - " + e.getMessage());
			fileChunkUploadBean.setMessaggio(messaggio);
			fileChunkUploadBean.setStato("errore");
			result = -2;
			e.printStackTrace();

		}

		return result;

	}
	
	/**
	 * A file of up to 1024 bytes is sampled whole. A larger one gives 1024 bytes centred on its
	 * middle: for 10000 bytes the read starts at 4488 and ends at 5511. Returns null if opening or
	 * reading fails.
	 */
	private byte[] getCore(File file) {
		RandomAccessFile raf = null;
		byte[] core = null;
		try {	
			raf = new RandomAccessFile(file.getAbsolutePath(), "r");
			long offset = 0L;
			// oltre 1024 byte si legge un blocco di 1024 byte centrato a metà file
			if (raf.length() <= 1024L) {
				core = new byte[(int) raf.length()];
				raf.readFully(core);
			} else {
				core = new byte[1024];
				offset = (raf.length() / 2 - 512L);
				raf.seek(offset);
				raf.readFully(core);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return core;
	}


	private byte[] getDigest(byte[] bytes) {
		MessageDigest md = null;
		try {
			// The algorithm name comes from the options and is used both for the fingerprint and
			// for chunk digests.
			md = MessageDigest.getInstance(opzioni.getDigestAlg());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md.digest(bytes);
	}

	/**
	 * Renders each byte as two lowercase hex digits: -1 becomes 255 and then "ff", and 10 becomes
	 * "a", padded to "0a".
	 */
	private String toHex(byte[] array) {
		StringBuffer finalHash = new StringBuffer();
		String hs;
		int v;
		for (int ii = 0; ii < array.length; ii++) {
			v = array[ii];
			if (v < 0)
				v = v + 256;
			hs = Integer.toHexString(v);
			if (hs.length() == 1) // pad with a leading zero if single digit.
				hs = "0" + hs;

			finalHash.append(hs);
		}
		return finalHash.toString();
	}

	/**
	 * Builds the URL as the configured base plus the query string and returns the server's text.
	 * On any local exception it returns "-2" and marks the bean as errore.
	 */
	private String streamNoBody(String queryString, String method) {

		String offset = "";
		URL url = null;
		HttpUpload httpPut = null;
		try {
			
			// preparo l'url per la connessione
			url = new URL(opzioni.getUploadUrl() + queryString);

			httpPut = HttpUpload.getInstance(opzioni);

			offset = httpPut.connect(opzioni.getMethod(), opzioni.getRequestPropertyMap(),
					url);
			
		} catch (Exception e) {

			offset = "-2";
			fileChunkUploadBean.setStato("errore");
			e.printStackTrace();
		}
		return offset;

	}


	/**
	 * Sends chunks in a loop. Each server response is parsed as the next offset, and the last
	 * response is returned for uploadFiles to interpret.
	 */
	private String streamChunk(File aFile, String metodo,
			String nomeNormalizzato, String improntaMd5, long offset,
			int idxInfoInvio) {

		String response = "";
		int byteLetti = 0;
		long byteTotali = 0L;
		URL url = null;
		StringBuilder queryStringbuf = null;
		byte[] buf = null;
		RandomAccessFile raf = null;
		String cmp = "";
		long rimanenza = 0L;
		String hc = null;
		byte[] key = null;
		byte[] iVector = null;
		HttpUpload httpPut = null;
		try {
			fileChunkUploadBean.setOffset(String.valueOf(offset));
			// The starting offset is kept apart from the moving one, so progress can be measured
			// from where this session resumed.
			fileChunkUploadBean.setOffsetIniziale(String.valueOf(offset));

			while (true) {
				
				// Ends when the server answers with a negative code or with the file length. For
				// example, "-3" becomes offset -3, the loop breaks and "-3" is returned.
				if ((offset < 0) || (offset >= aFile.length())) {
					break;
				}
				
				
				//load timer
				timer.start();
				
				// A stop is seen only between chunks; a chunk already being sent completes first.
				if (!uploadEnable) {
					response = "-9";
					return response;
				}
				
				raf = new RandomAccessFile(aFile, "r");
				// Chunk size is the smaller of chunk_size and what remains: with a 1 MB chunk and
				// 0.5 MB left after offset, buf is 0.5 MB.
				rimanenza = raf.length() - offset;
				if (rimanenza >= opzioni.getChunk_size()) {
					buf = new byte[opzioni.getChunk_size()];
				} else if (rimanenza < opzioni.getChunk_size()) {
					buf = new byte[(int) rimanenza];
				}
				byteTotali = raf.length();
				
				// This branch is taken only when the whole file fits in one chunk, which means the
				// offset is 0, so reading from the start without a seek is correct.
				if (byteTotali <= buf.length){
					raf.read(buf);
				}
				else{
					raf.seek(offset);
					raf.readFully(buf);	
				}
				// csize reports the plain length, and hc is the digest of the plain bytes, both
				// taken before compression or encryption.
				byteLetti = buf.length;
				hc = toHex(getDigest(buf));
				// compress hands back the original array when deflating does not shrink it, so cmp
				// is "y" only for a real gain.
				if (opzioni.getCompression() == 'y') {
					buf = compress(buf);
					if (buf.length < byteLetti) {
						cmp = "y";
					} else {
						cmp = "n";
					}
				} else {
					cmp = "n";
				}
				// chiave e vettore di inizializzazione derivati dall'impronta del file e del blocco
				if (opzioni.getEncrypt() == 'y') {
					String keystring = toHex(getDigest(improntaMd5
							.concat(":").concat(hc).getBytes()));
					key = keystring.substring(0, 16).getBytes();
					String iVString = toHex(getDigest(hc.getBytes()));
					iVector = iVString.substring(0, 16).getBytes();
					// Encryption comes after compression. A null result from encrypt fails at
					// buf.length below and ends as "-2" from the catch.
					buf = encrypt(buf, key, iVector);
				}

				queryStringbuf = new StringBuilder();
				if (opzioni.getServlet() == 'y') {
					queryStringbuf.append("?");
					queryStringbuf.append("cmd=1");
					queryStringbuf.append("&");
					queryStringbuf.append("nfile=");
					queryStringbuf.append(nomeNormalizzato);
				} else if (opzioni.getServlet() == 'n') {
					queryStringbuf.append(nomeNormalizzato);
					queryStringbuf.append("?cmd=1");
				}
				queryStringbuf.append("&");
				queryStringbuf.append("hf=");
				queryStringbuf.append(improntaMd5);
				queryStringbuf.append("&");
				queryStringbuf.append("off=");
				queryStringbuf.append(offset);
				queryStringbuf.append("&");
				queryStringbuf.append("csize=");
				queryStringbuf.append(byteLetti);
				queryStringbuf.append("&");
				queryStringbuf.append("hc=");
				queryStringbuf.append(hc);
				queryStringbuf.append("&");
				queryStringbuf.append("cmp=");
				queryStringbuf.append(cmp);
				queryStringbuf.append("&");
				queryStringbuf.append("cry=");
				queryStringbuf.append(opzioni.getEncrypt());

				// preparo l'url per la connessione
				url = new URL(opzioni.getUploadUrl()
						+ queryStringbuf.toString());
				// The value is written into the shared request property map, so it stays there for
				// any later request that uses the same map.
				opzioni.getRequestPropertyMap().put("Content-Length",
						String.valueOf(buf.length));
				httpPut = HttpUpload.getInstance(opzioni);
				response = httpPut.upload(metodo,
						opzioni.getRequestPropertyMap(), url, buf);
				// A non-numeric response such as "DONE" throws here and is caught below, so the
				// caller receives "-2".
				offset = Long.parseLong(response);
				if (raf != null)
					raf.close();
				// Only positive offsets update the progress during the loop; the value after the
				// loop, including a negative code, is stored at the end.
				if (offset > 0L){
					fileChunkUploadBean.setOffset(String.valueOf(offset));
				}
				
			}
			fileChunkUploadBean.setOffset(String.valueOf(offset));
		} catch (Exception e) {
			e.printStackTrace();
			fileChunkUploadBean.setStato("errore");
			response = "-2";
		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
				e.printStackTrace();
				fileChunkUploadBean.setStato("errore");
				response = "-2";
			}
		}
		return response;
	}

	private byte[] compress(byte[] buf) {

		// The output buffer is as large as the input, so a deflate that does not shrink the data
		// fills it and the original array is returned.
		byte[] output = new byte[buf.length];
		Deflater compresser = new Deflater();
		compresser.setInput(buf);
		compresser.finish();
		int compressedDataLength = compresser.deflate(output);
		if (compressedDataLength < buf.length) {
			byte[] bufComp = new byte[compressedDataLength];
			System.arraycopy(output, 0, bufComp, 0, compressedDataLength);
			return bufComp;
		} else
			return buf;
	}

	private byte[] encrypt(byte[] buf, byte[] key, byte[] iv) {

		Cipher cipher = null;
		AlgorithmParameterSpec paramSpec = null;
		SecretKeySpec secretKeySpec = null;

		try {
			// CFB8 with no padding keeps the ciphertext the same length as its input, so
			// Content-Length is the size after compression.
			cipher = Cipher.getInstance("AES/CFB8/NoPadding");
			paramSpec = new IvParameterSpec(iv);
			secretKeySpec = new SecretKeySpec(key, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, paramSpec);
			buf = cipher.doFinal(buf);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			buf = null;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			buf = null;
		} catch (Exception e) {
			e.printStackTrace();
			buf = null;
		}

		return buf;

	}
	
	/*
	 * Rimuove l'eventuale unità e gli slash iniziali, così che il nome
	 * sia relativo alla root anche nel caso di un path UNIX che comincia con /
	 */
	private String normalizzaNomeFile(String nomeFile) {
		// Everything up to the first colon is cut, then backslashes become slashes and leading
		// slashes are dropped: "C:\dati\a b.txt" becomes "dati/a b.txt". With encodeNomeFile equal
		// to 1 it is then URL-encoded to "dati%2Fa+b.txt".
		if (nomeFile.indexOf(':') > -1)
			nomeFile = nomeFile.substring(nomeFile.indexOf(':') + 1);
		nomeFile = nomeFile.replace('\\', '/');
		while (nomeFile.startsWith("/")) {
			nomeFile = nomeFile.substring(1);
		}
		if (opzioni.getEncodeNomeFile() == 1) {
			try {
				nomeFile = URLEncoder.encode(nomeFile, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				LogUtil.log("ChunkUploadCore ", 4,
						"Errore nella codifica del nome File: "
								+ e.getMessage());
			}
		}
		return nomeFile;
	}
	/*
	 * ferma l'upload
	 */
	public void stopUpload(){
		// Only blocks the next chunk; streamChunk then returns "-9", which uploadFiles reports as
		// cancellato.
		uploadEnable = false;
	}
}
