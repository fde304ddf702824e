/*
 * Loads the application's XML configuration and copies its values into the static
 * ConfigurationItems. init builds a JAXB context for the bean package and attaches the XSD schema
 * from this plug-in's bundle, so unmarshalling also validates the document. It then reads the file
 * at the IFilePath's relative path from the bundle named by Activator.APPICATION_SYMBOLIC_NAME and
 * sets each ConfigurationItems field from the resulting Desktop. Readers see the values only after
 * init has returned. Every failure is wrapped as a ConfigException or an RCPException.
 */
package it.talvalix.rcp.core.handlers;

import it.talvalix.rcp.core.Activator;
import it.talvalix.rcp.core.entity.ConfigurationItems;
import it.talvalix.rcp.core.exception.ConfigException;
import it.talvalix.rcp.core.xml.bean.Desktop;
import it.talvalix.rcp.interfaces.IFilePath;
import it.talvalix.rcp.util.RCPException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Point;

/**
 * Caricamento del file di configuraione xml per l'impostazione dei dati di base dell'applicazione
 * Il file e' puntato in base alla path relativa fornita da filePath
 * 
 */
public class ConfigurationHandler {

	private IFilePath filePath;
	
	private JAXBContext jaxbContext = null;
	private Unmarshaller unmarshaller = null;
	
	private Desktop desktopXml;

	ConfigurationHandler ch = null;
	
	private static final String schemaFilename = "xsd/Desktop.xsd";	//$NON-NLS-1$

	
	/**
	 * 
	 * @param filePath path relativa al file di configuazione
	 * @throws RCPException
	 */
	public ConfigurationHandler(IFilePath filePath) throws RCPException {
		this.filePath = filePath;
	}
	
	/**
	 * 	Verifica e caricamento del file di configurazione
	 * @return sempre -1
	 * @throws RCPException
	 */
	public int init() throws RCPException{		
		int ret = -1;
		
		try{
			jaxbContext = JAXBContext.newInstance("it.talvalix.rcp.core.xml.bean");	//$NON-NLS-1$
			unmarshaller = jaxbContext.createUnmarshaller();
			
			/*-- Validazione Schema --*/
			// creare e assegnare l'unmarshaller Schema
			URL schemaFilePath = Activator.getDefault().getBundle().getResource(schemaFilename);
			// Uses the W3C XML Schema language. The schema comes from this plug-in's bundle, not
			// from the bundle that holds the configuration file.
			SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");	//$NON-NLS-1$
		    Schema schema = sf.newSchema(schemaFilePath);
		    // With the schema set, a document that does not match makes unmarshal throw
		    // UnmarshalException, before any ConfigurationItems field is written.
		    unmarshaller.setSchema(schema);
		    
		    
		    /* ---- Carica il file di configuraizone xml ---*/		    
		    try (InputStream istrm = Platform.getBundle(Activator.APPICATION_SYMBOLIC_NAME).getResource(filePath.getRelativeFilePath()).openStream()) {
				// try-with-resources closes the stream even if unmarshalling fails. A missing
				// bundle or resource makes the chain throw NullPointerException, which the final
				// generic catch turns into an RCPException.
				desktopXml = (Desktop) unmarshaller.unmarshal(istrm);
		    }

			ConfigurationItems.setPluginId(desktopXml.getPluginId());
				
			ConfigurationItems.setInitialPerspectiveId(desktopXml.getInitialPerspectiveId());
			ConfigurationItems.setAppName(desktopXml.getAppName());				
			// Width and height become one Point; for example 800 and 600 give Point(800, 600),
			// which is later used as the initial window size.
			ConfigurationItems.setInitialSize(new Point(desktopXml.getWindowWidth(),desktopXml.getWindowHeight()));				
			ConfigurationItems.setWindowTitle(desktopXml.getWindowTitle());
			ConfigurationItems.setShowCoolbar(desktopXml.isCoolbar());
			ConfigurationItems.setShowStatusline(desktopXml.isStatusbar());
			ConfigurationItems.setShowToolbar(desktopXml.isToolbar());
			ConfigurationItems.setShowProgressIndicator(desktopXml.isProgressIndicator());
			ConfigurationItems.setShowPerspectivebar(desktopXml.isPerspectivebar());
			ConfigurationItems.setTabStyle(desktopXml.getTabStyle());
			ConfigurationItems.setPasswordRequired(desktopXml.isPasswordRequired());
			ConfigurationItems.setMultiUser(desktopXml.isMultiUser());
			ConfigurationItems.setSilentUpdate(desktopXml.isSilentUpdate());
			ConfigurationItems.setFullScreen(desktopXml.isFullScreen);
			
			// Callers learn of a failure only through the exceptions below, never through the
			// return value.
			return ret;			
		}catch (UnmarshalException e ) {
			throw new ConfigException("Errore nella validazione del file di configrazione",e);
		}catch (JAXBException e) {
			throw new ConfigException("Errore nel caricamento del file di configurazione",e);
		}catch(IOException ex){
			throw new RCPException("Errore nella lettura del file di configurazione "+filePath.getRelativeFilePath(),ex);
		}catch(Exception ex){
			throw new RCPException("Errore nel reperimento dei dati per la configurazione dell'applicazione",ex);
		}		
	}

}
