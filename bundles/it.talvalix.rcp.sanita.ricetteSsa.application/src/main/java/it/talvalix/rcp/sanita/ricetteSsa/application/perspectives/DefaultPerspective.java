/*
 * Builds the start-up workbench layout by hiding the editor area and placing an empty placeholder
 * folder to its left, where views can be opened later.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class DefaultPerspective implements IPerspectiveFactory {

	public static final String PERSPECTIVE_ID = "it.talvalix.rcp.sanita.ricetteSsa.application.perspectives.defaultperspective";
	public static final String FI_TOP = PERSPECTIVE_ID + ".topFolder";
	public static final String FI_BOTTOM = PERSPECTIVE_ID + ".bottomFolder";

	@Override
	public void createInitialLayout(IPageLayout layout) {

		layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		
		// The 0.7f ratio divides the editor area's space so that the left folder gets seventy
		// percent of it.
		layout.createPlaceholderFolder(FI_TOP, IPageLayout.LEFT,  0.7f, IPageLayout.ID_EDITOR_AREA);
				
	}

}
