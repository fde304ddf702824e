package it.talvalix.rcp.examples;

import it.talvalix.rcp.database.handler.DerbyHandler;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * DerbyHandler: esegue con ij uno script che crea e riempie OBJSTORE, poi apre quel database e ne
 * registra le righe nel log (queryTable). Argomenti = script ij, nome del database (in databases/
 * della cartella corrente, dove lo script deve crearlo).
 */
public class EsempioDerby implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] arg = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		DerbyHandler handler = new DerbyHandler("it.talvalix.rcp.database");
		handler.startDB();
		handler.execIJFileScript(arg[0]);
		// a fine script ij spegne il motore embedded: il driver va caricato di nuovo
		handler.startDB();
		handler.getDBConnection(arg[1]);
		handler.queryTable();
		DerbyHandler.conn.close();
		return EXIT_OK;
	}

	public void stop() {
	}
}
