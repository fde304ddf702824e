/*
 * Collects a new user's name, an optional password pair and a parent folder in a modal dialog,
 * then records the user in the database and creates a workspace folder named after the user under
 * that parent. The browse button is the only way to fill the read-only path field. okPressed
 * checks the fields, rejects a name that verificaUtente reports, fills the caller's UtentiBean
 * with roles and inserts it through DesktopDB. It then creates the folder, and deletes the user's
 * roles and record again if that step throws. Two static helpers check or create a workspace
 * directory and its marker file, and they need no dialog instance.
 */
package it.talvalix.rcp.security.custom.login.ui.dialogs;

import it.talvalix.rcp.filesystemutil.IWorkSpaceUtil;
import it.talvalix.rcp.filesystemutil.WorkSpaceUtil;
import it.talvalix.rcp.security.custom.login.ui.properties.Messages;
import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.DesktopDB;

import java.io.File;
import java.sql.SQLException;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The caller supplies the UtentiBean, which okPressed fills in place; after an OK return,
 * getSelectedWorkspaceLocation gives the created folder.
 */
public class CreateUser extends TitleAreaDialog {

	// ID di persistenza del workspace
	public static final String WS_IDENTIFIER = "DesktopUnificato.preferences";

	// preference store keys
	private static final String _KeyWorkspaceRootDir = "wsRootDir"; //$NON-NLS-1$

	private static final String _nuovoUtente = "nuovoUtente"; //$NON-NLS-1$
	private static final String _KeyRememberWorkspace = "wsRemember"; //$NON-NLS-1$
	private static final String _KeyLastUsedWorkspaces = "wsLastUsedWorkspaces"; //$NON-NLS-1$	

	/**
	 * Message texts shared by the browse listener and okPressed; _StrMsg is the neutral prompt
	 * that replaces an error once the input is acceptable again.
	 */
	private static final String _StrMsg = Messages.CreateUser_5;
	private static final String _StrError = Messages.CreateUser_6;
	private static final String _StrErrorPassword = Messages.CreateUser_7;
	private static final String _StrErrorPATH = Messages.CreateUser_8;
	private static final String _StrInfo = Messages.CreateUser_9;
	private static final String _StrErrorG = Messages.CreateUser_10;
	private static final String _StrErrorExist = Messages.CreateUser_11;

	private Button _RememberWorkspaceButton;
	private boolean _switchWorkspace;
	/**
	 * Set only on a successful OK, to the parent path plus separator plus user name; it stays null
	 * after cancel or any failed attempt.
	 */
	private String _selectedWorkspaceRootLocation;
	private boolean _passwordRequired, _multiUser;

	private UtentiBean utente;

	/**
	 * @wbp.parser.constructor
	 */
	public CreateUser(UtentiBean utente, boolean switchWorkspace, Image wizardImage,
			boolean passwordRequired, boolean multiUser) {
		// The dialog is parented to whichever shell is active on the default display when it is
		// constructed.
		super(Display.getDefault().getActiveShell());
		_switchWorkspace = switchWorkspace;
		_passwordRequired = passwordRequired;
		_multiUser = multiUser;
		this.utente = utente;

		if (wizardImage != null)
			setTitleImage(wizardImage);
	}

	/**
	 * Sets up the title of the window
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.CreateUser_12);
	}

	/**
	 * Package-visible, unlike the other widget fields; all four Text widgets are created in
	 * createDialogArea, so okPressed relies on that having run.
	 */
	Text username;
	private Text path;
	private Text password, password2;

