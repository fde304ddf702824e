/*
 * Handles the open-document command. It reads url, title and convertTxt from the event. With a
 * url, it can first copy the file to a .txt temp file. It then opens the url in an external
 * browser on non-Windows systems for .xml files, or otherwise in VisualizzatoreDocumentiView with
 * the given title. Without a url, it asks for a file and runs the command again through
 * VisualizzatoreDocumentiUtil with that file's URL. It always returns null.
 */
package it.talvalix.rcp.ui.utils.handlers;

import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.ui.utils.VisualizzatoreDocumentiUtil;
import it.talvalix.rcp.ui.utils.interfaces.Constants;
import it.talvalix.rcp.ui.utils.properties.Messages;
import it.talvalix.rcp.ui.utils.views.VisualizzatoreDocumentiView;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public class VisualizzaDocumentiHandler extends AbstractHandler {

	/**
	 * These ids must stay equal to the ones VisualizzatoreDocumentiUtil uses to build the command
	 * parameters.
	 */
	private String URL_PARAMETER_ID = Constants.VISUAL_VIEW_PARAM_URL_ID;
	private String TITLE_PARAMETER_ID = Constants.VISUAL_VIEW_PARAM_TITLE_ID;
	private String CONVERT_TXT_PARAMETER_ID = Constants.VISUAL_VIEW_PARAM_CONVERT_TXT_ID;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		String url = event.getParameter(URL_PARAMETER_ID);
		LogUtil.log("VisualizzaDocumentiHandler", 2, "Url file da visualizzare "+url );
		
		String title = event.getParameter(TITLE_PARAMETER_ID);
		LogUtil.log("VisualizzaDocumentiHandler", 2, "Titolo Documento "+title );
		
		// new Boolean(String) is true only for "true" in any letter case, so a missing parameter
		// (null) gives false.
		boolean convertTxt = new Boolean(event.getParameter(CONVERT_TXT_PARAMETER_ID));
		LogUtil.log("VisualizzaDocumentiHandler", 2, "copnvertTXT "+convertTxt);
		
		//url presente, apro il documento indicato
		if (url!=null) {
			
			if( convertTxt ){
				// The url is replaced by the file: url of the temp copy.
				url = convertTXT(url);
			}
			
			//su sistemi non Windows un documento xml viene visualizzato tramite browser esterno
			if (!(Util.isWindows()) && url.endsWith(".xml")) {
				LogUtil.log("VisualizzaDocumentiHandler", 2, "Non win e XML file - il file verrà\u00A0 visualizzato tramite l'applicazione di default");
				try {
					IWebBrowser browser = PlatformUI
							.getWorkbench()
							.getBrowserSupport()
							.createBrowser(IWorkbenchBrowserSupport.AS_EXTERNAL,"Visualizza XML File",url,"Visualizzazione documento: "+url);
					LogUtil.log("VisualizzaDocumentiHandler", 2, "visualizzazione da Browser di "+url);
					browser.openURL(new URL(url));
				} catch (PartInitException e) {
					LogUtil.log("VisualizzaDocumentiHandler", 4, "errore nell'apertura del documento "+url);
					LogUtil.log("VisualizzaDocumentiHandler", 4, "errore: " + e.getMessage());
					e.printStackTrace();
				} catch (MalformedURLException e) {
					LogUtil.log("VisualizzaDocumentiHandler", 4, "errore nell'apertura del documento "+url);
					LogUtil.log("VisualizzaDocumentiHandler", 4, "errore: " + e.getMessage());
					e.printStackTrace();
				}
			} 
			//il documento è visualizzato nella view interna
			else
			{	
				try {
					LogUtil.log("VisualizzaDocumentiHandler", 2, "Il file è visualizzato all'interno dell'applicazione");
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();					        
					// The view id string has the same value as Constants.VISUAL_VIEW_ID, so the
					// two must change together.
					VisualizzatoreDocumentiView visualizzatoreDocumentiView = (VisualizzatoreDocumentiView)
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("it.talvalix.rcp.ui.utils.views.visualizzatoredocumentiview");
					// The title is set before navigating; it is null when the caller gave none.
					visualizzatoreDocumentiView.setTitle(title);
				    visualizzatoreDocumentiView.gotoURL(url);
				} catch (PartInitException e) {
					LogUtil.log("VisualizzaDocumentiHandler", 4, "errore: " + e.getMessage());
					// Rethrowing lets the caller see the failure; VisualizzatoreDocumentiUtil
					// catches it and shows the error dialog.
					throw new ExecutionException(Messages.VisualizzatoreDocumentiUtil_errorOpeningVisual, e);
				}
			}
		}
		//url non presente, apro direttamente un file dialog
		else {
			try {
				FileDialog fd = new FileDialog(RCPHandlerUtil.getShell(), SWT.OPEN);
				// open returns null when the user cancels, and then nothing is shown.
				String filepath = fd.open();

				if (filepath != null) {
					// With a null host the path is appended directly, for example /home/a/b.pdf
					// gives file:/home/a/b.pdf.
					URL filePathUrl = new URL("file", null, filepath);
					LogUtil.log("Visualizza Documenti", 1, "Documento da visualizzare: "+filePathUrl.toString());
					// This executes the same command again with the url set, so the handler
					// re-enters and takes the url branch, with convertTxt false and a null title.
					VisualizzatoreDocumentiUtil.visualizzaDocumento(filePathUrl);
				}
			} catch(MalformedURLException e) {
				LogUtil.log("VisualizzaDocumentiHandler", 4, "errore nell'apertura del documento "+url);
				LogUtil.log("VisualizzaDocumentiHandler", 4, "errore: " + e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				LogUtil.log("VisualizzaDocumentiHandler", 4, "errore nell'apertura del documento "+url);
				LogUtil.log("VisualizzaDocumentiHandler", 4, "errore: " + e.getMessage());
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * Copies the file named by the url path (with escapes such as %20 decoded), byte for byte, into
	 * a new temp file ending in .txt and returns that file's url. The content is not changed.
	 * Returns null on any failure.
	 */
	private String convertTXT(String filePath){
		try {
			URL fileURL = new URL(filePath);
			String filename = fileURL.toURI().getPath();
			// The temp file goes in the default temporary directory, with a generated name between
			// "tempFile" and ".txt".
			File tempFile = File.createTempFile("tempFile", ".txt");
			File fin = new File(filename);
			InputStream in = new FileInputStream(fin);
			OutputStream out = new FileOutputStream(tempFile);
			
			byte[] buf = new byte[1024];
		    int len;
		    // read returns -1 at end of file, which ends the loop; each pass writes only the len
		    // bytes actually read into the 1024-byte buffer.
		    while ((len = in.read(buf)) > 0){
		        out.write(buf, 0, len);
		    }
		    in.close();
		    out.close();
		    // The temp file is returned as a file: url string, the same form the callers expect
		    // for url.
		    URL tempurl = tempFile.toURI().toURL();
		    return tempurl.toString();
		} catch (Exception e) {
			// The original file is left untouched; a temp file created before the failure remains
			// on disk.
			LogUtil.log(this, 4, "Impossibile convertire il file", e);
		}
		return null;
	}
	
}
