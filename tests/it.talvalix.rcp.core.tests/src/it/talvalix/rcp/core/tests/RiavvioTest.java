package it.talvalix.rcp.core.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroPart;
import org.junit.Test;

/**
 * Il secondo avvio, con lo stato del workbench salvato da AvvioTest (intro chiusa, prospettiva
 * "Prepara file"): l'intro si mostra di nuovo, senza il pulsante di personalizzazione.
 */
public class RiavvioTest {

	@Test
	public void riavvioDopoIntroChiusaMostraIntro() throws Exception {
		IIntroPart intro = PlatformUI.getWorkbench().getIntroManager().getIntro();
		assertNotNull(intro);
		assertEquals("[false]", Arrays.stream(intro.getIntroSite().getActionBars().getToolBarManager().getItems())
				.filter(item -> item instanceof ActionContributionItem
						&& ((ActionContributionItem) item).getAction().getClass().getSimpleName().equals("CustomizeAction"))
				.map(item -> String.valueOf(item.isVisible())).toList().toString());
	}
}
