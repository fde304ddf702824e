/*
 * JAXB registry for the Ricette document. It creates Ricette instances and declares the global
 * elements Header and Telematico1 to Telematico4 in the empty namespace, each wrapping a plain
 * string. A JAXBContext that includes this class uses these declarations to unmarshal such root
 * elements as JAXBElement<String> values and to name them when marshalling. The QName constants
 * are built once and shared by every element the factory creates.
 */
package it.talvalix.rcp.sanita.xmlUtil.signature;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Telematico1_QNAME = new QName("", "Telematico1");
	private final static QName _Telematico2_QNAME = new QName("", "Telematico2");
	private final static QName _Telematico3_QNAME = new QName("", "Telematico3");
	private final static QName _Telematico4_QNAME = new QName("", "Telematico4");
	private final static QName _Header_QNAME = new QName("", "Header");

	public ObjectFactory() {
	}

	public Ricette createRicette() {
		return new Ricette();
	}

	@XmlElementDecl(namespace = "", name = "Telematico1")
	public JAXBElement<String> createTelematico1(String value) {
		// A null scope marks a global element, matching the default scope of the @XmlElementDecl
		// above.
		return new JAXBElement<String>(_Telematico1_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "Telematico2")
	public JAXBElement<String> createTelematico2(String value) {
		return new JAXBElement<String>(_Telematico2_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "Telematico3")
	public JAXBElement<String> createTelematico3(String value) {
		return new JAXBElement<String>(_Telematico3_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "Telematico4")
	public JAXBElement<String> createTelematico4(String value) {
		return new JAXBElement<String>(_Telematico4_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "Header")
	public JAXBElement<String> createHeader(String value) {
		return new JAXBElement<String>(_Header_QNAME, String.class, null, value);
	}

}
