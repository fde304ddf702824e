/*
 * SAX error handler that turns parse errors into ErrorParser records collected in errorList. Each
 * record is tagged with the region, year and ProgRicettaRicettario values that the paired
 * MyHandler read most recently. Recoverable errors are recorded until NUM_MAX_ERRORI (20) are
 * held, and the next one is rethrown to stop parsing. Fatal errors are recorded and rethrown;
 * warnings are only printed.
 */
package it.talvalix.rcp.sanita.xmlUtil.Handlers;

import it.talvalix.rcp.sanita.xmlUtil.beanComma5.ErrorParser;
import it.talvalix.rcp.sanita.xmlUtil.beanComma5.RicettaBean;

import java.util.Vector;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ErrorHandlerComma5 implements ErrorHandler {

	public Vector<ErrorParser> errorList = null;
	public MyHandler content = null;

	/**
	 * Errors read content.bean when they are reported, so myHandler should be the content handler
	 * of the same parse.
	 */
	public ErrorHandlerComma5(MyHandler myHandler) {
		super();
		this.content = myHandler;

		errorList = new Vector<ErrorParser>();
	}

	public void warning(SAXParseException e) throws SAXException {
		System.out.println("WARNING: " + e.getMessage());
	}

	public void error(SAXParseException e) throws SAXException {

		// With 20 errors already stored, the 21st is rethrown instead of recorded.
		if (errorList.size() < ErrorParser.NUM_MAX_ERRORI) {
			ErrorParser error = new ErrorParser();
			error.msgErrore = e.getLocalizedMessage();
			error.rigaErrore = e.getLineNumber();

			// Copies the values into a new bean because the content handler keeps overwriting its
			// own bean as parsing continues; sharing its reference would make every record show
			// the last values read.
			RicettaBean ric = new RicettaBean();
			ric.regione = content.bean.regione;
			ric.anno = content.bean.anno;
			ric.progRicettario = content.bean.progRicettario;
			System.err.println(ric.progRicettario);

			error.ricettaErrore = ric;
			errorList.add(error);

		} else
			throw e;

	}

	/**
	 * Added without the size check, so a fatal error can take the list past 20 entries.
	 */
	public void fatalError(SAXParseException e) throws SAXException {
		ErrorParser error = new ErrorParser();
		error.msgErrore = e.getLocalizedMessage();
		error.rigaErrore = e.getLineNumber();

		RicettaBean ric = new RicettaBean();
		ric.regione = content.bean.regione;
		ric.anno = content.bean.anno;
		ric.progRicettario = content.bean.progRicettario;

		error.ricettaErrore = ric;
		errorList.add(error);

		throw e;
	}
}
