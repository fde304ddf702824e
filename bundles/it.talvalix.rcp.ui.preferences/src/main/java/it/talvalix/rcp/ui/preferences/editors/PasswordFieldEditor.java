package it.talvalix.rcp.ui.preferences.editors;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Campo di testo per le password: i caratteri digitati sono nascosti.
 */
public class PasswordFieldEditor extends StringFieldEditor {

	public PasswordFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}

	@Override
	public Text getTextControl(Composite parent) {
		Text text = super.getTextControl(parent);
		text.setEchoChar('*');
		return text;
	}
}
