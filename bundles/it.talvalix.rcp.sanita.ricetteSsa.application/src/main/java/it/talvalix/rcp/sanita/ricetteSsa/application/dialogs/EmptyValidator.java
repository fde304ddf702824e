package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Validator to check if the input string is empty or not
 * 
 *
 */
class EmptyValidator implements IInputValidator {

	/**
	 * Whitespace-only text counts as empty. A null argument throws NullPointerException.
	 */
	public String isValid(String newText) {
		int len = newText.trim().length();
		
		return len == 0 ? "Il campo non può essere vuoto" : null;
	}

}
