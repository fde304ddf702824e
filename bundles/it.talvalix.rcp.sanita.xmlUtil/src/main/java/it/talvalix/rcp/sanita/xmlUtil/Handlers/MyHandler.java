/*
 * SAX content handler that collects the text of selected elements during a parse. Character data
 * is buffered from an element's start tag to its end tag. At the end tag the trimmed text goes
 * into valoriTelem when the name is one of the three Telematico tags, and into the public bean
 * when it names the region, production year or ProgRicettaRicettario. The bean is overwritten at
 * each matching element, so it holds the latest values, which ErrorHandlerComma5 copies when it
 * records an error. The remaining callbacks do nothing, and the name, URI and attribute fields
 * below are plain holders that parsing never sets.
 */
package it.talvalix.rcp.sanita.xmlUtil.Handlers;

import it.talvalix.rcp.sanita.xmlUtil.beanComma5.RicettaBean;

import java.io.CharArrayWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class MyHandler implements ContentHandler {

	/**
	 * Buffer for the current element's text, emptied at every start tag.
	 */
	private CharArrayWriter text = new CharArrayWriter();

	private Vector<String> listaValoriTelematici;

	public static String TAG_TELEMATICO_1 = "Telematico1";
	public static String TAG_TELEMATICO_2 = "Telematico2";
	public static String TAG_TELEMATICO_3 = "Telematico3";

	/**
	 * Matched against qName exactly, so a prefixed name such as p:Telematico1 does not match.
	 */
	private List<String> tagTelematici = Arrays.asList(TAG_TELEMATICO_1, TAG_TELEMATICO_2, TAG_TELEMATICO_3);

	/**
	 * Maps tag name to its text; a repeated tag replaces the earlier value.
	 */
	private HashMap<String, String> valoriTelem = new HashMap<String, String>();

	public RicettaBean bean = new RicettaBean();

	/**
	 * Getter del field <code>valoriTelem</code>.
	 * 
	 * @return <code>HashMap<String,String></code>
	 */

	public HashMap<String, String> getValoriTelem() {
		return valoriTelem;
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// Because the buffer is cleared at every start tag, a parent that ends after its children
		// sees only the text after its last child, usually whitespace.
		this.text.reset();

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (tagTelematici.contains(qName)) {
			this.valoriTelem.put(qName, getText());
		}

		if (RicettaBean.REGIONE.equals(qName)) {
			this.bean.regione = getText();
		}

		if (RicettaBean.ANNO_PRODUZIONE.equals(qName)) {
			this.bean.anno = getText();
		}

		if (RicettaBean.PROG_RICETTARIO.equals(qName)) {
			this.bean.progRicettario = getText();
		}
	}

	/**
	 * Trims surrounding whitespace; for example, " 080 \n" becomes "080".
	 */
	public String getText() {

		return text.toString().trim();
	}

	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) {

		// Appends rather than replaces, because a parser may deliver one text node in several
		// chunks.
		this.text.write(ch, start, length);
	}

	@Override
	public void ignorableWhitespace(char[] text, int start, int length) throws SAXException {
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
	}

	public void setListaValoriTelematici(Vector<String> listaValoriTelematici) {
		this.listaValoriTelematici = listaValoriTelematici;
	}

	public Vector<String> getListaValoriTelematici() {
		return listaValoriTelematici;
	}

	private String sqName; // simple qualified name

	private String slocalName;

	private String eqName; // extended qualified name

	private String uri;

	private String attributeValue;

	int cont;

	/**
	 * Static, so one counter is shared by every handler instance.
	 */
	static int numMsg = 0;

	public String getLocalName() {
		return slocalName;
	}

	public void setLocalName(String slocalName) {
		this.slocalName = slocalName;
	}

	public String getSQName() {
		return sqName;
	}

	public void setEQName(String name) {
		eqName = name;
	}

	public String getEQName() {
		return eqName;
	}

	public void setSQName(String name) {
		sqName = name;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	/**
	 * Static, so one list is shared by all handler instances.
	 */
	static Vector<String> MessaggioFinale;

	static Vector<String> getMessaggioFinale() {
		return MessaggioFinale;
	}

	static void setMessaggioFinale(Vector<String> messaggioFinale) {
		MessaggioFinale = messaggioFinale;
	}

}
