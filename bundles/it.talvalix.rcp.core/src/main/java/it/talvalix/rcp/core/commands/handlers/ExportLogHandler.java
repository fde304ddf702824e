/*
 * Exports an application log to a location the user picks in a save dialog, either as a plain copy
 * or as a zip. execute maps the command's file parameter to a workspace-relative source and
 * pre-fills the dialog with the application name plus an extension. It checks that the source
 * exists under the workspace root, then calls createFile, which dispatches to copyFile or zipFile.
 * zipFile compresses into a temporary zip beside the source, exports it to the chosen path and
 * deletes it. Zip and RCP failures become IOException, so execute can show the error.
 */
package it.talvalix.rcp.core.commands.handlers;

import it.talvalix.rcp.core.entity.ConfigurationItems;
import it.talvalix.rcp.core.properties.Messages;
import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.interfaces.IAbsolutePath;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.util.AbsolutePath;
import it.talvalix.rcp.util.RCPException;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.rcp.zip.exceptions.ZipException;
import it.talvalix.rcp.zip.factory.ZipFactory;
import it.talvalix.rcp.zip.interfaces.IZipFactory;
import it.talvalix.rcp.zip.interfaces.IZipUtil;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Handler che consente di esportare il contenuto dei log su di un file (esempio FileSystem).
 */
public class ExportLogHandler extends AbstractHandler {
    /**
     * Id of the command parameter read in execute; its value (LOG, SESSIONLOG or LOGZIP) selects
     * which log is exported and how.
     */
    private static String FILE = "it.talvalix.rcp.core.export.log.file";
    private static String[] LOG_EXTENSIONS = {"*.log"};
    private static String[] ZIP_EXTENSIONS = {"*.zip"};

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // Null when the command was run without the parameter; that case skips straight to the
        // error dialog at the end of execute.
        final String param = event.getParameter(FILE);
        String src = "";
        boolean isZip = false;
        LogUtil.log(
                this, 1, "export log:" + event.getCommand().getId() + " parameter:" + param);
        if (param != null) {
            final FileDialog fd;
            String filename = "";
            String estension = "";

            fd = new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);

            // For any other parameter value, src, filename and the extension stay empty, isZip
            // stays false and no filter extension is set.
            if (param.equals("LOG")) {

                // Appended as-is to RCPHandlerUtil.getWorkspaceRoot() in the existence check, with
                // no separator inserted between them.
                src = "logs/rcp.log";
                filename = ConfigurationItems.getAppName();
                estension = ".log";

                fd.setFilterExtensions(ExportLogHandler.LOG_EXTENSIONS);

            } else if (param.equals("SESSIONLOG")) {
                src = "logs/sessionrcp.log";
                filename = ConfigurationItems.getAppName();
                estension = ".log";

                fd.setFilterExtensions(ExportLogHandler.LOG_EXTENSIONS);
            } else if (param.equals("LOGZIP")) {

                // Exports the same rcp.log as LOG; only isZip, the extension and the dialog filter
                // differ.
                src = "logs/rcp.log";
                isZip = true;
                filename = ConfigurationItems.getAppName();
                estension = ".zip";

                fd.setFilterExtensions(ExportLogHandler.ZIP_EXTENSIONS);
            }

            // For example, if getAppName returns Desk, LOGZIP suggests Desk.zip and LOG suggests
            // Desk.log.
            fd.setFileName(filename + estension);

            // With overwrite enabled, the dialog asks the user to confirm before an existing file
            // is selected.
            fd.setOverwrite(true);

