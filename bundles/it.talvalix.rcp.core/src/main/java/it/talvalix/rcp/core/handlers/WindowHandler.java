/*
 * Applies the window size, cool bar, status line and title from ConfigurationItems to a window
 * configurer; RCPWorkbenchWindowAdvisor calls init in preWindowOpen, before the window is created.
 */
package it.talvalix.rcp.core.handlers;

import it.talvalix.rcp.core.entity.ConfigurationItems;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;

public class WindowHandler {

	IWorkbenchWindowConfigurer configurer;
	
	public WindowHandler(IWorkbenchWindowConfigurer configurer){
		this.configurer = configurer;
	}

	public void init(){
		configurer.setInitialSize(ConfigurationItems.getInitialSize());
		configurer.setShowCoolBar(ConfigurationItems.isShowCoolbar());
		configurer.setShowStatusLine(ConfigurationItems.isShowStatusline());
		configurer.setTitle( ConfigurationItems.getWindowTitle() );
	}
	
}
