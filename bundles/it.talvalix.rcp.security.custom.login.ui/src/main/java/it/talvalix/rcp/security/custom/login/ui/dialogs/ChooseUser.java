/*
 * Registers one default desktop user with its workspace folder, and acts as the JAAS callback
 * handler that supplies that user's name and password to a login. handle looks up username in the
 * database. If it is absent, handle opens this dialog without blocking, then waits on a worker
 * thread through ModalContext until OK, Cancel or a shell close sets the shared volatile
 * processCallbacks flag; internalHandle then fills the callbacks unless isCancelled is set.
 * okPressed stores the user with its roles, creates the workspace under the chosen path, and
 * removes the stored user again if creation fails. Two static helpers check or prepare a workspace
 * root marked by a WS_IDENTIFIER file.
 */
package it.talvalix.rcp.security.custom.login.ui.dialogs;

import it.talvalix.rcp.filesystemutil.IWorkSpaceUtil;
import it.talvalix.rcp.filesystemutil.WorkSpaceUtil;
import it.talvalix.rcp.security.custom.login.ui.properties.Messages;
import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.util.PreferencesUtilRCP;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

public class ChooseUser extends TitleAreaDialog implements CallbackHandler {

    /**
     * Name of the marker file that the static helpers create inside a workspace root and test for
     * to recognise one.
     */
    public static final String WS_IDENTIFIER = "DesktopUnificato.preferences";
    /**
     * Folder name appended to the path typed in the dialog; the user's workspace is created as
     * that subfolder.
     */
    private static final String WS_ROOT_DIR = "RicetteSSNOnline";

    private static final String _KeyWorkspaceRootDir = "wsRootDir";
    private static final String _KeyRememberWorkspace = "wsRemember";
    private static final String _KeyLastUsedWorkspaces = "wsLastUsedWorkspaces";

    private static final String _StrMsg = Messages.CreateUser_5;

    private static final String _StrError = Messages.CreateUser_6;

    private static final String _StrErrorPassword = Messages.CreateUser_7;
    private static final String _StrErrorPATH = Messages.CreateUser_8;

    private static final String _StrInfo = Messages.CreateUser_9;
    private static final String _StrErrorG = Messages.CreateUser_10;
    private static final String _StrErrorExist = Messages.CreateUser_11;

    private Button _RememberWorkspaceButton;

    private boolean _switchWorkspace;

    private boolean _passwordRequired;

    private boolean _multiUser;

    private String _selectedWorkspaceRootLocation;

    /**
     * Fixed credentials handed to every login by internalHandle: a one-space password, matching
     * the single space stored as password in okPressed, and the user name that handle looks up and
     * okPressed registers.
     */
    char[] password = new char[] { ' ' };
    String username = "defaultUser";

    private Text _workspacePathText;

    /**
     * Written on the UI thread by OK, Cancel and shell close, and read by the polling thread in
     * handle, hence volatile; true releases the wait.
     */
    private volatile boolean processCallbacks = false;
    /**
     * True after Cancel or a shell close; handle resets it only just before opening the dialog,
     * and while it is true the callbacks are left unfilled.
     */
    private boolean isCancelled = false;
    private boolean flagPassword = false;

    /**
     * Closing the window through its frame counts as a cancel, so the waiting handle loop ends
     * without filling callbacks.
     */
    protected void handleShellCloseEvent() {
        isCancelled = true;
        processCallbacks = true;
        super.handleShellCloseEvent();
    }

    public ChooseUser() {

        // Reads the flags and workspace location from the configuration-scope preferences of the
        // security login node. new Boolean(String) yields true only for "true" in any letter case,
        // so a missing preference (null) gives false.
        super(Display.getDefault().getActiveShell());
        _passwordRequired = new Boolean(
                PreferencesUtilRCP.getPreferenceValue(new PreferenceBean(
                        "it.talvalix.rcp.security.login", "security",
                        "passwordRequired"), ScopeEnum.CONFIGURATION));

        _multiUser = new Boolean(PreferencesUtilRCP.getPreferenceValue(
                new PreferenceBean("it.talvalix.rcp.security.login", "security",
                        "multiUser"), ScopeEnum.CONFIGURATION));

        _selectedWorkspaceRootLocation = PreferencesUtilRCP
                .getPreferenceValue(new PreferenceBean(
                        "it.talvalix.rcp.security.login", "security",
                        "workspaceLocation"), ScopeEnum.CONFIGURATION);

        _switchWorkspace = false;

    }

