package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Richiesta del pincode quando il file non lo contiene nel campo Telematico1. OK e' abilitato solo
 * per un pincode che supera il controllo di {@link checkPincodeValidator}; il valore si legge con
 * getValue().
 */
public class PincodeDialog extends InputDialog {

	public PincodeDialog(Shell parentShell) {
		super(parentShell, "Inserimento pincode",
				"Il file non contiene il pincode nel campo Telematico1.\nInserire il pincode (10 caratteri numerici):", "",
				new checkPincodeValidator());
	}

	/**
	 * Il pincode non viene mostrato mentre si digita.
	 */
	@Override
	protected int getInputTextStyle() {
		return SWT.SINGLE | SWT.BORDER | SWT.PASSWORD;
	}
}
