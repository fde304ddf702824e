/*
 * Ids shared by VisualizzatoreDocumentiUtil, which looks up the command and its three parameters,
 * and VisualizzaDocumentiHandler, which reads the same parameters back.
 */
package it.talvalix.rcp.ui.utils.interfaces;

public interface Constants {
	public static final String PLUGIN_ID = "it.talvalix.rcp.ui.utils";
	public static final String VISUAL_VIEW_PARAM_URL_ID = "it.talvalix.rcp.ui.utils.commands.url";
	public static final String VISUAL_VIEW_PARAM_TITLE_ID = "it.talvalix.rcp.ui.utils.commands.title";
	public static final String VISUAL_VIEW_PARAM_CONVERT_TXT_ID = "it.talvalix.rcp.ui.utils.commands.convertTxt";
	public static final String VISUAL_OPEN_COMMAND_ID = "it.talvalix.rcp.ui.utils.commands.apriVisualizzatoreDocumenti";
	/**
	 * VisualizzaDocumentiHandler repeats this value as a string literal in its showView call.
	 */
	public static final String VISUAL_VIEW_ID = "it.talvalix.rcp.ui.utils.views.visualizzatoredocumentiview";
}
