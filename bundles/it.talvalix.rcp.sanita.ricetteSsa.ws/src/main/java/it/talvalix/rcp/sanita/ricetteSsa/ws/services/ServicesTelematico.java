/*
 * Sends one file to the SOAP upload service. It builds a port from InvioTelematicoSanitaSSAService
 * and points it at the endpoint stored under key urlWSInvioFile in TelematicoProperties. It
 * installs a PasswordAuthenticator as the JVM-wide default and also puts the same credentials into
 * the request context, then calls inviaFileSanita. Failures are mapped to two checked exceptions
 * so callers can tell rejected credentials from every other error.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ws.services;

import it.talvalix.rcp.sanita.ricetteSsa.ws.auth.PasswordAuthenticator;
import it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions.AuthenticationFailedException;
import it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions.ServiceException;
import it.talvalix.rcp.sanita.ricetteSsa.ws.properties.TelematicoProperties;
import it.talvalix.utilities.log4j.LogUtil;
import it.ws.attachment.InvioTelematicoSanitaSSA;
import it.ws.attachment.InvioTelematicoSanitaSSAService;
import it.ws.attachment.ParametriInvio;
import it.ws.attachment.RicevutaSAC;

import java.net.Authenticator;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;

import org.eclipse.core.net.proxy.IProxyService;
import org.eclipse.core.runtime.Platform;
import org.osgi.util.tracker.ServiceTracker;

public class ServicesTelematico {
	public RicevutaSAC invioFile(ParametriInvio req, String user, String pwd, byte[] allegato) throws AuthenticationFailedException, ServiceException {

		RicevutaSAC ricSAC = null;

		try {

			InvioTelematicoSanitaSSAService service = new InvioTelematicoSanitaSSAService();
			InvioTelematicoSanitaSSA port = service.getInvioTelematicoSanitaSSA();

			BindingProvider bp = (BindingProvider) port;
			Map<String, Object> rc = bp.getRequestContext();

			String endpoint = TelematicoProperties.getProperty("urlWSInvioFile");
			rc.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpoint);

			// Authenticator.setDefault is process-wide, so each call replaces the authenticator
			// for every HTTP connection in the JVM, and a fresh instance starts with its retry
			// counters at zero.
			Authenticator.setDefault(null);
			Authenticator.setDefault(new PasswordAuthenticator(user, pwd));

			// Credentials go both into the request context as basic-auth properties and into the
			// default Authenticator, which the JDK consults on proxy or server challenges.
			setBasicAuth(bp, user, pwd);

			LogUtil.log("rcp.log", 2, "invocazione del servizio......");
			ricSAC = port.inviaFileSanita(req, allegato);
		} catch (WebServiceException e) {
			// Unauthorized is detected only as a substring of the message; a null message or other
			// text, such as a connection timeout, becomes ServiceException.
			if (e.getMessage() != null && e.getMessage().contains("Unauthorized")) {
				throw new AuthenticationFailedException(e);
			} else {
				throw new ServiceException(e);
			}
		} catch (Exception e) {
			// Also catches failures before the call, such as TelematicoProperties.getProperty
			// throwing.
			throw new ServiceException(e);
		}

		return ricSAC;
	}

	/**
	 * Opens a ServiceTracker on the bundle context of org.eclipse.ui.ide and returns the tracked
	 * proxy service, or null if that bundle is absent or any step throws.
	 */
	public IProxyService getProxyService() {
		ServiceTracker proxyServiceTracker = null;

		try {
			if (proxyServiceTracker == null) {
				proxyServiceTracker = new ServiceTracker( 
						Platform.getBundle("org.eclipse.ui.ide").getBundleContext(), 
						IProxyService.class.getName(), null);
				proxyServiceTracker.open();
			}
			return (IProxyService) proxyServiceTracker.getService();
		} catch (Exception e) {
			return null;
		}
	}

	private void setBasicAuth(BindingProvider bp, String user, String pwd) {
		Map<String, Object> rc = bp.getRequestContext();

		rc.put(BindingProvider.USERNAME_PROPERTY, user);
		rc.put(BindingProvider.PASSWORD_PROPERTY, pwd);
	}

}
