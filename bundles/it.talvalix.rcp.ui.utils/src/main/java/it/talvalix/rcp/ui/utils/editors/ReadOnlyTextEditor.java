/*
 * Text editor that always reports itself as not editable, so files open read-only.
 */
package it.talvalix.rcp.ui.utils.editors;

import org.eclipse.ui.editors.text.TextEditor;

public class ReadOnlyTextEditor extends TextEditor {
	public static final String ID="it.talvalix.rcp.ui.utils.readOnlyTextEditor";
    public boolean isEditable() {
         return false;
    }
}
