/*
 * Validation step that reads the schema name declared in the XML file and maps it to one of two
 * known XSD files. It validates the file against that schema and, on success, copies the three
 * telematico values into the bean and sets its file type to F or L. An unknown schema, validation
 * errors or cancellation ends the step with an exception, and checked parsing and I/O failures are
 * wrapped in JobUIException. The map and the extracted name are instance fields, overwritten on
 * every run.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.controlli;

import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.CanceledOperationExcption;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.JobUIException;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.ui.ParserComma5Exception;
import it.talvalix.rcp.sanita.xmlUtil.Handlers.MyHandler;
import it.talvalix.rcp.sanita.xmlUtil.beanComma5.ErrorParser;
import it.talvalix.rcp.sanita.xmlUtil.validate.XMLUtils;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.SAXException;

/**
 * 
 * ControlloValidazioneXML classe utilizzata per la validazione del file xml, 
 * partendo dall'xsi:noNamespaceSchemaLocation corretto si cercherà di associare il nome del file xsd da utilizzare 
 * con i possibili file xsd utilizzabili
 *
 */
public class ControlloValidazioneXML extends Elaborazione  {
	
	/**
	 * Keys are upper-cased schema names without extension, so lookups ignore case; values are the
	 * XSD file names under xsd/.
	 */
	private Map<String,String> mappaFileXsd = new HashMap<String,String>();
	private String fileXSD;
	public ControlloValidazioneXML(){
		super("Validazione del file in corso.....");
		
	}

	@Override
	public void esegui(IProgressMonitor monitor, FileDaValidareBean bean) throws Exception {

		try {
			
			// Filled on each run; repeated puts only overwrite the same two entries.
			this.mappaFileXsd.put("XmlRicettaFarma2.0".toUpperCase(), "XmlRicettaFarma2.0.xsd");
			this.mappaFileXsd.put("XmlPrestazione2.0".toUpperCase(), "XmlPrestazione2.0.xsd");

			monitor.subTask("validazione del file " + bean.getFileXML().getName() + " in corso.....");
			monitor.worked(1);
			fileXSD = XMLUtils.getXSD(bean.getPathfileXML());
			// Cancellation is checked only here, after reading the schema name and before the
			// longer validation.
			if (monitor.isCanceled()) 
			{
				throw new CanceledOperationExcption();
			}
			//tolgo gli spazi finali e l'estensione (ultimi 4 caratteri)
			if(fileXSD!=null){
				fileXSD = fileXSD.replaceFirst("\\s+$", "");
				// Drops the last four characters, taken to be ".xsd". Example:
				// "XmlPrestazione2.0.xsd  " becomes "XmlPrestazione2.0". A name shorter than four
				// characters becomes empty, and is refused as unknown below.
				fileXSD = fileXSD.substring(0, Math.max(0, fileXSD.length()-4));
			}
			LogUtil.log("sessionrcp.log", 1,"File xsd indicato---->"+fileXSD);
			// A missing attribute gives null and an unlisted name gives a null lookup; both stop
			// the step. Example: "xmlprestazione2.0" upper-cases to a key found in the map.
			if(fileXSD==null || this.mappaFileXsd.get(fileXSD.toUpperCase())==null){
				LogUtil.log("sessionrcp.log", 4,"nome file xsd non valido");
				throw new JobUIException("errore nella lettura del xsd, controllare se nell'attributo xsi:noNamespaceSchemaLocation è presente il file xsd corretto");				
			}
			
			String schema = this.mappaFileXsd.get(fileXSD.toUpperCase());
			LogUtil.log("sessionrcp.log", 1,"xsd da utilizzare per la validazione..."+schema);
			HashMap<String, String> tagTelematico = new HashMap<String, String>();
			// Validation loads xsd/ plus the schema name from this bundle; the empty map is read
			// back afterwards for the telematico tags.
			Vector<ErrorParser> errori = XMLUtils.validateWithXSD("it.talvalix.rcp.sanita.ricetteSsa.application", bean.getPathfileXML(),"xsd/"+schema, tagTelematico);
			
			if (errori != null && errori.size() > 0) {
				StringBuilder message = new StringBuilder();
				message.append("SERVIZIO TELEMATICO PER IL MONITORAGGIO DELLA SPESA SANITARIA.\nErrore nella validazione del file " + bean.getFileXML());
				message.append("\n\nlista degli errori riscontrati:\n\n\n");
				for (Iterator<ErrorParser> iter = errori.iterator(); iter.hasNext();) {
					ErrorParser err = iter.next();
					message.append("Errore riscontrato alla riga " + err.rigaErrore);
					message.append(" per la ricetta con progressivo " + err.ricettaErrore.progRicettario + ":\n" + err.msgErrore + "\n\n\n");
				}
				// A list exactly at the cap may have been cut short, so the user is warned that
				// more errors can exist.
				if (errori.size() == ErrorParser.NUM_MAX_ERRORI) {
					message.append("\n \n Attenzione, potrebbero esserci altri errori che per comodità non vengono riportati in visualizzazione.");
				}
				throw new ParserComma5Exception(message.toString());
			}
			// Tags absent from the map come back null and are stored as null in the bean.
			String telematico1 = tagTelematico.get(MyHandler.TAG_TELEMATICO_1);
			String telematico2 = tagTelematico.get(MyHandler.TAG_TELEMATICO_2);
			String telematico3 = tagTelematico.get(MyHandler.TAG_TELEMATICO_3);
			bean.setTelematico1(telematico1);
			bean.setTelematico2(telematico2);
			bean.setTelematico3(telematico3);
			
				
			// fileXSD matched a map key above, so one of these branches applies:
			// XmlRicettaFarma2.0 gives F and XmlPrestazione2.0 gives L.
			if("XmlRicettaFarma2.0".toUpperCase().equals(fileXSD.toUpperCase())){
				
				bean.setTipoFile("F");
				
			}else if("XmlPrestazione2.0".toUpperCase().equals(fileXSD.toUpperCase())){
				
				bean.setTipoFile("L");
			}
			// Together with the earlier worked(1), this reports five units for the step.
			monitor.worked(4);

		} catch (ParserConfigurationException e) {
			// Parser, SAX and I/O failures become a JobUIException naming the file; every other
			// exception, including those thrown above, is rethrown unchanged.
			throw new JobUIException("errore nella validazione del file " + bean.getFileXML(), e);
		} catch (SAXException e) {
			throw new JobUIException("errore nella validazione del file " + bean.getFileXML(), e);
		} catch (IOException e) {
			throw new JobUIException("errore nella validazione del file " + bean.getFileXML(), e);
		}catch(Exception e){
			throw e;
		}

	}

}
