package iaik.security.provider;

import java.security.Provider;

/**
 * STAND-IN for the IAIK JCE provider (iaik.security.provider.IAIK), a commercial library that no
 * public registry serves. It only registers a provider named "IAIK" whose RSA cipher (the one
 * CryptoUtil asks for, "RSA/ECB/PKCS1Padding") is BouncyCastle's RSA cipher.
 */
public class IAIK extends Provider {

	private static final long serialVersionUID = 1L;

	public IAIK() {
		super("IAIK", "1.0", "Stand-in: RSA cipher handed on to BouncyCastle");
		// BouncyCastle's RSA cipher SPI: mode ECB and padding PKCS1Padding are set on it by name
		put("Cipher.RSA", "org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi$NoPadding");
		put("Cipher.RSA SupportedKeyClasses", "java.security.interfaces.RSAPublicKey|java.security.interfaces.RSAPrivateKey");
	}
}
