/*
 * Checked exception that GenericEclipseId and TalvalixEclipseId throw for a bad id; like
 * RCPException, it logs its message with an "(E) " prefix as soon as it is built.
 */
package it.talvalix.rcp.util;

import it.talvalix.utilities.log4j.LogUtil;

public class RCPIdException extends Exception
{
    private static final long serialVersionUID = -4883190907593096183L;
    private String message;

    public RCPIdException(String message, Exception e)
    {
        super(message,e);
        this.message = message;
        LogUtil.log(this, 4 , "(E) "+message, this );
    }


    public RCPIdException(String message)
    {
        super(message);
        this.message = message;
        LogUtil.log(this, 4 , "(E) "+message, this );
    }


    /**
     * Returns the field, which setMessage can replace.
     */
    public String getMessage() {
        return message;
    }


	public void setMessage(String message) {
		this.message = message;
	}

    
}
