/*
 * Executes the document viewer command through the workbench command and handler services, exactly
 * as a menu contribution would, then inspects the view it opened. One test asks for a text
 * conversion of an XML file whose name contains a space and checks that the view shows a .txt copy
 * with identical bytes. The other passes only a URL and checks that the view shows it unchanged
 * under the default title.
 */
package it.talvalix.rcp.ui.utils.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.rcp.ui.utils.interfaces.Constants;
import it.talvalix.rcp.ui.utils.views.VisualizzatoreDocumentiView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the viewer command (plugin.xml ids, handler, view) inside a real workbench. */
public class VisualizzaDocumentiHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Turns the parameter map, keyed by parameter ids, into a ParameterizedCommand for the viewer
	 * command, runs it with no triggering event, and then looks the view up in the active page.
	 * findView returns null when the view did not open.
	 */
	private VisualizzatoreDocumentiView esegui(Map<String, String> parametri) throws Exception {
		IWorkbench wb = PlatformUI.getWorkbench();
		ICommandService cs = wb.getService(ICommandService.class);
		ParameterizedCommand cmd = ParameterizedCommand.generateCommand(
				cs.getCommand(Constants.VISUAL_OPEN_COMMAND_ID), parametri);
		wb.getService(IHandlerService.class).executeCommand(cmd, null);
		return (VisualizzatoreDocumentiView) wb.getActiveWorkbenchWindow().getActivePage()
				.findView(Constants.VISUAL_VIEW_ID);
	}

	@Test
	public void convertTxtMostraUnaCopiaTxtNellaView() throws Exception {
		// uno spazio nel nome: nell'url del file diventa %20
		File xml = tmp.newFile("ricetta 1.xml");
		byte[] contenuto = "<Ricette><CodRegione>190</CodRegione></Ricette>".getBytes(StandardCharsets.UTF_8);
		Files.write(xml.toPath(), contenuto);
		Map<String, String> p = new HashMap<>();
		// The file is passed as a URL string, not as a path.
		p.put(Constants.VISUAL_VIEW_PARAM_URL_ID, xml.toURI().toURL().toExternalForm());
		p.put(Constants.VISUAL_VIEW_PARAM_TITLE_ID, "Ricetta");
		// The flag is the string "true" because command parameters are strings.
		p.put(Constants.VISUAL_VIEW_PARAM_CONVERT_TXT_ID, "true");

		VisualizzatoreDocumentiView view = esegui(p);

		assertEquals("Ricetta", view.getPartName());
		String url = view.getUrlCorrente();
		// With conversion on, the view shows a different file: a file: URL ending in .txt, not the
		// original XML.
		assertTrue(url, url.startsWith("file:") && url.endsWith(".txt"));
		// Going through URI decodes %20 back to a space before the path is built.
		File copia = Paths.get(new java.net.URL(url).toURI()).toFile();
		assertArrayEquals(contenuto, Files.readAllBytes(copia.toPath()));
		// The copy is known to the test only through this URL, so it is removed here.
		copia.delete();
	}

	@Test
	public void urlSenzaTitoloMostraIlDocumentoConTitoloPredefinito() throws Exception {
		File html = tmp.newFile("guida.html");
		Files.write(html.toPath(), "<html><body>guida</body></html>".getBytes(StandardCharsets.UTF_8));
		String url = html.toURI().toURL().toExternalForm();
		Map<String, String> p = new HashMap<>();
		p.put(Constants.VISUAL_VIEW_PARAM_URL_ID, url);

		VisualizzatoreDocumentiView view = esegui(p);

		assertEquals(url, view.getUrlCorrente());
		// With no title parameter, the part name falls back to this default.
		assertEquals("Visualizzatore Documenti", view.getPartName());
	}
}
