/*
 * Checks a 10-digit pin code whose last digit is a count. That digit must equal the number of even
 * digits among the first nine when the fifth digit is even, or the number of odd digits when the
 * fifth is odd. isValid returns null for a valid code and a message otherwise.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import org.eclipse.jface.dialogs.IInputValidator;

class checkPincodeValidator implements IInputValidator {

	public String isValid(String newText) {
		int len = newText.length();
		
		if( len !=10)
			return "La lunghezza del pincode deve essere di 10 caratteri numerici";
		
		return checkPincode(newText);
	}
	
	public String checkPincode(String pincode){
		String response =  null;
		
		if(pincode.trim().length()!=10 || !isValidPositiveInteger(pincode))
			response = "Il pincode deve contenere 10 caratteri numerici";
		else{
			String pari  = "02468";
			
			int contapari = 0;
			int contadispari = 0;
			
			String Val = null;
			String metro = (pincode.substring(4,5));
			
			int qta = Integer.parseInt(pincode.substring(9,10));
		
			// Covers indexes 0 to 8, leaving out the count digit. For "1234567895" the first nine
			// digits hold four even and five odd digits; the fifth digit, 5, is odd, so the odd
			// count 5 must equal the last digit 5, and it does.
			for(int i=0; i<=pincode.length()-2; i++){
				Val = pincode.substring(i, i+1);
	
				if((pari.indexOf(Val) != -1)){
					contapari ++;
				}
				else{
					contadispari ++;
				}
			}
			
			if(pari.indexOf(metro)!=-1){
				if(contapari != qta){
					response = "Il pincode inserito non è valido";
				}
			}else{
				if(contadispari != qta){
					response = "Il pincode inserito non è valido";
				}
			}
		
		}
		
		return response;
	}

	private boolean isValidPositiveInteger(String numberString) {
	    long l = 0;
	    try {
	      l = Long.parseLong(numberString);
	    } catch (NumberFormatException e) {
	      return false;
	    }
	 
	    if (l < 0) {
	      return false;
	    }
	    return true;
	}
}