	/**
	 * Creates the dialog
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		setMessage(_StrMsg);
		Label label;

		try {
			Composite outer = new Composite(parent, SWT.NONE);
			// Four columns: each label takes one and its field spans three, while the path row
			// splits into a two-column field plus the browse button.
			GridLayout gridLayout = new GridLayout(4, false);
			gridLayout.verticalSpacing = 10;
			outer.setLayout(gridLayout);
			
			FontData labelFontData = new FontData("Times New Roman", 11,
					SWT.NORMAL | SWT.BOLD);

			FontData font1 = new FontData("Tahoma", 13, 7);

			StyleRange styleRange1 = new StyleRange();
			styleRange1.underline = true;
			StyledText st = new StyledText(outer, SWT.READ_ONLY | SWT.BEGINNING);
			st.setFont(new org.eclipse.swt.graphics.Font(parent.getDisplay(), font1));
			st.setText(Messages.CreateUser_15);
			st.setStyleRange(styleRange1);
			st.setForeground(new Color(null, 0, 0, 0));

			// Three empty labels fill the remaining cells of the header row, so the first field
			// label starts a new row.
			CLabel space = new CLabel(outer, SWT.BEGINNING);
			space.setText("");

			space = new CLabel(outer, SWT.BEGINNING);
			space.setText("");

			space = new CLabel(outer, SWT.BEGINNING);
			space.setText("");

			label = new Label(outer, SWT.NONE);
			label.setText(Messages.CreateUser_19);
			label.setFont(new Font(parent.getDisplay(), labelFontData));

			username = new Text(outer, SWT.BORDER | SWT.SINGLE);
			GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid.horizontalSpan = 3;
			username.setLayoutData(grid);

			label = new Label(outer, SWT.NONE);
			label.setText(Messages.CreateUser_20);
			label.setFont(new Font(parent.getDisplay(), labelFontData));

			password = new Text(outer, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
			grid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid.horizontalSpan = 3;
			password.setLayoutData(grid);

			Label label2 = new Label(outer, SWT.NONE);
			label2.setText(Messages.CreateUser_0);
			label2.setFont(new Font(parent.getDisplay(), labelFontData));

			password2 = new Text(outer, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
			grid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid.horizontalSpan = 3;
			password2.setLayoutData(grid);

			// At this point label still refers to the password label, because it is only
			// reassigned afterwards for the path row; hidden widgets keep their grid cells, so the
			// rows below do not move up.
			if (!_passwordRequired) {
				password.setVisible(false);
				label.setVisible(false);
				password2.setVisible(false);
				label2.setVisible(false);
				}

			label = new Label(outer, SWT.NONE);
			label.setText(Messages.CreateUser_21);
			label.setFont(new Font(parent.getDisplay(), labelFontData));

			path = new Text(outer, SWT.BORDER | SWT.SINGLE);
			grid = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid.horizontalSpan = 2;
			path.setLayoutData(grid);

			path.setBounds(40, 50, 100, 20);
			// Read-only and disabled, so the field changes only through the browse button below.
			path.setEditable(false);
			path.setEnabled(false);


			Button button = new Button(outer, SWT.PUSH);
			button.setText(Messages.CreateUser_22);
			button.setBounds(100, 50, 70, 20);

			button.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {

					
					DirectoryDialog dd = new DirectoryDialog(getShell());

					dd.setText(Messages.CreateUser_23);
					dd.setMessage(_StrInfo);
				// Opens the chooser at the current path, if there is one.
				dd.setFilterPath(path.getText());

					
					String pick = dd.open();
					// Cancelling with no path chosen yet shows an error; cancelling with a path
					// keeps it, and a pick replaces it.
					if (pick == null && path.getText().length() == 0)
						setMessage(_StrError, IMessageProvider.ERROR);

					else {
						setMessage(_StrMsg);
						if (pick != null)
							path.setText(pick);
					}
				}
			});

			return outer;
		} catch (Exception err) {
			// On any exception the stack trace is printed and null is returned instead of the
			// dialog area.
			err.printStackTrace();
		}
		return null;
	}

	/**
	 * Null until okPressed succeeds.
	 */
	public String getSelectedWorkspaceLocation() {
		return _selectedWorkspaceRootLocation;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, Messages.CreateUser_25, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CreateUser_26, false);
	}

	@Override
	protected void okPressed() {
		String str = username.getText();
		// Example: path /home/ws and name mario give pathFS /home/ws/mario, the folder created at
		// the end.
		String pathFS = path.getText()+File.separator+str;

		DesktopDB prodottoDb = new DesktopDB();

		// The database work runs only when every required field is filled; otherwise the message
		// chain further down reports the first missing field.
		if (str.length() != 0
				&& (password.getText().length() != 0 || !_passwordRequired)
				&& path.getText().length() != 0) {

			// When no password is required both hidden fields are normally empty and so compare
			// equal.
			if (!password.getText().equals(
					password2.getText())) {
				setMessage(Messages.CreateUser_1,
						IMessageProvider.ERROR);
				return;
			}
			boolean flag = false;
			// verifica nuovo utente
			try {
				flag = prodottoDb.verificaUtente(str);

				if (flag) {
					setMessage(_StrErrorExist,
					IMessageProvider.ERROR);
					return;
				}

				utente.setNome(str);
				// Eclipse Path appends a trailing separator and converts to portable form, so
				// /home/ws/mario is stored as /home/ws/mario/.
				utente.setPath(new Path(pathFS)
					.addTrailingSeparator().toPortableString());
				utente.setPassword(password.getText());

				// Only the exact, case-sensitive name Admin also gets the Admin role; every other
				// name gets just User.
				RuoloBean adminRole = new RuoloBean("Admin", str, "Desktop");
				RuoloBean userRole = new RuoloBean("User", str, "Desktop");
				if ("Admin".equals(str)) {
					utente.setRuoli(new RuoloBean[] { adminRole,
						userRole });
				} else {
					utente.setRuoli(new RuoloBean[] { userRole });
				}

				// The user is inserted before the workspace folder exists; the catch around folder
				// creation undoes this insert.
				prodottoDb.insertUser(utente);

			} catch (SQLException e) {
				// A database failure is shown in a separate error box and leaves the dialog open
				// with nothing created.
				MessageDialog.openError(Display.getDefault().getActiveShell(),
					"Error", e.getMessage());
				return;
				}

		}

		// Also reached after a successful insert, where every field is filled, no branch matches,
		// and control falls through to folder creation.
		if (str.length() == 0) {
			setMessage(_StrError, IMessageProvider.ERROR);
			return;
		} else if (password.getText().length() == 0 && _passwordRequired) {
			setMessage(_StrErrorPassword,
					IMessageProvider.ERROR);
			return;
		} else if (path.getText().length() == 0) {
			setMessage(_StrErrorPATH, IMessageProvider.ERROR);
			return;
		} else if (path.getText().length() == 0
				&& password.getText().length() == 0) {
			setMessage(_StrErrorG, IMessageProvider.ERROR);
			return;
		}
		
		IWorkSpaceUtil wsUtil = new WorkSpaceUtil();
		try {
			// The workspace folder is created after the database insert. On failure the user is
			// removed again, and the dialog stays open and shows a plain, not an error, message.
			wsUtil.CreateWorkspace(pathFS);
		} catch (Exception e) {
			setMessage(Messages.CreateUser_29);
			e.printStackTrace();
			try {
				// Roles are deleted before the user record; a failure here is only printed, and
				// the dialog still stays open.
				prodottoDb.cancellaRuoliUtente(str);
				prodottoDb.cancellaUtente(str);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			return;
		}
		// Recorded before super.okPressed closes the dialog with the OK code.
		_selectedWorkspaceRootLocation = pathFS;
		super.okPressed();
	}
	
	
	/**
	 * Returns null when the location is usable, otherwise the message text for the first problem
	 * found. With askCreate, a missing folder is created after the user confirms, together with
	 * the marker file; fromDialog then decides whether a missing marker is created or reported.
	 */
	public static String checkWorkspaceDirectory(Shell parentShell, String workspaceLocation, boolean askCreate, boolean fromDialog) {
		// Controllo esistenza della directory del workspace
		File f = new File(workspaceLocation);
		// Declining the prompt, or mkdirs returning false without throwing, leaves the folder
		// missing, and the existence check just below reports it.
		if (!f.exists() && askCreate) {
			boolean create = MessageDialog.openConfirm(parentShell,
					Messages.CreateUser_31, Messages.CreateUser_32);
			if (create) {
				try {
					f.mkdirs();
					File wsDot = new File(workspaceLocation + File.separator
							+ WS_IDENTIFIER);
					wsDot.createNewFile();
				} catch (Exception e) {
					return Messages.CreateUser_33;
				}
			}
			if (!f.exists()) {
				return (Messages.CreateUser_34);
			}
		}

		// Checks run in this order, so a missing folder with askCreate false is reported as
		// unreadable, since canRead is false for a path that does not exist.
		if (!f.canRead())
			return (Messages.CreateUser_35);

		if (!f.isDirectory())
			return (Messages.CreateUser_36);

		// Example: /data/ws gives the marker /data/ws/DesktopUnificato.preferences.
		File wsTest = new File(workspaceLocation + File.separator
				+ WS_IDENTIFIER);
		// From the dialog, a folder without the marker is adopted by creating the marker;
		// otherwise a missing marker is an error.
		if (fromDialog) {
			// Caso nel quale il workspace NON sia stato creato per
			// l'applicazione in corso
			if (!wsTest.exists()) {
				// La cartella non è per il workspace con cui si vuol
				// fare l' avvio: la creo.
					try {
						f.mkdirs();
						File wsDot = new File(workspaceLocation
								+ File.separator + WS_IDENTIFIER);
						wsDot.createNewFile();
					} catch (Exception e) {
						return (Messages.CreateUser_37);
					}

				// createNewFile can fail by returning false instead of throwing, so existence is
				// checked again.
				if (!wsTest.exists()) {
					return (Messages.CreateUser_38);

				}

			}

		} else {
			if (!wsTest.exists()) {
				return (Messages.CreateUser_39);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns true when the marker already exists or is created now, and false when the root
	 * folder is missing, createNewFile returns false, or any exception is thrown; the root folder
	 * itself is never created here.
	 */
	public static boolean checkAndCreateWorkspaceRoot(String wsRoot) {
		try {
			File fRoot = new File(wsRoot);
			
			//crea e tenta di leggere se il .preference esiste
			if (!fRoot.exists())
				return false;
			
			File dotFile = new File(wsRoot+File.separator+WS_IDENTIFIER);
			
			if (dotFile.exists())
				return true;
			
			return dotFile.createNewFile();

		} catch (Exception err) {
			err.printStackTrace();
		}
		
		return false;
	}

}
