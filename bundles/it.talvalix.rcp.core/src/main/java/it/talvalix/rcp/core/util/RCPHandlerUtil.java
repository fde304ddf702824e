/*
 * Offers shortcuts through the workbench tree, from the workbench down to the active window, page,
 * shell, menu bar and action bars. It also wraps one ExecutionEvent to read its command's id and
 * name. The static chains assume they run on the UI thread while a workbench window is active,
 * because each step dereferences the one before it.
 */
package it.talvalix.rcp.core.util;

import it.talvalix.utilities.log4j.LogUtil;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/************************************************************************
* Classe di utility per la gesione degli eventi
************************************************************************/

public class RCPHandlerUtil {
	/**
	 * The command accessors read only this event, and the constructor does not set the other four
	 * fields.
	 */
	ExecutionEvent event;
	IWorkbenchWindow window;
	IWorkbenchPage page;
	String commandName;
	String commandId;

	public RCPHandlerUtil(ExecutionEvent event){
		// The log step is skipped for a null event, but getCommandId and getCommandName still need
		// a non-null event.
		this.event=event;	
		if(event!=null)
			LogUtil.log(this, 1, "commandId:" + getCommandId());
	}
	public static IWorkbenchWindow getWindow(){
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
	}
	public static IWorkbenchPage getPage(){
		return getWindow().getActivePage();
	}
	public String getCommandName(){
		try {
			  return event.getCommand().getName();
			} catch (NotDefinedException e) {
			  // A command whose definition is missing gives the fixed text "undefined" instead of
			  // an exception.
			  return "undefined";
			}
	}
	public String getCommandId(){
		return event.getCommand().getId();
	}
	public static String getActivePerspectiveId() {
		return getPage().getPerspective().getId();
	}
	public static IWorkbenchWindow getActiveWindow(){
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}
	public static Shell getShell(){
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
	public static IWorkbench getWorkbench(){
		return PlatformUI.getWorkbench();
	}
	public static String getWorkspaceRoot(){
		// Absolute workspace location with a trailing separator, in portable form with forward
		// slashes.
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().addTrailingSeparator().toPortableString();
	}
	
	public static Menu getMenu(){
		return getShell().getMenuBar();
	}
	public static MenuItem[] getMenuItems(){
		return getMenu().getItems();
	}
	public static IActionBars getActionBars(){
		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		IWorkbenchPart part = page.getActivePart();
		IWorkbenchPartSite site = part.getSite();
		// The cast requires the active part to be a view. An editor's site is not an IViewSite, so
		// the cast fails for an active editor.
		IViewSite vSite = (IViewSite)site;
		IActionBars actionBars = vSite.getActionBars();
		return actionBars;
	}
	public static IStatusLineManager getStatusLineManager() {

		// getActionBars is evaluated again on the next line, so the whole chain runs twice.
		if (getActionBars() == null) {
			return null;
		} else {
			return getActionBars().getStatusLineManager();
		}
	}
	public static IAction getActionById(IEditorSite site, String id) {
		IActionBars actionBars = site.getActionBars();
		IContributionItem[] items = actionBars.getToolBarManager().getItems();
		// Scans only the editor's toolbar items and returns the first whose id matches. Any match
		// must be an ActionContributionItem, and id must be non-null.
		for (int i = 0; i < items.length; i++)
		{
			if (id.equals(items[i].getId()))
			{
				return ((ActionContributionItem)items[i]).getAction();
			}
		}
		// No toolbar item carries the id.
		return null;
	}
	
}
