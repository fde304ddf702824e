package org.eclipse.wb.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * STAND-IN for WindowBuilder's generated helper org.eclipse.wb.swt.SWTResourceManager, which no
 * public registry serves. Only the member the program calls: a system colour of the display.
 */
public class SWTResourceManager {

	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}
}