    /**
     * 
     * @param switchWorkspace
     * @param wizardImage
     *            image shown in the title area, may be null
     * @param passwordRequired
     * @param multiUser
     * 
     */
    public ChooseUser(boolean switchWorkspace, Image wizardImage,
            boolean passwordRequired, boolean multiUser) {

        // No preferences are read here, so the selected workspace location stays null until OK
        // succeeds.
        super(Display.getDefault().getActiveShell());
        _switchWorkspace = switchWorkspace;
        _passwordRequired = passwordRequired;
        _multiUser = multiUser;
        if (wizardImage != null)
            setTitleImage(wizardImage);
    }

    protected void configureShell(Shell newShell) {

        super.configureShell(newShell);
        newShell.setText(Messages.ChooseUser_8);
    }

    /**
     * Builds a four-column grid: a separator spanning all columns, then one row with a label, the
     * path field, the Browse button and an empty filler label.
     */
    protected Control createDialogArea(Composite parent) {

        setTitle(Messages.DefaultUser_1);
        setMessage(Messages.DefaultUser_2);

        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 30;
        layout.horizontalSpacing = 10;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        composite.setFont(parent.getFont());

        Label titleBarSeparator = new Label(composite, SWT.HORIZONTAL
                | SWT.SEPARATOR);
        titleBarSeparator.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
                false, false, 4, 1));

        Label lblNewLabel = new Label(composite, SWT.CENTER);
        GridData gd_lblNewLabel = new GridData(SWT.LEFT, SWT.CENTER, false,
                false, 1, 1);
        gd_lblNewLabel.widthHint = 77;
        lblNewLabel.setLayoutData(gd_lblNewLabel);
        lblNewLabel.setAlignment(SWT.CENTER);
        lblNewLabel.setText(Messages.DefaultUser_21);
        _workspacePathText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        // Prefills the path with the user's Documents folder, as built by
        // getWorkspacePathSuggestion.
        _workspacePathText.setText(getWorkspacePathSuggestion());
        GridData gd_text = new GridData(SWT.FILL, SWT.CENTER, true, false, 1,
                1);
        gd_text.widthHint = 299;
        _workspacePathText.setLayoutData(gd_text);
        Button browse = new Button(composite, SWT.PUSH);
        browse.setText(Messages.DefaultUser_22);
        new Label(composite, SWT.NONE);

        browse.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {

                DirectoryDialog dd = new DirectoryDialog(getShell());
                dd.setText(Messages.CreateUser_23);
                dd.setMessage(_StrInfo);
                dd.setFilterPath(_workspacePathText.getText());
                // open returns null when the directory chooser is cancelled. An error is shown
                // only if the text is then empty; otherwise the existing text is kept.
                String pick = dd.open();
                if (pick == null
                        && _workspacePathText.getText().length() == 0) {
                    setMessage(_StrError, IMessageProvider.ERROR);
                } else {
                    setMessage(_StrMsg);
                    if (pick != null) {
                        _workspacePathText.setText(pick);
                    }
                }
            }
        });

        return composite;
    }

    public String getSelectedWorkspaceLocation() {

        return _selectedWorkspaceRootLocation;
    }

    protected void createButtonsForButtonBar(Composite parent) {

        createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        Button cancel = createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
        cancel.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Cancelling leaves the callbacks unfilled, as closing the window does, and releases
                // the wait in handle.
                isCancelled = true;
                processCallbacks = true;
            }
        });
    }

    /**
     * Sets processCallbacks only once the user is stored and the workspace created, so the waiting
     * handle loop goes on waiting while this method returns early with an error message.
     */
    protected void okPressed() {
        String str = username;
        // The workspace is a fixed subfolder of the typed path, e.g. /home/u/Documents becomes
        // /home/u/Documents/RicetteSSNOnline; the path stored for the user gets a trailing slash
        // in portable form, /home/u/Documents/RicetteSSNOnline/.
        String pathFS = _workspacePathText.getText() + File.separator + WS_ROOT_DIR;
        UtentiBean utente = new UtentiBean();
        DesktopDB prodottoDb = new DesktopDB();

        // Nothing is stored for an empty path; that case is reported by the check that follows.
        if (_workspacePathText.getText().length() != 0) {
            boolean flag = false;
            try {
                flag = prodottoDb.verificaUtente(str);

                // An already registered username blocks a second registration, so the dialog stays
                // open with an error.
                if (flag) {
                    setMessage(_StrErrorExist, IMessageProvider.ERROR);
                    return;
                } else {
                    utente.setNome(str);
                    utente.setPath(new Path(pathFS).addTrailingSeparator().toPortableString());
                    utente.setPassword(" ");
                    RuoloBean adminRole = new RuoloBean("Admin", str, "Desktop");
                    RuoloBean userRole = new RuoloBean("User", str, "Desktop");
                    utente.setRuoli(new RuoloBean[] { adminRole, userRole });
                    // The user row, with both Admin and User roles, is written before the
                    // workspace is created; a failed creation below removes it again.
                    prodottoDb.insertUser(utente);
                }

            } catch (SQLException e) {
                // The SQL error is shown and the dialog stays open, with nothing stored.
                MessageDialog.openError(Display.getDefault().getActiveShell(),
                        "Error", e.getMessage());
                return;
            }
        }

        if (_workspacePathText.getText().length() == 0) {
            setMessage(_StrErrorPATH, IMessageProvider.ERROR);
            return;
        }

        IWorkSpaceUtil wsUtil = new WorkSpaceUtil();
        try {
            wsUtil.CreateWorkspace(pathFS);
        } catch (Exception e) {
            setMessage(Messages.CreateUser_29);
            e.printStackTrace();
            // The user stored above is removed, so that a new OK can register it again.
            try {
                prodottoDb.cancellaRuoliUtente(str);
                prodottoDb.cancellaUtente(str);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            return;
        }

        // The location is replaced by the created workspace path before the wait in handle is
        // released and the dialog closes.
        _selectedWorkspaceRootLocation = pathFS;
        processCallbacks = true;
        super.okPressed();
    }

    /**
     * Returns null when workspaceLocation is usable as a workspace root, otherwise a message for
     * the first failed check. A missing folder is created with its marker file only when askCreate
     * is true and the user confirms. When askCreate is false, a missing folder falls through to
     * canRead, which is false for a nonexistent file, so ChooseUser_27 is returned. With
     * fromDialog a missing marker file is created; without it a missing marker is an error.
     */
    public static String checkWorkspaceDirectory(Shell parentShell, String workspaceLocation, boolean askCreate, boolean fromDialog) {

        File f = new File(workspaceLocation);

        if (!f.exists() && askCreate) {
            boolean create = MessageDialog.openConfirm(parentShell,
                    Messages.ChooseUser_23, Messages.ChooseUser_24);
            if (create) {
                try {
                    f.mkdirs();
                    File wsDot = new File(workspaceLocation + File.separator + WS_IDENTIFIER);
                    wsDot.createNewFile();
                } catch (Exception e) {
                    return Messages.ChooseUser_25;
                }
            }

            // Covers both a declined confirmation and a mkdirs that failed without throwing.
            if (!f.exists())
                return Messages.ChooseUser_26;

        }

        if (!f.canRead())
            return Messages.ChooseUser_27;

        if (!f.isDirectory())
            return Messages.ChooseUser_28;

        File wsTest = new File(workspaceLocation + File.separator
                + WS_IDENTIFIER);

        if (fromDialog) {
            // Controllo se nella root è presente un workspace, in caso
            // contrario lo creo
            if (!wsTest.exists()) {

                try {
                    f.mkdirs();
                    File wsDot = new File(workspaceLocation + File.separator + WS_IDENTIFIER);
                    wsDot.createNewFile();
                } catch (Exception e) {
                    return Messages.ChooseUser_29;
                }

                if (!wsTest.exists())
                    return Messages.ChooseUser_30;
                else
                    return null;
            }
        } else if (!wsTest.exists())
            return Messages.ChooseUser_31;

        return null;
    }

    /**
     * Returns true when wsRoot exists and holds the marker file, creating the file when absent. It
     * does not create the root folder itself, and any exception is printed and yields false.
     */
    public static boolean checkAndCreateWorkspaceRoot(String wsRoot) {
        try {
            File fRoot = new File(wsRoot);
            if (!fRoot.exists())
                return false;

            File dotFile = new File(wsRoot + File.separator + WS_IDENTIFIER);
            if (!dotFile.exists()) {
                if (!dotFile.createNewFile())
                    return false;
            }

            return true;
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to an empty string when user.home is unset; a home of /home/u gives
     * /home/u/Documents on Unix-like systems.
     */
    private String getWorkspacePathSuggestion() {

        String uHome = System.getProperty("user.home");
        if (uHome == null)
            uHome = "";
        else
            uHome += File.separator + "Documents";

        return uHome;
    }

    private Callback[] callbackArray;

    /**
     * Runs the login callbacks. The dialog is opened only when no user named username is stored
     * yet. The call then blocks, polling every 100 ms, until a completed OK, Cancel or closing the
     * shell sets processCallbacks. The flag is reset afterwards so the next call waits again.
     */
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        // Stored so that internalHandle, run later on the worker thread, reaches the same array
        // through getCallbacks.
        callbackArray = callbacks;
        Display display = Display.getDefault();
        DesktopDB prodottoDb = new DesktopDB();
        try {
            // A database error here goes to the SQLException branch below, which shows an error
            // dialog and returns without filling callbacks or throwing.
            if (!prodottoDb.verificaUtente(username)) {
                display.syncExec(new Runnable() {

                    public void run() {
                        isCancelled = false;
                        // A non-blocking open lets syncExec return at once, so the UI thread keeps
                        // serving the dialog while this thread goes on to wait.
                        setBlockOnOpen(false);
                        open();

                    }
                });
            } else {
                processCallbacks = true;
            }

            // Wait until the dialog is closed (or the user already exists)
            ModalContext.run(new IRunnableWithProgress() {
                // With fork true, ModalContext runs this on a separate thread while the display
                // keeps dispatching events, so the dialog stays responsive during the poll.
                public void run(IProgressMonitor monitor) {

                    while (!processCallbacks) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                    }

                    // Reset before filling, so a later handle call waits for a new signal.
                    processCallbacks = false;

                    if (!isCancelled())
                        internalHandle();
                }
            }, true, new NullProgressMonitor(), Display.getDefault());

        } catch (SQLException e1) {
            MessageDialog.openError(Display.getDefault().getActiveShell(), "Error",
                    e1.getMessage());
        } catch (Exception e) {
            // Other failures, such as an interrupted or failing ModalContext run, become the cause
            // of an IOException, the checked type handle may throw.
            IOException ioe = new IOException();
            ioe.initCause(e);
            throw ioe;
        }
    }

    /**
     * Sets the name on each NameCallback and the password on each PasswordCallback; callbacks of
     * other types are skipped without raising UnsupportedCallbackException.
     */
    public void internalHandle() {
        Callback[] callbacks = getCallbacks();
        for (int i = 0; i < callbacks.length; i++) {
            if (callbacks[i] instanceof NameCallback) {
                ((NameCallback) callbacks[i]).setName(username);

            } else if (callbacks[i] instanceof PasswordCallback) {
                ((PasswordCallback) callbacks[i]).setPassword(password);

            }
        }
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public Callback[] getCallbacks() {
        return callbackArray;
    }

}