            // Checked before the dialog opens, so the user is never asked for a destination when
            // there is nothing to export.
            if (!new File(RCPHandlerUtil.getWorkspaceRoot() + src).exists()) {
                MessageDialog.openError(
                        Display.getDefault().getActiveShell(),
                        Messages.ExportLogHandler_Error,
                        "File " + src + Messages.ExportLogHandler_NotFound);

            } else {
                // open returns null when the user cancels, which the else branch below only logs.
                final String dest = fd.open();

                LogUtil.log(this, 1, "in: " + src + " out:" + dest);

                if (dest != null) {
                    // A failure of the zipped export reaches this point as IOException: it is
                    // logged and shown to the user. copyFile only logs its own RCPException.
                    try {
                        createFile(src, dest, isZip);
                    } catch (final IOException e) {
                        LogUtil.log(this, 4, "errore IO", e);
                        MessageDialog.openError(
                                Display.getDefault().getActiveShell(),
                                Messages.ExportLogHandler_Error,
                                Messages.ExportLogHandler_OperationFailed);

                    }
                } else {
                    LogUtil.log(this, 2, "azione annullata dall'utente");
                }
            }
        } else {
            MessageDialog.openError(
                    Display.getDefault().getActiveShell(),
                    Messages.ExportLogHandler_Error,
                    Messages.ExportLogHandler_OperationFailed);
        }

        return null;
    }

    /**
     * Metodo chiamato per la cretazione del file di log esportato
     *
     * @param src   <code>String</code> path del file di log da esportare (relativo alla workspacr)
     * @param dest  <code>String</code> path di destinazione corrispondente alla scelta operata dall'utente
     * @param isZip <code>boolean</code> flag to indicate if you want get a compressed file
     * @throws IOException
     */
    public void createFile(final String src,
                           final String dest,
                           final boolean isZip) throws IOException {
        LogUtil.log(this, 2, "e' un file zip:" + isZip);
        if (isZip) {
            zipFile(src, dest);
        } else {
            copyFile(src, dest);
        }
    }

    /**
     * Method use to zip
     *
     * @param src  <code>String</code> path of input file
     * @param dest <code>String</code> path of output file
     * @throws IOException
     */
    public void zipFile(final String src,
                        final String dest) throws IOException {
        final IZipFactory zf = ZipFactory.getInstance();
        final IZipUtil zipUtil = zf.getZipUtil();
        final FileSystemUtil fsu = new FileSystemUtil();
        try {
            // The temporary zip joins the source's folder with the destination's file name:
            // exporting logs/rcp.log to a path ending in Desk.zip compresses first into Desk.zip
            // inside the logs folder.
            final IRelativePath relativePathSrc = new RelativePath(src);
            final IAbsolutePath absolutePathDest = new AbsolutePath(dest);
            final IRelativePath relativePathTmp = new RelativePath(
                    relativePathSrc.getFolderPath() + absolutePathDest.getFileName());
            LogUtil.log(
                    this, 2, "inserisco file: " + relativePathSrc.getFileName() + " in temporaneo "
                    + relativePathTmp.getFolderPath() + absolutePathDest.getFileName(), true);
            try {
                // The first argument is the zip being created and the second is the file put into
                // it, matching the log message above.
                zipUtil.compress(relativePathTmp, relativePathSrc);
                fsu.exportFile(relativePathTmp, absolutePathDest);
            } finally {
                // The temporary zip is removed also when compress or exportFile fail.
                new File(relativePathTmp.getAbsolutePath()).delete();
            }
            LogUtil.log(this, 2, "log compresso creato in: " + dest);
        } catch (final ZipException e) {
            LogUtil.log(this, 4, Messages.ExportLogHandler_ExceptionCreationIn + dest,
                    true);
            throw new IOException(Messages.ExportLogHandler_ExceptionCreationIn + dest, e);
        } catch (final RCPException e) {
            LogUtil.log(this, 4, Messages.ExportLogHandler_ExceptionCreationIn + dest,
                    true);
            throw new IOException(Messages.ExportLogHandler_ExceptionCreationIn + dest, e);
        }
    }

    /**
     * Method uset to copy file
     *
     * @param src  path of input file
     * @param dest path of output file
     * @throws IOException
     */
    public void copyFile(final String src,
                         final String dest) throws IOException {
        try {
            final IRelativePath relativePathSrc = new RelativePath(src);
            final IAbsolutePath absolutePathDest = new AbsolutePath(dest);
            final FileSystemUtil fsu = new FileSystemUtil();
            // Copies the workspace-relative source straight to the absolute destination, with no
            // temporary file in between.
            fsu.exportFile(relativePathSrc, absolutePathDest);
        } catch (final RCPException e) {
            LogUtil.log(this, 4, Messages.ExportLogHandler_ExceptionCreationIn + dest,
                    true);
        }
    }

}
