package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Regola del pincode: 10 cifre; l'ultima e' il numero di cifre pari (se la quinta e' pari) o
 * dispari (altrimenti) fra le prime nove.
 */
public class PincodeValidatorTest {

	private final checkPincodeValidator validator = new checkPincodeValidator();

	@Test
	public void regolaDelPincode() {
		// quinta cifra 5 dispari, 5 cifre dispari fra le prime nove
		assertNull(validator.isValid("1234567895"));
		// quinta cifra 4 pari, 5 cifre pari (2,4,4,6,8) fra le prime nove
		assertNull(validator.isValid("1234467895"));
		assertEquals("Il pincode inserito non è valido", validator.isValid("1234567894"));
		assertNotNull(validator.isValid("12345"));
		assertEquals("Il pincode deve contenere 10 caratteri numerici", validator.isValid("12345abcde"));
		assertEquals("Il pincode deve contenere 10 caratteri numerici", validator.isValid(" 123456789"));
	}
}
