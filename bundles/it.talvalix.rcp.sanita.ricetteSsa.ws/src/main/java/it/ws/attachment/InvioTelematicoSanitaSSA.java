/*
 * Declares the SOAP port for the upload: one operation sends a ParametriInvio bean as the body
 * part and the file bytes as a separate part, and returns a RicevutaSAC receipt. BARE style maps
 * each part straight to an element.
 */
package it.ws.attachment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@WebService(targetNamespace = "urn:attachment.ws.it", name = "invioTelematicoSanitaSSA")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface InvioTelematicoSanitaSSA {

    // HexBinaryAdapter makes JAXB carry the attachment bytes as hexadecimal text.
    @WebMethod(action = "invio")
    @WebResult(name = "ricevuta", targetNamespace = "urn:attachment.ws.it", partName = "rispostaBean")
    public RicevutaSAC inviaFileSanita(
        @WebParam(partName = "body", name = "inputBean", targetNamespace = "urn:attachment.ws.it")
        ParametriInvio inputBean,
        @WebParam(partName = "zipAttachment", name = "zipAttachment")
        @XmlJavaTypeAdapter(HexBinaryAdapter.class)
        byte[] zipAttachment
    );
}
