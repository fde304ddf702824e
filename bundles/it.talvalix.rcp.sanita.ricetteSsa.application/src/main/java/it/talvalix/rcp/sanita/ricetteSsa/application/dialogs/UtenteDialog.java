/*
 * Asks for a user code and a password, and enables OK only when both are non-blank. On OK it keeps
 * both values for getUsername and getPassword and saves the user code in configuration-scope
 * preferences, so the next dialog opens with that code filled in. On Cancel both values become
 * null.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.dialogs;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class UtenteDialog extends Dialog {

	/**
	 * Preference node under the bundle's configuration node that holds the last user code; only
	 * the user code is ever stored, never the password.
	 */
	private final String PREFERENCES_USER_ROOT_NODE = "saved-user"; 
	private static final String USER_NAME = "username";

	/**
	 * EmptyValidator trims before it checks, so text made only of spaces counts as empty.
	 */
	private IInputValidator validator = null;

	private String title = "Autenticazione";
	private Button okButton;

	private String username;
	private String password;
	private Text usernameText;
	private Text passwordText;
	private Label usernameLabel;
	private Label passwordLabel;

	public UtenteDialog(Shell parentShell) {
		super(parentShell);
		this.validator =  new EmptyValidator();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout gridLayout = (GridLayout) composite.getLayout();
		// Two columns put each label on the same row as its text field; the instruction label
		// spans both columns.
		gridLayout.numColumns = 2;

		Label label = new Label(composite, SWT.WRAP);
		label.setText("Inserire Codice Identificativo e Parola Chiave");
		GridData data = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL
				| GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_CENTER);
		data.horizontalSpan = 2;
		data.widthHint = convertHorizontalDLUsToPixels(300);
		label.setLayoutData(data);
		label.setFont(parent.getFont());

		
		usernameLabel = new Label(composite, SWT.NONE);
		usernameLabel.setText("Codice Identificativo :");
		usernameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		usernameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Every edit in either field re-runs validateInput, so the OK button follows the current
		// contents.
		usernameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
		});

		passwordLabel = new Label(composite, SWT.NONE);
		passwordLabel.setText("Parola Chiave :");
		passwordText = new Text(composite, SWT.SINGLE | SWT.BORDER| SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passwordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
		});
		
		applyDialogFont(composite);
		return composite;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,false);
		// JFace builds the button bar after the dialog area, so both text fields exist here.
		// Clearing the fields fires their modify listeners, and because okButton was created just
		// above, validateInput can disable it. loadDescriptors then fills in the saved user code,
		// and OK stays disabled while the password is empty.
		usernameText.setFocus();
		usernameText.setText("");
		passwordText.setText("");
		loadDescriptors();
	}

	public void setEnableOkButton(boolean valid) {
		okButton.setEnabled(valid);
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// The text is copied before super.buttonPressed closes the dialog and disposes the
			// widgets, so getUsername and getPassword still work afterwards.
			username = usernameText.getText();
			password = passwordText.getText();
			saveDescriptors();
		} else {
			username = null;
			password = null;
		}
		super.buttonPressed(buttonId);
	}


	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	protected int getInputTextStyle() {
		return SWT.SINGLE | SWT.BORDER;
	}

	protected void validateInput() {
		boolean valid = false;
		// Both fields must pass, so a user code with an empty password leaves OK disabled.
		if(validator.isValid(usernameText.getText())==null && validator.isValid(passwordText.getText())==null){
			valid = true;
		}
		setEnableOkButton(valid);
	}

	private void saveDescriptors() {

		IEclipsePreferences preferences = new ConfigurationScope().getNode("it.talvalix.rcp.sanita.ricetteSsa.application");
		Preferences savedPreferences = preferences.node(PREFERENCES_USER_ROOT_NODE);
		
		savedPreferences.put(USER_NAME, usernameText.getText());
		
		try {
			// A failed flush is only printed, and the dialog still closes with the entered values.
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		
	}

	private void loadDescriptors() {
		
		IEclipsePreferences preferences = new ConfigurationScope().getNode("it.talvalix.rcp.sanita.ricetteSsa.application");
		Preferences savedPreferences = preferences.node(PREFERENCES_USER_ROOT_NODE);
		
		// When nothing has been saved yet, the field stays empty.
		usernameText.setText(savedPreferences.get(USER_NAME, ""));
	}
	
	
}
