/*
 * Keeps a static map of top-level menu contribution items keyed by id, and finds any item by id by
 * searching those items and their submenus depth-first. fillMenuList is given the menu bar's items
 * after the window opens. getContributionItem(String) copies the map values into an array and
 * walks it, returning the first CommandContributionItem, MenuManager or other item whose id
 * matches, or null.
 */
package it.talvalix.rcp.core.handlers;

import it.talvalix.utilities.log4j.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.menus.CommandContributionItem;

public class MenusHandler {

	/**
	 * Shared by every caller. A later item with the same id replaces the earlier one, and HashMap
	 * iteration order sets the search order among top-level items.
	 */
	private static HashMap<String, IContributionItem> menusList = new HashMap<String, IContributionItem>();
	
	public static void fillMenuList(IContributionItem[] items){
		for(int i=0;i<items.length;i++){
			LogUtil.log(MenusHandler.class.getName(), 1,"item:" + items[i].getId() + " class:" + items[i].getClass().getName());
			setMenusListItem( items[i] );
		}
	}
	
	public static HashMap<String, IContributionItem> getMenusList(){
		return menusList;
	}
	
	public static void setMenusListItem( IContributionItem menusItem ){
		// HashMap accepts a null key, so items with a null id all share one entry and only the
		// last one is kept.
		menusList.put(menusItem.getId(), menusItem);
	}
	
	// ricerca ricorsiva dell'item con l'id indicato, scendendo nei sottomenu
	private static IContributionItem getContributionItem( String id,IContributionItem[] items ){
		IContributionItem item = null;
		for(int i=0;i<items.length;i++){
			if(items[i] instanceof CommandContributionItem){				
				CommandContributionItem command = (CommandContributionItem) items[i];
				// id.equals throws NullPointerException if id is null.
				if(id.equals( command.getId() )){
					item = command;
					LogUtil.log(MenusHandler.class.getName(), 1,"trovato command");
					break;
				}
			}
			else if(items[i] instanceof MenuManager){
				MenuManager menu = (MenuManager) items[i];
				if(id.equals( menu.getId() )){
					item = menu;
					LogUtil.log(MenusHandler.class.getName(), 1,"trovato menu");
					break;
				}
				else{
					// Empty submenus are skipped, and a match found inside a submenu also ends the
					// outer loop.
					if(menu.getSize()>0){
						item = getContributionItem(id,menu.getItems());
						if(item!=null)
							break;
					}
				}
			}
			else if(id.equals( items[i].getId() )){
				item = items[i];
				break;
			}
		}
		return item;
	}
	
	public static IContributionItem getContributionItem(String id ) {
		IContributionItem itemRet = null;
		
		Set <Map.Entry<String, IContributionItem>>entrySet = getMenusList().entrySet();
		Iterator<Map.Entry<String, IContributionItem>> iter = entrySet.iterator();
		// The array is sized from the map, so it matches the number of entries the iterator
		// returns as long as the map is not changed meanwhile.
		IContributionItem items[] = new IContributionItem[ getMenusList().size() ];
		
		int i=0;
		while(iter.hasNext()){
			items[i++] = iter.next().getValue();
		}
		itemRet = getContributionItem(id,items);
			
		return itemRet;
	}	
}
