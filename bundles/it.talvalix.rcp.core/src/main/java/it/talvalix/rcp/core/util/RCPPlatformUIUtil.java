package it.talvalix.rcp.core.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/************************************************************************
* Classe di utility per Apertura dialoghi, scrittura messaggi
************************************************************************/

public class RCPPlatformUIUtil {

	/** Type : int - Stores the identifier that represents the Confirmation message dialog. */
	  public static final int CONFIRM = 5;
	  /** Type : int - Stores the identifier that represents the Error message dialog. */
	  public static final int ERROR = 1;
	  /** Type : int - Stores the identifier that represents the Information message dialog. */
	  public static final int INFORMATION = 2;
	  /** Type : int - Stores the identifier that represents the Question message dialog. */
	  public static final int QUESTION = 3;
	  /** Type : int - Stores the identifier that represents the Question message dialog. */
	  public static final int QUESTION_WITH_CANCEL = 6;
	  /** Type : int - Stores the identifier that represents the Warning message dialog. */
	  public static final int WARNING = 4;
	  
	  /** Type : int - Stores the identifier that represents the CANCEL button. */
	  public static final int CANCEL = 1;
	  /** Type : int - Stores the identifier that represents the OK button. */
	  public static final int OK = 0;
	  /** Type : int - Stores the identifier that represents "no" button mask. */
	  public static final int NONE = 0;
	  /** Type : int - Stores the identifier that represents the message dialog shell. */
	  public static final int SHEET = 1 << 28;

	  /**
	   * dialogType takes one of the kinds above, which follow the MessageDialog values; OK (0) is
	   * passed as style, adding no SWT flags. True when the user answers OK or Yes.
	   */
	  public static boolean openDialog(int dialogType, Shell shell, String title, String msg) {
		  return MessageDialog.open(dialogType, shell, title, msg, OK);
	  }
	  
	  /**
	   * Returns CANCEL_STATUS when no status line manager is available and the message is not
	   * shown, otherwise OK_STATUS.
	   */
	  public static IStatus writeStatusMessage(String messaggio) {

		IStatusLineManager statusLineManager = RCPHandlerUtil
				.getStatusLineManager();

		if (statusLineManager == null) {
			return Status.CANCEL_STATUS;
		} else {
			statusLineManager.setMessage(messaggio);
			return Status.OK_STATUS;
		}

	}
}
