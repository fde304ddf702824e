/*
 * Field-editor preference page built from a PreferencePageTO. The constructor picks the preference
 * store by scope and sets the title and description, and createFieldEditors turns each
 * PreferenceFieldBean into a JFace field editor keyed by plugin id, page id and field id. The
 * default value of each field handled without an exception is recorded both locally and in
 * Activator.preferenceMap. When the definition reports it is visible only with an error, no
 * editors are built and an error message is shown instead. Accepting the page stores values
 * through the superclass and then calls the definition's performFinish.
 */
package it.talvalix.rcp.ui.preferences.pages.priv;

import it.talvalix.rcp.ui.preferences.Activator;
import it.talvalix.rcp.ui.preferences.editors.PasswordFieldEditor;
import it.talvalix.rcp.ui.preferences.entities.PreferenceComboFieldBean;
import it.talvalix.rcp.ui.preferences.entities.PreferenceFieldBean;
import it.talvalix.rcp.ui.preferences.entities.PreferenceRadioFieldBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.entities.priv.PreferencePageTO;
import it.talvalix.rcp.ui.preferences.interfaces.IPreferences;
import it.talvalix.rcp.ui.preferences.pages.Messages;

import java.util.HashMap;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PreferencePageRCP extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Maps each field key to its default value for the editors this page created; it is filled in
	 * createFieldEditors.
	 */
	HashMap<String,String> fieldsMap = new HashMap<String, String>();
	IPreferences preferences=null;
	String parentId; 
	String pluginId;
	String pageId;
	/**
	 * Shell passed to createContents in init.
	 */
	Shell parent;
	
	public PreferencePageRCP(){
		super(FieldEditorPreferencePage.GRID);
	}
	
	/**
	 * Copies the transfer object's fields and selects the store: INSTANCE scope uses
	 * preferenceStoreInstance, and any other scope uses the Activator's preferenceStore.
	 */
	public PreferencePageRCP(PreferencePageTO prefPageTO, Shell parent){
		super(FieldEditorPreferencePage.GRID);
		
		this.preferences = prefPageTO.preferences;
		this.pageId = prefPageTO.id;
		this.parentId = prefPageTO.parentId;
		this.pluginId = prefPageTO.pluginId;
		this.parent = parent;
		
		if (preferences.getScope()==ScopeEnum.INSTANCE) {
			setPreferenceStore(Activator.getDefault().preferenceStoreInstance);
		}
		else {
			setPreferenceStore(Activator.getDefault().preferenceStore);
		}
		
		setTitle(preferences.getPageTitle());
		setDescription(preferences.getDescription());
	}

	@Override
	public void init(IWorkbench workbench) {
		// Builds the page controls on the shell stored by the constructor.
		createContents(parent);
	}

	protected void createFieldEditors(){
		
		// Error mode takes precedence, so no field editors are created at all.
		if (preferences.isVisibleWithErrorMessage()){
			String errMessage = preferences.getErrorMessage();
			// A null or empty message from the definition falls back to
			// Messages.PreferencePageRCP_ErrMessage.
			if ((errMessage==null) || (errMessage.equals("")))
				errMessage=Messages.PreferencePageRCP_ErrMessage;
			setErrorMessage(errMessage);
		} else{
			PreferenceFieldBean[] fields = preferences.getPreferenceFields();
			
			// A null or empty field array leaves the page without editors.
			if (fields!=null && fields.length!=0){
				
				for (int i = 0; i < fields.length; i++) {
					
					PreferenceFieldBean field = fields[i];
					
					// Null entries are skipped, and their defaults are not recorded.
					if (field!=null){
						try{
							// This is the store key, so plugin "p", page "g" and field "f" give
							// "p/g/f", and the same field id on two pages maps to distinct keys.
							String fieldId = pluginId+"/"+pageId+"/"+field.getFieldId();
							switch (field.getFieldType()) {
								case STRING:
									StringFieldEditor sfe = new StringFieldEditor(fieldId, field.getFieldLabel(),  getFieldEditorParent());
									// Validates on every key stroke and prefixes the default error
									// text with the label, so the message names the failing field.
									sfe.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
									sfe.setErrorMessage(sfe.getLabelText()+": "+sfe.getErrorMessage());
									addField(sfe);
									break;
								case PASSWORD:
									addField(new PasswordFieldEditor(fieldId, field.getFieldLabel(), getFieldEditorParent()));
									break;
								case BOOLEAN:
									addField(new BooleanFieldEditor(fieldId, field.getFieldLabel(),  getFieldEditorParent()));				
									break;
								case RADIO:
									try{
										// RADIO fields must be PreferenceRadioFieldBean instances;
										// a cast failure is rethrown, caught by the outer catch,
										// and the field is skipped without recording its default.
										addField(new RadioGroupFieldEditor(fieldId, field.getFieldLabel(),  ((PreferenceRadioFieldBean)field).getNumColumns(),((PreferenceRadioFieldBean)field).getRadioLabelAndValues(), getFieldEditorParent() ));
									}
									catch (ClassCastException cce){
										throw cce;
									}
									break;
								case FILE:
									FileFieldEditor ffe=new FileFieldEditor(fieldId, field.getFieldLabel(),
													getFieldEditorParent());
									ffe.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
									ffe.setErrorMessage(ffe.getLabelText()+": "+ffe.getErrorMessage());
									addField(ffe);
									break;
								case FILE_NOEDIT:
									FileFieldEditor ffe_noedit=new FileFieldEditor(fieldId, field.getFieldLabel(),
													getFieldEditorParent());
									ffe_noedit.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
									ffe_noedit.setErrorMessage(ffe_noedit.getLabelText()+": "+ffe_noedit.getErrorMessage());
									// Only the text box is made read-only; the path can still be
									// set through the editor's Browse button.
									ffe_noedit.getTextControl(getFieldEditorParent()).setEditable(false);
									addField(ffe_noedit);
									break;
								case DIRECTORY:
									DirectoryFieldEditor dfe=new DirectoryFieldEditor(fieldId,
													field.getFieldLabel(), getFieldEditorParent());
									dfe.setValidateStrategy(DirectoryFieldEditor.VALIDATE_ON_KEY_STROKE);
									dfe.setErrorMessage(dfe.getLabelText()+": "+dfe.getErrorMessage());
									addField(dfe);
									break;
								case DIRECTORY_NOEDIT:
									DirectoryFieldEditor dfe_noedit=new DirectoryFieldEditor(fieldId,
													field.getFieldLabel(), getFieldEditorParent());
									dfe_noedit.setValidateStrategy(DirectoryFieldEditor.VALIDATE_ON_KEY_STROKE);
									dfe_noedit.setErrorMessage(dfe_noedit.getLabelText()+": "+dfe_noedit.getErrorMessage());
									dfe_noedit.getTextControl(getFieldEditorParent()).setEditable(false);
									addField(dfe_noedit);
									break;
								case INTEGER:
									addField(new IntegerFieldEditor(fieldId, field.getFieldLabel(), getFieldEditorParent()));
									break;
								case FONT:
									addField(new FontFieldEditor(fieldId, field.getFieldLabel(), getFieldEditorParent()));
									break;
								case COMBO:
									try{
									// A COMBO field must be a PreferenceComboFieldBean, whose
									// getRadioLabelAndValues supplies the label/value pairs for
									// the combo.
									addField(new ComboFieldEditor(fieldId, field.getFieldLabel(),((PreferenceComboFieldBean)field).getRadioLabelAndValues(), getFieldEditorParent() ));
									}
									catch (ClassCastException cce){
										throw cce;
									}
									break;
								}
								// Reached for each non-null field whose editor was built without
								// an exception. A field type with no case above adds no editor but
								// still records its default here.
								fieldsMap.put(fieldId,field.getFieldDefaultValue());
								// The same key and default also go into the shared
								// Activator.preferenceMap, replacing any earlier value for that
								// key.
								Activator.preferenceMap.put(fieldId,field.getFieldDefaultValue());
							
							}catch(Exception ex){
							}
					}
				}
			}
		}
	}
	
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	@Override
	public boolean performOk() {
		// The superclass stores each editor's value, and performFinish runs on the definition only
		// when it reports success.
		boolean ret =  super.performOk();
		if (ret) preferences.performFinish();
		return ret;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Delegates to FieldEditorPreferencePage, which updates page validity from field editor
		// events.
		super.propertyChange(event);
	}

}
