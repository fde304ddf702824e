package it.talvalix.rcp.sanita.ricetteSsa.ws.auth;

import it.talvalix.utilities.log4j.LogUtil;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Map;

import javax.xml.ws.BindingProvider;

import org.eclipse.core.net.proxy.IProxyData;
import org.eclipse.core.net.proxy.IProxyService;
import org.eclipse.core.runtime.Platform;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Supplies credentials when a java.net connection asks for them. Proxy prompts get the user and
 * password from the Eclipse proxy preferences, and server prompts always get null. The retry
 * counters let each instance answer each requestor type only once.
 */
public class PasswordAuthenticator extends Authenticator{
	private static ServiceTracker proxyServiceTracker = null;

	private String user;
	
	private String password;
	
	/**
	 * Starts at 0 and becomes 1 after proxy credentials are handed out. While it is 1, later proxy
	 * prompts on this instance get null.
	 */
	private int retryProxy=0;
	
	/**
	 * Becomes 1 after the first server prompt. While it is 1, later server prompts only log the
	 * error and return null.
	 */
	private int retryWS=0;

	/** Numero massimo di retry in caso di errore di autenticazione con il proxy */
	private static final int MAX_RETRY_PROXY = 1;
	
	/** Numero massimo di retry in caso di errore di autenticazione con il web service */
	private static final int MAX_RETRY_WS = 1;
	
	/**
	 * metodo costruttore della classe PasswordAuthenticator
	 * 
	 * @param user  username da utilizzare nell'autenticazione dell'applicazione
	 * @param password  password da utilizzare nell'autenticazione dell'applicazione
	 */
	public PasswordAuthenticator(String user, String password) {
		this.user=user;
		this.password=password;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see java.net.Authenticator#getPasswordAuthentication()
	 */
	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		PasswordAuthentication authenticator = null;
		
		String userNameProxy = "";
		String passwordProxy = "";
		
	
		// A second prompt of the same type means the first answer was refused. Returning null ends
		// the exchange with an authentication failure instead of an endless retry loop.
		if ((getRequestorType().equals(RequestorType.PROXY) && retryProxy==MAX_RETRY_PROXY) || (getRequestorType().equals(RequestorType.SERVER) && retryWS==MAX_RETRY_WS))
		{
			LogUtil.log("rcp.log", 4, "errore autenticazione con il "+getRequestorType());
			authenticator = null;
		}
		else if (getRequestorType().equals(RequestorType.PROXY)) 
		{ 
			IProxyService service = getProxyService();

			if (service != null) 
			{
				if (service.isProxiesEnabled()) 
				{ 
					LogUtil.log("rcp.log", 2, "proxy abilitato nelle preferenze");
					// Only the HTTPS proxy entry is read, so a proxy configured only for HTTP is
					// not used here.
					IProxyData proxyData = service.getProxyData("HTTPS"); 
					
					// When the proxy needs no authentication, authenticator stays null and the
					// counter is not touched.
					if (proxyData.isRequiresAuthentication()) 
					{
						userNameProxy = proxyData.getUserId(); 
						passwordProxy = proxyData.getPassword(); 
						// Incremented before the credentials are returned, so the next proxy
						// prompt on this instance takes the first branch.
						retryProxy++;
						
						LogUtil.log("rcp.log", 2, "autenticazione per il proxy.....true");
						authenticator = new PasswordAuthentication(userNameProxy, passwordProxy.toCharArray());                         
					}else{
						LogUtil.log("rcp.log", 2, "autenticazione con il proxy....false");
					}
				} 
				service = null;
			}  
		} 
		else 
		{ 
			// Server credentials are never supplied here. The service receives them as basic auth
			// in the request context instead.
			retryWS++;
			LogUtil.log("rcp.log", 2, "autenticazione per il ws");
		}
		return authenticator; 
	}

	/**
	 * metodo che effettua il tracciamento del servizio relativo al proxy
	 * 
	 * @return il riferimento al servizio recuperato
	 */
	private IProxyService getProxyService() 
	{ 
		try 
		{
			// The tracker is static, so it is created and opened only once and shared by every
			// instance.
			if (proxyServiceTracker == null) 
			{ 
				// Platform.getBundle returns null when the bundle is absent. The resulting
				// NullPointerException is caught below and null is returned.
				proxyServiceTracker = new ServiceTracker( Platform.getBundle("org.eclipse.ui.ide").getBundleContext(), 
						IProxyService.class.getName(), null); 
				proxyServiceTracker.open(); 
			} 
			return (IProxyService) proxyServiceTracker.getService(); 
		} 
		catch (Exception e) 
		{ 
			// Any failure gives null, which the caller treats as no proxy service.
			return null; 
		}          
	}

	/**
	 * metodo che chiude il tracciamento del servizio
	 */
	private void closeTracker() {
		if (proxyServiceTracker != null) {
			proxyServiceTracker.close();
		}
	}
	
	/**
	 * metodo che a partire dall'oggetto BindingProvider imposta user e password nel RequestContext del servizio
	 * 
	 * @param bp  riferimento al BindingProvider
	 * @param user  username dell'utente con cui autenticarsi al servizio
	 * @param pwd  password dell'utente con cui autenticarsi al servizio
	 */
	private void setBasicAuth(BindingProvider bp, String user, String pwd) {
		Map<String, Object> rc = bp.getRequestContext();

		rc.put(BindingProvider.USERNAME_PROPERTY, user);
		rc.put(BindingProvider.PASSWORD_PROPERTY, pwd);		
	}

}
