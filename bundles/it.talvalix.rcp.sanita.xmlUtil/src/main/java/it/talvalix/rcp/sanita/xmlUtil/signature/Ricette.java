/*
 * JAXB-mapped root element Ricette holding a header and four Telematico strings. Fields are bound
 * directly, and propOrder fixes the marshalled child order: Header, then Telematico1 through
 * Telematico4. Each element is marked required for schema generation, but the setters accept null,
 * and a null field is left out of the marshalled output rather than rejected.
 */
package it.talvalix.rcp.sanita.xmlUtil.signature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means the annotations on the fields drive binding; propOrder lists field names, so
 * renaming a field requires updating it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "telematico1", "telematico2",
		"telematico3", "telematico4" })
@XmlRootElement(name = "Ricette")
public class Ricette {

	@XmlElement(name = "Header", required = true)
	protected String header;
	@XmlElement(name = "Telematico1", required = true)
	protected String telematico1;
	@XmlElement(name = "Telematico2", required = true)
	protected String telematico2;
	@XmlElement(name = "Telematico3", required = true)
	protected String telematico3;
	@XmlElement(name = "Telematico4", required = true)
	protected String telematico4;

	public String getHeader() {
		return header;
	}

	public void setHeader(String value) {
		this.header = value;
	}

	public String getTelematico1() {
		return telematico1;
	}

	public void setTelematico1(String value) {
		this.telematico1 = value;
	}

	public String getTelematico2() {
		return telematico2;
	}

	public void setTelematico2(String value) {
		this.telematico2 = value;
	}

	public String getTelematico3() {
		return telematico3;
	}

	public void setTelematico3(String value) {
		this.telematico3 = value;
	}

	public String getTelematico4() {
		return telematico4;
	}

	public void setTelematico4(String value) {
		this.telematico4 = value;
	}

}
