/*
 * Encrypts a PIN with RSA under the public key of a certificate shipped inside the plugin,
 * returning Base64 text. The static block registers the IAIK provider once per class load. The
 * constructor reads the certificate and prepares the cipher. cifraPincode then encrypts and
 * Base64-encodes each PIN. Every failure surfaces as EncryptionException.
 */
package it.talvalix.rcp.sanita.ricetteSsa.pki.crypto;

import iaik.security.provider.IAIK;

import it.talvalix.rcp.sanita.ricetteSsa.pki.exceptions.EncryptionException;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtil {

	/**
	 * Built once in the constructor and reused; doFinal returns it to its initialised state, so
	 * each call encrypts a fresh message.
	 */
	private Cipher rsaCipher;

	static {
		LogUtil.log("rcp.log",
				1,
				"add Provider....");
		try {
			// A failure here is only logged; the constructor then fails when it asks for the
			// "IAIK" provider.
			Security.insertProviderAt(new IAIK(), 2);
		} catch (Throwable t) {
			LogUtil.log("rcp.log",
					4,
					"errore in add Provider");
		}

	}

	/**
	 * costruttore della classe di cryptazione
	 * @throws EncryptionException
	 */
	public CryptoUtil() throws EncryptionException {
		InputStream inputStream=null;
		BufferedInputStream bis=null;

		try {
			LogUtil.log("rcp.log",
					2,
					"Inizializzazione cifratura......");
			URL url = new URL("platform:/plugin/it.talvalix.rcp.sanita.ricetteSsa.pki/cert/SanitelCF.cer");
			inputStream = url.openConnection().getInputStream();
			bis = new BufferedInputStream(inputStream);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf.generateCertificate(bis);

			rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "IAIK");
			// Initialising with the certificate takes its public key for encryption.
			rsaCipher.init(Cipher.ENCRYPT_MODE, cert);
			LogUtil.log("rcp.log",
					2,
					"Inizializzazione cifratura completata");
		} catch (Throwable e) {
			LogUtil.log("rcp.log",
					4, 
					"Errore init class CryptoUtil", e);
			throw new EncryptionException("Errore init class CryptoUtil ", e);
		} finally{
			if(bis != null){
				try{
					bis.close();
				} catch(Exception e2){
					LogUtil.log("rcp.log", 
							4, 
							"errore chiusura CryptoUtil");
				}
			}
		}
	}

	/**
	 * metodo per la cifratura del pincode
	 * @param pinCode
	 * @return
	 * @throws EncryptionException
	 */
	public String cifraPincode(String pinCode) throws EncryptionException {
		try {
			// getBytes uses the platform default charset; PKCS#1 padding caps input at key bytes
			// minus 11, and a null PIN fails here and is wrapped.
			byte[] encryptPinCode = cifra(pinCode.getBytes());
			return new String(Base64.encodeBase64(encryptPinCode));
		} catch (Exception e2) {
			throw new EncryptionException("Problemi durante la encryption del pincode "+e2.getMessage(), e2);
		}
	}

	/**
	 * metodo per la cifratura delle stringhe
	 * @param stringa
	 * @return
	 * @throws Exception
	 */
	private byte[] cifra(byte[] stringa) throws Exception {
		return rsaCipher.doFinal(stringa, 0, stringa.length);
	}

}
