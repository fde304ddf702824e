package it.talvalix.rcp.sanita.xmlUtil.validate;

import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.sanita.xmlUtil.Activator;
import it.talvalix.rcp.sanita.xmlUtil.Handlers.ErrorHandlerComma5;
import it.talvalix.rcp.sanita.xmlUtil.Handlers.MyHandler;
import it.talvalix.rcp.sanita.xmlUtil.Handlers.XsdHandler;
import it.talvalix.rcp.sanita.xmlUtil.beanComma5.ErrorParser;
import it.talvalix.rcp.sanita.xmlUtil.signature.Ricette;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Utilita' per i file XML delle ricette: lettura dello schema dichiarato, validazione con l'XSD
 * contenuto nel plug-in applicazione e scrittura della signature.
 */
public class XMLUtils {

	/**
	 * Interrompe la lettura appena letto l'elemento radice: lo schema e' un suo attributo.
	 */
	private static class StopParsingException extends SAXException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Restituisce il valore dell'attributo xsi:noNamespaceSchemaLocation dell'elemento radice
	 * Ricette, null se la radice non e' Ricette o non ha l'attributo.
	 * 
	 * @param pathFileXML percorso del file xml
	 */
	public static String getXSD(String pathFileXML) throws ParserConfigurationException, SAXException, IOException {
		XsdHandler handler = new XsdHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				// Attributes.getValue(name) on an element without that attribute gives null.
				super.startElement(uri, localName, qName, attributes);
				throw new StopParsingException();
			}
		};
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace aware: the xmlns declarations are not reported as attributes.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		try {
			parser.parse(new File(pathFileXML), handler);
		} catch (StopParsingException stop) {
			// radice letta
		}
		return handler.getXsd();
	}

	/**
	 * Valida il file xml con lo schema xsdPath contenuto nel bundle bundleName (se null, il bundle
	 * applicazione indicato dall'extension point it.talvalix.rcp.core). Gli errori (al massimo
	 * {@link ErrorParser#NUM_MAX_ERRORI}, piu' l'eventuale errore fatale che interrompe la
	 * lettura) vengono restituiti con riga e ricetta; i valori dei tag Telematico letti vengono
	 * copiati in tagTelematico.
	 * 
	 * @return la lista degli errori, vuota se il file e' valido
	 */
	public static Vector<ErrorParser> validateWithXSD(String bundleName, String pathFileXML, String xsdPath,
			HashMap<String, String> tagTelematico) throws ParserConfigurationException, SAXException, IOException {
		String symbolicName = bundleName != null ? bundleName : Activator.APPICATION_SYMBOLIC_NAME;
		Bundle bundle = symbolicName == null ? null : Platform.getBundle(symbolicName);
		if (bundle == null) {
			throw new FileNotFoundException("plug-in " + symbolicName + " non trovato per lo schema " + xsdPath);
		}
		URL xsdUrl = bundle.getEntry(xsdPath);
		if (xsdUrl == null) {
			throw new FileNotFoundException("schema " + xsdPath + " non presente nel plug-in " + symbolicName);
		}
		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema schema = schemaFactory.newSchema(xsdUrl);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		// The given schema is used whatever the file declares in xsi:noNamespaceSchemaLocation.
		factory.setSchema(schema);
		XMLReader reader = factory.newSAXParser().getXMLReader();

		MyHandler content = new MyHandler();
		ErrorHandlerComma5 errorHandler = new ErrorHandlerComma5(content);
		reader.setContentHandler(content);
		reader.setErrorHandler(errorHandler);

		InputSource source = new InputSource(new File(pathFileXML).toURI().toString());
		try {
			reader.parse(source);
		} catch (SAXParseException e) {
			// The handler rethrows past the error cap and on fatal errors, after recording them:
			// the list is the answer. An exception with nothing recorded is passed on.
			if (errorHandler.errorList.isEmpty()) {
				throw e;
			}
		} finally {
			if (tagTelematico != null) {
				tagTelematico.putAll(content.getValoriTelem());
			}
		}
		return errorHandler.errorList;
	}

	/**
	 * Scrive la signature (elemento Ricette) nel file indicato, in UTF-8. Un errore JAXB arriva
	 * come IOException, cosi' che i chiamanti non dipendano da javax.xml.bind.
	 * 
	 * @param signature bean della signature
	 * @param fileDest file di destinazione nel workspace
	 */
	public static void createSignaturefromObject(Ricette signature, IRelativePath fileDest) throws IOException {
		File file = new File(fileDest.getAbsolutePath());
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("impossibile creare la cartella " + parent);
		}
		try {
			JAXBContext context = JAXBContext.newInstance(Ricette.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(signature, file);
		} catch (JAXBException e) {
			throw new IOException("errore nella scrittura della signature " + file, e);
		}
	}
}
