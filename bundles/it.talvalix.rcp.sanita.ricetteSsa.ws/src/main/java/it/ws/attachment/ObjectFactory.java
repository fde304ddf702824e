package it.ws.attachment;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the it.ws.attachment package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Ricevuta_QNAME = new QName("urn:attachment.ws.it", "ricevuta");
    private final static QName _InputBean_QNAME = new QName("urn:attachment.ws.it", "inputBean");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: it.ws.attachment
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RicevutaSAC }
     * 
     */
    public RicevutaSAC createRicevutaSAC() {
        return new RicevutaSAC();
    }

    /**
     * Create an instance of {@link ParametriInvio }
     * 
     */
    public ParametriInvio createParametriInvio() {
        return new ParametriInvio();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RicevutaSAC }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:attachment.ws.it", name = "ricevuta")
    public JAXBElement<RicevutaSAC> createRicevuta(RicevutaSAC value) {
        // A null scope declares a global element, usable as a message root.
        return new JAXBElement<RicevutaSAC>(_Ricevuta_QNAME, RicevutaSAC.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ParametriInvio }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:attachment.ws.it", name = "inputBean")
    public JAXBElement<ParametriInvio> createInputBean(ParametriInvio value) {
        return new JAXBElement<ParametriInvio>(_InputBean_QNAME, ParametriInvio.class, null, value);
    }

}
