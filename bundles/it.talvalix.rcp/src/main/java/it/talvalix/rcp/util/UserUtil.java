package it.talvalix.rcp.util;

import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.utilities.log4j.LogUtil;

import java.security.AccessController;

import javax.security.auth.Subject;

/**
 * Classe factory per il recupero delle informazioni sull'utente appartenenti all'oggetto login
 * più il path dell'utente utilizzato per il workspace
 */
public class UserUtil {
	/**
	 * Static cache shared by all callers. Once it is non-null, the user is never looked up again.
	 */
	private static UtentiBean 	utenteBean = null;
	
		
	/**
	 * Method impostaUtenteBean.
	 * @return UtentiBean
	 * @throws Exception
	 */
    private static UtentiBean impostaUtenteBean()
        throws Exception
    {
    	LogUtil.log("UtenteiBean", 1, "Chiamata a imposta utente bean");
    	// The field is set before the lookup. If a later step throws, getUtenteBean clears it, so
    	// the next call looks the user up again.
    	utenteBean = new UtentiBean();       	
        Subject subject = Subject.getSubject(AccessController.getContext());
        LogUtil.log("UtenteiBean", 1, "Subject: "+ subject);
        // The first principal of the current Subject gives the user name. A missing Subject or
        // principal throws here.
        String utente = subject.getPrincipals().iterator().next().getName();
        LogUtil.log("UtenteiBean", 1, "Utente: "+ utente);
        DesktopDB db = new DesktopDB();
        utenteBean = db.getUtente(utente);
        LogUtil.log("UtenteiBean", 1, "Nome Utente: "+ utenteBean.getNome());
        LogUtil.log("UtenteiBean", 1, "Path Utente: "+ utenteBean.getPath());
        return utenteBean;
    }
    
    /**
     * Method getUtenteBean.
     * @return UtentiBean
     */
    public static UtentiBean getUtenteBean()
    {
    	if (utenteBean == null)
    	{
    		LogUtil.log("get Utente Bean", 1, "Utente Bean null");
    		try 
        	{
        		// Failures are logged and clear the field: the caller gets null, and the next call
        		// tries again.
        		utenteBean = impostaUtenteBean();
        	} catch (Exception e) 
        	{
        		utenteBean = null;
        		LogUtil.log("UserUtil", 4, "Impossibile recuperare il bean dell'utente ");
        		LogUtil.log("get Utente Bean", 1, e.getMessage());
        	}
    	}
    return utenteBean;
    }
    
    /**
     * Method getUserWorkspace.
     * @return String
     */
    public static String getUserWorkspace()
    {
    	String wsPath = null;
    	try 
    	{
    		// A null bean or path error is caught, and null is returned.
    		wsPath = getUtenteBean().getPath();
    	} catch (Exception ex) 
    	{
    		LogUtil.log("UserUtil", 4, "Impossibile recuperare il percorso del workspace ");
    		LogUtil.log("UserUtil", 1, ex.getMessage());
    	}
    	return wsPath;
    }
    
        
    /**
     * Method getUser.
     * @return String
     */
    public static String getUser()
    {
    	String userName = null;
    	try 
    	{
    		userName = getUtenteBean().getNome();
    	} catch (Exception ex) 
    	{
    		LogUtil.log("UserUtil", 4, "Impossibile recuperare il nome dell'utente");
    		LogUtil.log("UserUtil", 1, ex.getMessage());
    	}
    	return userName;
    }
}
