package it.talvalix.rcp.ui.utils.views;

import it.talvalix.rcp.ui.utils.interfaces.Constants;
import it.talvalix.rcp.ui.utils.properties.Messages;
import it.talvalix.utilities.log4j.LogUtil;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * View che mostra un documento (pdf, html, txt, ...) in un Browser SWT. Il handler
 * VisualizzaDocumentiHandler la apre con showView e le passa titolo e url.
 * Su Linux il Browser SWT richiede WebKitGTK (libwebkit2gtk-4.1).
 */
public class VisualizzatoreDocumentiView extends ViewPart {

	public static final String ID = Constants.VISUAL_VIEW_ID;

	private Browser browser;
	/** Mostra il motivo quando il Browser SWT non si puo' creare. */
	private Text messaggio;
	private String urlCorrente;
	/** Vero mentre setPartName richiama setTitle (WorkbenchPart.setDefaultTitle). */
	private boolean titoloInAggiornamento = false;

	@Override
	public void createPartControl(Composite parent) {
		try {
			browser = new Browser(parent, SWT.NONE);
		} catch (SWTError e) {
			LogUtil.log(this, 4, "Browser SWT non disponibile", e);
			browser = null;
			messaggio = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
			messaggio.setText(NLS.bind(Messages.VisualizzatoreDocumentiView_browserNonDisponibile, e.getMessage()));
		}
	}

	/**
	 * Imposta il titolo della view (nome della linguetta); null ripristina il titolo predefinito.
	 */
	@Override
	public void setTitle(String title) {
		if (titoloInAggiornamento) {
			super.setTitle(title);
			return;
		}
		titoloInAggiornamento = true;
		try {
			setPartName(title != null ? title : Messages.VisualizzatoreDocumentiView_title);
		} finally {
			titoloInAggiornamento = false;
		}
	}

	/**
	 * Carica nel browser il documento indicato dall'url (per esempio file:/tmp/a.pdf).
	 */
	public void gotoURL(String url) {
		urlCorrente = url;
		LogUtil.log(this, 2, "Visualizzazione documento " + url);
		if (url == null) {
			return;
		}
		if (browser != null && !browser.isDisposed()) {
			browser.setUrl(url);
		} else if (messaggio != null && !messaggio.isDisposed()) {
			messaggio.append("\n" + url);
		}
	}

	/**
	 * L'ultimo url passato a gotoURL.
	 */
	public String getUrlCorrente() {
		return urlCorrente;
	}

	@Override
	public void setFocus() {
		if (browser != null && !browser.isDisposed()) {
			browser.setFocus();
		} else if (messaggio != null && !messaggio.isDisposed()) {
			messaggio.setFocus();
		}
	}
}
