/*
 * Shows the client version, install folder, operating system, Java runtime and schema versions as
 * label/value pairs in a two-column grid, one row per addRiga call. Values come from system
 * properties, Constants, Utils.getClientVersion and the platform install location. The two lookups
 * that can fail log the error and fall back, so the dialog opens even then.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Constants;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Utils;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Informazioni di sistema: versione del client, cartella di installazione, sistema operativo,
 * versione di Java e versioni degli schemi xsd. Le etichette vengono da systemInfoText.properties
 * (classe {@link Message}).
 */
public class SystemInfoDialog extends Dialog {

	public SystemInfoDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Informazioni di sistema");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.numColumns = 2;

		// Each addRiga call adds one label and one text, filling exactly one row of the two-column
		// grid, so rows appear in call order.
		addRiga(composite, Message.versioneClient, getVersioneClient());
		addRiga(composite, Message.cartellaClient, getCartellaClient());
		addRiga(composite, Message.sistemaOperativo, System.getProperty("os.name") + " " + System.getProperty("os.version")
				+ " (" + System.getProperty("os.arch") + ")");
		addRiga(composite, Message.versioneJava, System.getProperty("java.version") + " - " + System.getProperty("java.vendor"));
		addRiga(composite, Message.versioneSchemaFarm, Constants.SCHEMA_FARM + " (" + Constants.VERS_SCHEMA_FARM + ")");
		addRiga(composite, Message.versioneSchemaStrutt, Constants.SCHEMA_SPEC + " (" + Constants.VERS_SCHEMA_SPEC + ")");

		applyDialogFont(composite);
		return composite;
	}

	/**
	 * Etichetta e valore; il valore e' un testo a sola lettura, cosi' che si possa copiare.
	 */
	private void addRiga(Composite composite, String etichetta, String valore) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(etichetta);
		Text text = new Text(composite, SWT.READ_ONLY);
		// A null value is shown empty because SWT Text.setText does not accept null.
		text.setText(valore == null ? "" : valore);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// 220 horizontal dialog units, converted with the dialog font metrics so the width follows
		// the font.
		data.widthHint = convertHorizontalDLUsToPixels(220);
		text.setLayoutData(data);
	}

	private String getVersioneClient() {
		try {
			return Utils.getClientVersion();
		} catch (Exception e) {
			// Any failure is logged and gives an empty value instead of stopping the dialog.
			LogUtil.log(this, 3, "versione del client non disponibile", e);
			return "";
		}
	}

	/**
	 * Cartella di installazione del programma; senza location di installazione, la cartella di
	 * lavoro.
	 */
	private String getCartellaClient() {
		try {
			Location install = Platform.getInstallLocation();
			if (install != null && install.getURL() != null) {
				// FileLocator.toFileURL turns the install URL into a file: URL, whose path can
				// then become a File.
				URL url = FileLocator.toFileURL(install.getURL());
				return new File(url.getPath()).getAbsolutePath();
			}
		} catch (Exception e) {
			LogUtil.log(this, 3, "cartella di installazione non disponibile", e);
		}
		// Reached when there is no install location or URL, and also after a logged exception.
		return new File(System.getProperty("user.dir")).getAbsolutePath();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
