package it.talvalix.rcp.filesystemutil.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.rcp.filesystemutil.WorkSpaceUtil;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;

/**
 * CreateWorkspace come al primo avvio del prodotto: il runtime di questo test parte senza workspace
 * (-data @noDefault, vedi pom.xml).
 */
public class WorkSpaceUtilTest {

	@Test
	public void workspaceConCartellaPadreMancante() throws Exception {
		// percorso relativo alla cartella di lavoro, la cui cartella padre non esiste ancora
		File padre = new File("wsManca");
		File ws = new File(padre, "ws");
		try {
			new WorkSpaceUtil().CreateWorkspace("wsManca/ws");
			assertTrue(ws.isDirectory());
			assertEquals(ws.getAbsoluteFile(), new File(Platform.getInstanceLocation().getURL().getPath()).getAbsoluteFile());
		} finally {
			ws.delete();
			padre.delete();
		}
	}
}
