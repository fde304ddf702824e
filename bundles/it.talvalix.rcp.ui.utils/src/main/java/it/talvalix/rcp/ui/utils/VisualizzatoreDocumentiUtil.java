/*
 * Opens a document by running the workbench command VISUAL_OPEN_COMMAND_ID with url, title and
 * convertTxt parameters taken from a ParametriVisualizzatoreDocBean. The two URL overloads build a
 * bean and pass it to the bean overload, which fills the command parameters and executes it
 * through the handler service. Every overload catches any exception, logs it at level 4 and shows
 * an error dialog on the active shell, so callers never receive an exception.
 */
package it.talvalix.rcp.ui.utils;

import it.talvalix.rcp.ui.utils.interfaces.Constants;
import it.talvalix.rcp.ui.utils.properties.Messages;
import it.talvalix.utilities.log4j.LogUtil;

import java.net.URL;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class VisualizzatoreDocumentiUtil  {
	
	/**
	 * Only the URL is set, so the command gets a null title and convertTxt "false".
	 */
	public static void visualizzaDocumento(URL documentPath) {
		try {
			ParametriVisualizzatoreDocBean paramDocBean = new ParametriVisualizzatoreDocBean();
			paramDocBean.setUrl(documentPath);
			visualizzaDocumento(paramDocBean);
		}
		catch (Exception e) {
			LogUtil.log("VisualizzatoreDocumentiUtil", 4, Messages.VisualizzatoreDocumentiUtil_errorOpeningVisual, e);
			MessageDialog.openError(Display.getDefault().getActiveShell(),
					Messages.VisualizzatoreDocumentiUtil_error,
					Messages.VisualizzatoreDocumentiUtil_impossibleVisualizeDocument);
		}	
	}
	
	public static void visualizzaDocumento(URL documentPath, boolean convertiTXT) {
		try {
			ParametriVisualizzatoreDocBean paramDocBean = new ParametriVisualizzatoreDocBean();
			paramDocBean.setUrl(documentPath);
			// Only true needs setting, because the bean already starts with false.
			if(convertiTXT){
				paramDocBean.setConvertTXT(true);
			}
			visualizzaDocumento(paramDocBean);
		}
		catch (Exception e) {
			LogUtil.log("VisualizzatoreDocumentiUtil", 4, Messages.VisualizzatoreDocumentiUtil_errorOpeningVisual, e);
			MessageDialog.openError(Display.getDefault().getActiveShell(),
					Messages.VisualizzatoreDocumentiUtil_error,
					Messages.VisualizzatoreDocumentiUtil_impossibleVisualizeDocument);
		}	
	}
	
	/**
	 * A bean with a null URL makes toExternalForm throw a NullPointerException, which the catch
	 * turns into the error dialog.
	 */
	public static void visualizzaDocumento(ParametriVisualizzatoreDocBean paramViewDocBean) {
		try {			
			//gets the commandService from the Eclipse Workbench
			ICommandService commandService = Activator.getDefault().
			getWorkbench().getService(ICommandService.class);
			IHandlerService handlerService = Activator.getDefault().
			getWorkbench().getService(IHandlerService.class);

			Command apriVisualizzatore = commandService.getCommand(Constants.VISUAL_OPEN_COMMAND_ID);
			// The three parameter ids are the same Constants values that
			// VisualizzaDocumentiHandler reads back from the execution event.
			IParameter urlParm = apriVisualizzatore.getParameter(Constants.VISUAL_VIEW_PARAM_URL_ID);
			IParameter titleParm = apriVisualizzatore.getParameter(Constants.VISUAL_VIEW_PARAM_TITLE_ID);
			IParameter convertTxtParm = apriVisualizzatore.getParameter(Constants.VISUAL_VIEW_PARAM_CONVERT_TXT_ID);
			
			
			Parameterization parm = new Parameterization(urlParm, paramViewDocBean.getUrl().toExternalForm());
			// The title may be null when the bean's title was never set; the handler then passes
			// that null to the view.
			Parameterization parm2 = new Parameterization(titleParm, paramViewDocBean.getTitoloView());
			// The boolean travels as the string "true" or "false", which the handler parses back
			// with new Boolean.
			Parameterization parm3 = new Parameterization(convertTxtParm, paramViewDocBean.isConvertTXT()+"");
			
			
			//configures the command with url, title and convertTxt parameters
			ParameterizedCommand parmCommand = new ParameterizedCommand(apriVisualizzatore, new Parameterization[] {parm, parm2, parm3});
	
			// executes the command
			handlerService.executeCommand(parmCommand, null);
		}
		catch (Exception e) {
			// An ExecutionException thrown by the handler, such as a view that fails to open, also
			// ends up here.
			LogUtil.log("VisualizzatoreDocumentiUtil", 4, Messages.VisualizzatoreDocumentiUtil_errorOpeningVisual, e);
			MessageDialog.openError(Display.getDefault().getActiveShell(),
					Messages.VisualizzatoreDocumentiUtil_error,
					Messages.VisualizzatoreDocumentiUtil_impossibleVisualizeDocument);
		}	
	}
}
