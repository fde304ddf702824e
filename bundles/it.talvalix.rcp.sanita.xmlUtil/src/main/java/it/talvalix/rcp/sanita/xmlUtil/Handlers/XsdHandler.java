/*
 * During a SAX parse, keeps the schema location found on Ricette elements so callers can read it
 * through getXsd after parsing.
 */
package it.talvalix.rcp.sanita.xmlUtil.Handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XsdHandler extends DefaultHandler {

	/**
	 * Looked up by qualified name, so it matches only when the document uses the literal xsi
	 * prefix.
	 */
	private static final String NAME_XSI = "xsi:noNamespaceSchemaLocation";
	private static final String XSD_SUFFISS = ".xsd";
	/**
	 * Null until a Ricette element is seen; each later Ricette overwrites the earlier value.
	 */
	private String xsd;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Takes the xsi:noNamespaceSchemaLocation attribute, wherever it is listed. Without it,
		// null is stored.
		if(qName.equals("Ricette")){
			setXsd(attributes.getValue(NAME_XSI));
		}
	}

	public void setXsd(String xsd) {
		this.xsd = xsd;
	}
	public String getXsd() {
		return this.xsd;
	}
}
