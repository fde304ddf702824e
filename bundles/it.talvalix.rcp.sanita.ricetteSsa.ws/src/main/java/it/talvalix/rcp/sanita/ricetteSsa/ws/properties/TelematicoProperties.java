package it.talvalix.rcp.sanita.ricetteSsa.ws.properties;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

public class TelematicoProperties {

	private Properties props;
	
	/**
	 * A load failure is only printed. props then stays empty and getProperty returns null for
	 * every key.
	 */
	private TelematicoProperties() {
		props = new Properties();
		try 
		{
			URL filePath = Platform.getBundle("it.talvalix.rcp.sanita.ricetteSsa.ws").getResource("resource/serviziTelematico.properties");
			try (InputStream stream = filePath.openStream()) {
				props.load(stream);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	// Usiamo un singleton basato sull'initialization on demand holder idiom
	// per evitare problemi di trhead safety e di lentezza di accesso quando non si usa il doppio controllo
	private static class TelematicoPropertiesHolder
	{
		/**
		 * The JVM initialises the holder class once, on first access, so the file is read at most
		 * once.
		 */
		public final static TelematicoProperties instance = new TelematicoProperties();
	}
	
	public static String getProperty(String key) throws Exception {
		return TelematicoPropertiesHolder.instance.props.getProperty(key); 
	}
	
	public static Integer getNumericProperty(String key) throws Exception {
		// Throws NumberFormatException when the key is missing or its value is not an integer.
		return new Integer(TelematicoPropertiesHolder.instance.props.getProperty(key));
	}
}
