/*
 * Shows a view listing the ZIP files found in the repository folder, lets the user add files to be
 * prepared, delete listed files, and send those waiting to be sent. The constructor scans the
 * repository into the shared FileList before any widget exists; createPartControl then builds the
 * widgets and, last of all, calls initDataBindings, which ties the table, the detail fields and
 * the delete button to that list. Each of the three button listeners works on the same FileList:
 * preparing and sending run as jobs in a monitor dialog, while deleting edits the list and the
 * repository directly.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.views;

import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.jobs.boundary.RcpMonitorDialog;
import it.talvalix.rcp.jobs.util.JobUtil;
import it.talvalix.rcp.ricetteSsa.models.FileList;
import it.talvalix.rcp.ricetteSsa.models.FileSSA;
import it.talvalix.rcp.ricetteSsa.models.StatiFile;
import it.talvalix.rcp.sanita.ricetteSsa.application.dialogs.UtenteDialog;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.InviaFileJob;
import it.talvalix.rcp.sanita.ricetteSsa.application.jobs.PreparaFileJob;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Constants;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Directory;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.RicercaFile;
import it.talvalix.rcp.sanita.ricetteSsa.application.utils.Utils;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.beans.typed.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;

public class PreparaFileView extends ViewPart {
	/**
	 * Identifier under which the workbench knows this view.
	 */
	public static final String ID = "RicetteSsa.preparaFile.view";

	/**
	 * Single model shared by the repository scan, the prepare and send jobs, the delete listener
	 * and the table binding; it is created at field initialisation so the constructor can fill it.
	 */
	private FileList listaFile = new FileList();
	private Table table;
	private TableViewer tableViewer;
	private Button BtnCancellaFile;
	private Button aggiungiFile;
	private Text statoText;
	private Text protocolloText;
	private Text sProtText;
	private Text dataInvioText;
	private Text descEsitoText;
	/**
	 * Kept so the delete listener can ask the bindings to push values back to the model after a
	 * removal.
	 */
	private DataBindingContext m_bindingContext;

	/**
	 * Fills listaFile from the repository before the UI exists, so the table shows those files as
	 * soon as initDataBindings sets the viewer input.
	 */
	public PreparaFileView() throws Exception {
		searchFileRepository();
	}

	/**
	 * Create contents of the view part.
	 * 
	 * @param shell
	 */
	@Override
	public void createPartControl(Composite shell) {
		// Outer composite with zero margins and spacing; its one column stacks the button bar
		// above the scrolled area.
		Composite composite = new Composite(shell, SWT.BORDER);
		GridLayout gl_composite = new GridLayout();
		gl_composite.verticalSpacing = 0;
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		gl_composite.horizontalSpacing = 0;

		composite.setLayout(gl_composite);

		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// Two columns so each icon button sits to the left of its describing label.
		GridLayout gl_composite_1 = new GridLayout(2, false);
		gl_composite_1.marginBottom = 8;
		composite_1.setLayout(gl_composite_1);

		aggiungiFile = new Button(composite_1, SWT.NONE);
		aggiungiFile.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ADD));
		aggiungiFile.addSelectionListener(new PreparaFileAction());

		Label lblAggiungiFileDa = new Label(composite_1, SWT.NONE);
		lblAggiungiFileDa.setText("aggiungi file da validare");

		BtnCancellaFile = new Button(composite_1, SWT.NONE);
		BtnCancellaFile.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE));
		BtnCancellaFile.addSelectionListener(new cancellaFile());
		// Starts disabled; initDataBindings later drives the enabled state from the table
		// selection.
		BtnCancellaFile.setEnabled(false);

		Label lblCancellaFileDalla = new Label(composite_1, SWT.NONE);
		lblCancellaFileDalla.setText("cancella file dalla lista");

		// Four editors, indexed by column position and handed to the viewer together by
		// setCellEditors.
		final CellEditor editors[] = new CellEditor[4];

		ScrolledComposite scrolledComposite = new ScrolledComposite(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		// The group is the scrolled content, holding the table, the detail panel and the send
		// button in one column.
		Group group = new Group(scrolledComposite, SWT.FILL);
		GridLayout gl_group = new GridLayout(1, false);
		gl_group.verticalSpacing = 8;
		group.setLayout(gl_group);
		group.setText("File validati");

		Composite tabellaFile = new Composite(group, SWT.NONE);
		GridData gd_tabellaFile = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Keeps at least 100 pixels of table visible when the view is short.
		gd_tabellaFile.minimumHeight = 100;
		tabellaFile.setLayoutData(gd_tabellaFile);
		// TableColumnLayout splits the width by the ColumnWeightData weights set below.
		TableColumnLayout layout = new TableColumnLayout();
		tabellaFile.setLayout(layout);

		tableViewer = new TableViewer(tabellaFile, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		editors[0] = new CheckboxCellEditor(table);
		TextCellEditor nomeFile = new TextCellEditor(table);
		editors[1] = nomeFile;
		TextCellEditor dataAccoglienza = new TextCellEditor(table);
		editors[2] = dataAccoglienza;
		TextCellEditor dimTextEditor = new TextCellEditor(table);
		editors[3] = dimTextEditor;
		tableViewer.setCellEditors(editors);

		TableViewerColumn nomeFileColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnNomeFile = nomeFileColumn.getColumn();
		// Weights 3:1:1:1 with a 20-pixel minimum: at 600 pixels of table width the name column
		// gets 300 and the other three 100 each.
		layout.setColumnData(tblclmnNomeFile, new ColumnWeightData(3, 20, true));
		tblclmnNomeFile.setText("Nome File");

		TableViewerColumn dataValidazioneColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnDataValidazione = dataValidazioneColumn.getColumn();
		layout.setColumnData(tblclmnDataValidazione, new ColumnWeightData(1, 20, true));
		tblclmnDataValidazione.setText("Data Validazione");

		TableViewerColumn DimensioneColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnDimensione = DimensioneColumn.getColumn();
		layout.setColumnData(tblclmnDimensione, new ColumnWeightData(1, 20, true));
		tblclmnDimensione.setText("Dimensione");

		TableViewerColumn StatoColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnStato = StatoColumn.getColumn();
		layout.setColumnData(tblclmnStato, new ColumnWeightData(1, 20, true));
		tblclmnStato.setText("Stato");

		Composite detailComposite = new Composite(group, SWT.BORDER);
		GridData gd_detailComposite = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		// Fixed height so the five read-only detail rows keep their room whatever the table size.
		gd_detailComposite.heightHint = 230;
		detailComposite.setLayoutData(gd_detailComposite);
		GridLayout gridLayout_2 = new GridLayout();
		gridLayout_2.numColumns = 2;
		detailComposite.setLayout(gridLayout_2);

		Label descriptionLabel = new Label(detailComposite, SWT.NONE);
		GridData gd_descriptionLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_descriptionLabel.heightHint = 30;
		descriptionLabel.setLayoutData(gd_descriptionLabel);
		descriptionLabel.setText("Dettaglio Invio: ");
		// Empty label fills the second grid cell, so the label/text pairs below each start on a
		// new row.
		new Label(detailComposite, SWT.NONE);
		Label labelStato = new Label(detailComposite, SWT.NONE);
		labelStato.setText("Stato:");
		statoText = new Text(detailComposite, SWT.BORDER | SWT.READ_ONLY);
		statoText.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
		statoText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label protocolloLabel = new Label(detailComposite, SWT.NONE);
		protocolloLabel.setText("Protocollo:");
		protocolloText = new Text(detailComposite, SWT.BORDER | SWT.READ_ONLY);
		protocolloText.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
		protocolloText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label sProtLabel = new Label(detailComposite, SWT.NONE);
		sProtLabel.setText("Super protocollo:");
		sProtText = new Text(detailComposite, SWT.BORDER | SWT.READ_ONLY);
		sProtText.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
		sProtText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label dataInvioLabel = new Label(detailComposite, SWT.NONE);
		dataInvioLabel.setText("Data accoglienza file:");
		dataInvioText = new Text(detailComposite, SWT.BORDER | SWT.READ_ONLY);
		dataInvioText.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
		dataInvioText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label descEsitoLabel = new Label(detailComposite, SWT.NONE);
		descEsitoLabel.setText("Descrizione esito invio:");
		descEsitoText = new Text(detailComposite, SWT.BORDER | SWT.READ_ONLY);
		descEsitoText.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
		descEsitoText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Button btnInvioFile = new Button(group, SWT.NONE);
		btnInvioFile.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		btnInvioFile.setText("Invia File");
		scrolledComposite.setContent(group);
		// The minimum size is the group's preferred size, so the scrolled composite shows
		// scrollbars only when the view is smaller than that.
		scrolledComposite.setMinSize(group.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		btnInvioFile.addSelectionListener(new InviaFileAction());
		// Must come after every widget it observes has been created; the context is kept for the
		// delete listener.
		m_bindingContext = initDataBindings();
	}

	@Override
	public void setFocus() {
	}

	/**
	 * Asks the user for one or more files, turns their bare names into full paths and hands them
	 * with listaFile to a PreparaFileJob run under a monitor dialog.
	 */
	class PreparaFileAction extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			FileDialog dd = new FileDialog(Display.getDefault().getActiveShell(), SWT.MULTI);
			dd.setText("Scegli file...");
			// Only files with the extension held in Constants.EXT_XML are offered; the dialog
			// opens on the workspace root.
			dd.setFilterExtensions(new String[] { "*" + Constants.EXT_XML });
			dd.setFilterPath(RCPHandlerUtil.getWorkspaceRoot());
			String fileDaValidare = dd.open();
			// A null result means the dialog was cancelled, so nothing is started.
			if (fileDaValidare == null) {
				LogUtil.log(this, 1, "nessun file selezionato");
				return;
			} else {
				System.err.println(fileDaValidare);
				StringBuffer buf = null;
				// getFileNames returns names without folder, so each entry is rewritten in place
				// with the dialog's filter path in front.
				String[] files = dd.getFileNames();
				for (int i = 0, n = files.length; i < n; i++) {
					buf = new StringBuffer();
					buf.append(dd.getFilterPath());
					// Adds a separator only when the path lacks a trailing one: path "C:\dati" and
					// name "a.xml" give "C:\dati\a.xml", while "C:\" gives "C:\a.xml" with no
					// doubled separator.
					if (buf.charAt(buf.length() - 1) != File.separatorChar) {
						buf.append(File.separatorChar);
					}
					buf.append(files[i]);
					files[i] = buf.toString();
				}
				PreparaFileJob job = new PreparaFileJob(listaFile, files);
				RcpMonitorDialog dialogJob = JobUtil.createDialogMonitorJob(job);
				dialogJob.show();
			}
		}
	}

	/**
	 * Sends the files waiting in listaFile: checks there is at least one, asks for confirmation
	 * with the count, collects credentials, then runs an InviaFileJob in a monitor dialog.
	 */
	class InviaFileAction extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			int i = listaFile.getNumFileDaInviare();
			// With nothing to send, only an error dialog is shown and no job is created.
			if (i == 0) {
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Errore invio",
						"Non è presente nessun file da inviare nella lista");
			} else {
				boolean confermaInvio = MessageDialog.openConfirm(Display.getDefault().getActiveShell(),
						"Conferma Invio", "Si sta/stanno per inviare " + i + " Files. Confermare per procedere con l'invio.");
				if (confermaInvio) {

					UtenteDialog authDialog = new UtenteDialog(Display.getDefault().getActiveShell());
					// Closing or cancelling the credentials dialog stops the send after
					// confirmation was already given.
					if (authDialog.open() != Window.OK) {
						return;
					}

					String user = authDialog.getUsername();
					String pass = authDialog.getPassword();

					InviaFileJob job = new InviaFileJob(listaFile, user, pass);
					RcpMonitorDialog dialogJob = JobUtil.createDialogMonitorJob(job);
					dialogJob.show();
				}
			}
		}
	}

	/**
	 * Removes the selected file from the list; a file not yet sent is also deleted from the
	 * repository folder, while a sent one is only dropped from the table.
	 */
	class cancellaFile extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			IStructuredSelection fileSsaSelection = (IStructuredSelection) tableViewer.getSelection();
			// Only the first selected element is used; the table is single-selection and the
			// button is enabled only while a row is selected.
			FileSSA fileSsa = (FileSSA) fileSsaSelection.getFirstElement();

			String dialogTitle = "Conferma cancellazione";
			String dialogMessage = null;

			// The message depends on the sent flag because the two cases differ in whether the
			// file on disk is removed.
			if (fileSsa.isInviato()) {
				dialogMessage = "Il file " + fileSsa.getNomeFile()
						+ " che si vuole cancellare risulta già inviato, quindi verrà solamente cancellato dalla visualizzazione, procedere?";
			} else {
				dialogMessage = "Il file verrà rimosso anche dalla cartella repository, sei sicuro di cancellare il file "
						+ fileSsa.getNomeFile() + "?";

			}
			boolean confirm = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), dialogTitle,
					dialogMessage);

			if (confirm) {
				try {
					// Repository relative path joined with the file name by '/', naming the ZIP
					// found by the initial scan.
					IRelativePath dirRepo = new RelativePath(
							Directory.getRelativePath("repository").toString() + '/' + fileSsa.getNomeFile());
					FileSystemUtil fileSystemUtil = new FileSystemUtil();

					if (!fileSsa.isInviato()) {
						// The disk delete comes before the list removal, so if it throws the row
						// stays listed and the error dialog is shown.
						fileSystemUtil.deleteFile(dirRepo);
					}
					listaFile.removeFile(fileSsa);
					// Pushes target values back to the model after the removal, so the bound state
					// follows the shorter list.
					m_bindingContext.updateModels();
				} catch (Exception e1) {
					MessageDialog.openError(Display.getDefault().getActiveShell(), "errore",
							"errore nella cancellazione del file " + fileSsa.getNomeFile());
				}
			}
		}
	}

	/**
	 * Builds one FileSSA per ZIP found in the repository folder, with name, readable size,
	 * validation date from the file's last-modified time and an initial state, and appends each to
	 * listaFile.
	 */
	private void searchFileRepository() throws Exception {
		FileSSA fileSSA = null;
		File fileZip = null;
		try {
			IRelativePath dirRepo = new RelativePath(Directory.getRelativePath("repository").toString());
			RicercaFile search = new RicercaFile();

			File[] fileTrovati = search.cercaPerEstensione(dirRepo, Constants.EXT_ZIP);

			for (int i = 0; i < fileTrovati.length; i++) {
				fileSSA = new FileSSA();
				fileZip = fileTrovati[i];
				fileSSA.setNomeFile(fileZip.getName());
				fileSSA.setDimensione(Utils.readableFileSize(fileZip.length()));
				// The last-modified time in milliseconds becomes the text shown as validation
				// date.
				Long lastModified = fileZip.lastModified();
				fileSSA.setDataValidazione(Utils.convertLongInDateString(lastModified));
				// Files over the size limit checked by Utils.isFileToBig get the DIM_MAX state
				// instead of DA_INVIARE.
				if (!Utils.isFileToBig(fileZip.length())) {
					fileSSA.setDescStato(StatiFile.DA_INVIARE);
				} else {
					fileSSA.setDescStato(StatiFile.DIM_MAX);
				}
				fileSSA.setNomeFile(fileZip.getName());
				listaFile.addFile(fileSSA);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the view: row selection drives the delete button, the selected FileSSA drives the five
	 * detail fields, and the FileList property drives the table rows and columns.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeSingleSelectionIndexTableObserveWidget = WidgetProperties.singleSelectionIndex()
				.observe(table);
		IObservableValue enabledBtnCancellaFileObserveValue = PojoProperties.value("enabled").observe(BtnCancellaFile); //$NON-NLS-1$
		// Selection index flows to the button's enabled flag through SelectionUpdateValueStrategy;
		// POLICY_NEVER stops the button state from flowing back to the selection.
		bindingContext.bindValue(observeSingleSelectionIndexTableObserveWidget, enabledBtnCancellaFileObserveValue,
				new SelectionUpdateValueStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		IObservableValue observeSingleSelectionTableViewer = ViewerProperties.singleSelection().observe(tableViewer);
		// observeDetail follows whichever FileSSA is selected, so the field switches to the new
		// row's descStato on each selection change.
		IObservableValue tableViewerStatoObserveDetailValue = BeanProperties
				.value(FileSSA.class, "descStato", String.class).observeDetail(observeSingleSelectionTableViewer);
		IObservableValue observeTextStatoTextObserveWidget = WidgetProperties.text(SWT.Modify).observe(statoText);
		// Null strategies use the defaults in both directions; the text widgets are read-only, so
		// values in practice flow from the model to the field.
		bindingContext.bindValue(tableViewerStatoObserveDetailValue, observeTextStatoTextObserveWidget, null, null);
		// Each detail field gets its own selection observable over the same viewer, paired with
		// one FileSSA property.
		IObservableValue observeSingleSelectionTableViewer_1 = ViewerProperties.singleSelection().observe(tableViewer);
		IObservableValue tableViewerProtocolloObserveDetailValue = BeanProperties
				.value(FileSSA.class, "protocollo", String.class).observeDetail(observeSingleSelectionTableViewer_1);
		IObservableValue observeTextProtocolloTextObserveWidget = WidgetProperties.text(SWT.Modify).observe(protocolloText);
		bindingContext.bindValue(tableViewerProtocolloObserveDetailValue, observeTextProtocolloTextObserveWidget, null,
				null);
		IObservableValue observeSingleSelectionTableViewer_2 = ViewerProperties.singleSelection().observe(tableViewer);
		IObservableValue tableViewerSuperprotocolloObserveDetailValue = BeanProperties
				.value(FileSSA.class, "superprotocollo", String.class).observeDetail(observeSingleSelectionTableViewer_2);
		IObservableValue observeTextSProtTextObserveWidget = WidgetProperties.text(SWT.Modify).observe(sProtText);
		bindingContext.bindValue(tableViewerSuperprotocolloObserveDetailValue, observeTextSProtTextObserveWidget, null,
				null);
		IObservableValue observeSingleSelectionTableViewer_3 = ViewerProperties.singleSelection().observe(tableViewer);
		IObservableValue tableViewerDataAccoglienzaObserveDetailValue = BeanProperties
				.value(FileSSA.class, "dataAccoglienza", String.class).observeDetail(observeSingleSelectionTableViewer_3);
		IObservableValue observeTextDataInvioTextObserveWidget = WidgetProperties.text(SWT.Modify).observe(dataInvioText);
		bindingContext.bindValue(tableViewerDataAccoglienzaObserveDetailValue, observeTextDataInvioTextObserveWidget, null,
				null);
		IObservableValue observeSingleSelectionTableViewer_4 = ViewerProperties.singleSelection().observe(tableViewer);
		IObservableValue tableViewerDescEsitoObserveDetailValue = BeanProperties
				.value(FileSSA.class, "descEsito", String.class).observeDetail(observeSingleSelectionTableViewer_4);
		IObservableValue observeTextDescEsitoTextObserveWidget = WidgetProperties.text(SWT.Modify).observe(descEsitoText);
		bindingContext.bindValue(tableViewerDescEsitoObserveDetailValue, observeTextDescEsitoTextObserveWidget, null,
				null);
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// Observes the four listed properties on every element the content provider knows, so a
		// cell repaints when a job changes that property on its FileSSA.
		IObservableMap[] observeMaps = Properties.observeEach(listContentProvider.getKnownElements(), BeanProperties.values(FileSSA.class,
				new String[] { "nomeFile", "dataValidazione", "dimensione", "descStato" }));
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
		tableViewer.setContentProvider(listContentProvider);
		// The table input is the FileList's "listaFile" list property, so rows follow additions
		// and removals as that property reports them.
		IObservableList listaFileListaFileObserveList = BeanProperties.list("listaFile").observe(listaFile);
		tableViewer.setInput(listaFileListaFileObserveList);
		return bindingContext;
	}
}
