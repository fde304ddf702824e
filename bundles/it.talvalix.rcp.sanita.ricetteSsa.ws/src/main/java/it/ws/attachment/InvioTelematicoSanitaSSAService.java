/*
 * Acts as the JAX-WS client for the upload service. A static block resolves the WSDL from the
 * classpath once per class load. The no-argument constructor binds the service QName in namespace
 * urn:attachment.ws.it to that WSDL, and the getters return typed InvioTelematicoSanitaSSA ports
 * that callers configure through BindingProvider.
 */
package it.ws.attachment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "invioTelematicoSanitaSSAService", 
                  wsdlLocation = "META-INF/wsdl/InvioTelematicoSanitaSSA.wsdl",
                  targetNamespace = "urn:attachment.ws.it") 
public class InvioTelematicoSanitaSSAService extends Service {

    private final static URL INVIOTELEMATICOSANITASSASERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(it.ws.attachment.InvioTelematicoSanitaSSAService.class.getName());

    static {
        // If the resource is missing, url stays null; after the two warnings, null is stored as
        // the WSDL location.
        URL url = null;
        try {
            url = InvioTelematicoSanitaSSAService.class.getResource("/META-INF/wsdl/InvioTelematicoSanitaSSA.wsdl");
            if (url == null) {
                throw new MalformedURLException("/META-INF/wsdl/InvioTelematicoSanitaSSA.wsdl does not exist in the module.");
            }
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'META-INF/wsdl/InvioTelematicoSanitaSSA.wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        INVIOTELEMATICOSANITASSASERVICE_WSDL_LOCATION = url;
    }

    /**
     * Takes an explicit WSDL URL and service QName instead of the classpath defaults.
     */
    public InvioTelematicoSanitaSSAService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public InvioTelematicoSanitaSSAService() {
        super(INVIOTELEMATICOSANITASSASERVICE_WSDL_LOCATION, new QName("urn:attachment.ws.it", "invioTelematicoSanitaSSAService"));
    }

    /**
     * 
     * @return
     *     returns InvioTelematicoSanitaSSA
     */
    @WebEndpoint(name = "invioTelematicoSanitaSSA")
    public InvioTelematicoSanitaSSA getInvioTelematicoSanitaSSA() {
        // ServicesTelematico uses this form and then sets the endpoint address on the returned
        // port's request context.
        return super.getPort(new QName("urn:attachment.ws.it", "invioTelematicoSanitaSSA"), InvioTelematicoSanitaSSA.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns InvioTelematicoSanitaSSA
     */
    @WebEndpoint(name = "invioTelematicoSanitaSSA")
    public InvioTelematicoSanitaSSA getInvioTelematicoSanitaSSA(WebServiceFeature... features) {
        // Same port, with the given WebServiceFeatures applied to the proxy.
        return super.getPort(new QName("urn:attachment.ws.it", "invioTelematicoSanitaSSA"), InvioTelematicoSanitaSSA.class, features);
    }

}
