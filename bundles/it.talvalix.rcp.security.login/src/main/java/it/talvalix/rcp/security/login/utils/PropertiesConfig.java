/*
 * Loads a properties file from this bundle lazily, once, and answers lookups by key.
 */
package it.talvalix.rcp.security.login.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.osgi.framework.FrameworkUtil;

/**
 * Configurazione del database degli utenti, letta da resources/config.properties del plug-in.
 */
public class PropertiesConfig {

	private static final String FILE = "resources/config.properties"; //$NON-NLS-1$

	private static Properties properties;

	private PropertiesConfig() {
	}

	/**
	 * Synchronized, so concurrent first calls load the file only once. The cache is assigned only
	 * after a complete load, so a failed read leaves it null and the next call tries again. A
	 * missing key returns null.
	 */
	public static synchronized String getString(String key) throws IOException {
		if (properties == null) {
			Properties p = new Properties();
			try (InputStream in = FrameworkUtil.getBundle(PropertiesConfig.class).getEntry(FILE).openStream()) {
				p.load(in);
			}
			properties = p;
		}
		return properties.getProperty(key);
	}
}
