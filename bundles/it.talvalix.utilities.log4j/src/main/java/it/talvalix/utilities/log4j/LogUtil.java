package it.talvalix.utilities.log4j;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Log dell'applicazione (API log4j 1.x).
 * Livelli: 1 debug, 2 info, 3 warning, 4 error. Il logger prende il nome dalla sorgente (una
 * String cosi' com'e', un oggetto dal nome della sua classe). Finche' la preferenza
 * it.talvalix.utilities.log4j/log/wsCreated non vale "true" il log va sulla console, poi nei file
 * logs/rcp.log (in aggiunta) e logs/sessionrcp.log (solo questa sessione) del workspace.
 */
public final class LogUtil {

	public static final String PLUGIN_ID = "it.talvalix.utilities.log4j"; //$NON-NLS-1$
	public static final String LOG_FILE = "rcp.log"; //$NON-NLS-1$
	public static final String SESSION_LOG_FILE = "sessionrcp.log"; //$NON-NLS-1$
	public static final String LOG_DIR = "logs"; //$NON-NLS-1$

	private static final PatternLayout LAYOUT = new PatternLayout("%d{ISO8601} %-5p [%c] %m%n"); //$NON-NLS-1$

	private static Appender console;
	private static boolean fileConfigurati = false;

	private LogUtil() {
	}

	public static void log(Object source, int level, String message) {
		scrivi(source, level, message, null, false);
	}

	public static void log(Object source, int level, String message, Throwable t) {
		scrivi(source, level, message, t, false);
	}

	public static void log(Object source, int level, String message, boolean sessione) {
		scrivi(source, level, message, null, sessione);
	}

	private static synchronized void scrivi(Object source, int level, String message, Throwable t, boolean sessione) {
		configura();
		String nome = source instanceof String ? (String) source : source == null ? "null" : source.getClass().getName(); //$NON-NLS-1$
		Level livello = livello(level);
		Logger.getLogger(nome).log(livello, message, t);
		if (sessione && !SESSION_LOG_FILE.equals(nome)) {
			Logger.getLogger(SESSION_LOG_FILE).log(livello, message, t);
		}
	}

	static Level livello(int level) {
		switch (level) {
		case 1:
			return Level.DEBUG;
		case 3:
			return Level.WARN;
		case 4:
			return Level.ERROR;
		default:
			return Level.INFO;
		}
	}

	private static void configura() {
		if (fileConfigurati) {
			return;
		}
		Logger root = Logger.getRootLogger();
		if (console == null) {
			root.setLevel(Level.DEBUG);
			console = new ConsoleAppender(LAYOUT, ConsoleAppender.SYSTEM_ERR);
			root.addAppender(console);
		}
		File dir = cartellaLog();
		if (dir == null) {
			return;
		}
		try {
			dir.mkdirs();
			root.addAppender(new FileAppender(LAYOUT, new File(dir, LOG_FILE).getPath(), true));
			Logger session = Logger.getLogger(SESSION_LOG_FILE);
			session.addAppender(new FileAppender(LAYOUT, new File(dir, SESSION_LOG_FILE).getPath(), false));
			root.removeAppender(console);
			fileConfigurati = true;
		} catch (IOException e) {
			root.error("Impossibile creare i file di log in " + dir, e); //$NON-NLS-1$
		}
	}

	/**
	 * La cartella logs del workspace, quando il workspace e' stato impostato; altrimenti null.
	 */
	private static File cartellaLog() {
		try {
			if (!"true".equals(ConfigurationScope.INSTANCE.getNode(PLUGIN_ID).node("log").get("wsCreated", null))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return null;
			}
			Location loc = Platform.getInstanceLocation();
			if (loc == null || !loc.isSet()) {
				return null;
			}
			return new File(new File(loc.getURL().getFile()), LOG_DIR);
		} catch (IllegalStateException e) {
			// fuori dalla piattaforma Eclipse: resta la console
			return null;
		}
	}
}
