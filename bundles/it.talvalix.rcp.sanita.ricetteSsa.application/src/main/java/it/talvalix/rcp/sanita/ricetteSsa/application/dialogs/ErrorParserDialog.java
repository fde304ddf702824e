/*
 * Builds a resizable dialog with an error icon, a fixed explanation and the given error text in a
 * scrollable read-only box, closed by a single OK button. createDialogArea lays these out on a
 * two-column grid, with the text box spanning both columns.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Mostra l'elenco degli errori di validazione di un file xml (riga, progressivo della ricetta e
 * messaggio) in un testo a sola lettura con barre di scorrimento, cosi' che si possa anche
 * copiare.
 */
public class ErrorParserDialog extends Dialog {

	private static final String title = "Errori nella validazione del file";

	private String messageError;

	public ErrorParserDialog(Shell parentShell, String messageError) {
		super(parentShell);
		// A null message becomes "" because SWT Text.setText rejects null with an
		// IllegalArgumentException.
		this.messageError = messageError == null ? "" : messageError;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Point getInitialSize() {
		// Opening size in pixels, 700 wide by 500 high; the user can still resize, since
		// isResizable returns true.
		return new Point(700, 500);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// The cast relies on the parent Dialog giving its area a GridLayout. Two columns put the
		// icon and the label on one row.
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.numColumns = 2;

		Label image = new Label(composite, SWT.NONE);
		image.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_ERROR));
		image.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label label = new Label(composite, SWT.WRAP);
		label.setText("Il file non e' conforme allo schema xsd. Correggere gli errori elencati e ripetere la validazione.");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Text text = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(messageError);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spanning both columns puts the text on its own row under the icon and label. Grabbing
		// space in both directions lets it take what is gained on resize.
		data.horizontalSpan = 2;
		text.setLayoutData(data);

		applyDialogFont(composite);
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	public String getMessageError() {
		return messageError;
	}
}
