package it.talvalix.rcp.update.util;

import it.talvalix.utilities.log4j.LogUtil;

/**
 * Aggiornamento dell'applicazione tramite p2.
 */
public class P2Util {

	public static void checkForUpdates() {
		LogUtil.log(P2Util.class.getName(), 2, "Ricerca aggiornamenti", true);
	}
}
