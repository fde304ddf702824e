/*
 * Builds a welcome page: a header strip and a body stacked in a one-column grid, both painted with
 * the same image loaded from the bundle. The body holds a column of labels with a greeting and
 * short instructions. An image and a bold font are created while the controls are built and
 * released in dispose. Any exception during building is printed, and the view keeps whatever
 * widgets were made up to that point.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.views;

import java.io.InputStream;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;

public class WelcomeView extends ViewPart {
	public static final String ID = "it.talvalix.ricetteSsa.application.views.welcomeView";
	private Text welcomeTextArea = null;
	private Canvas talvalixCanvas = null;
	/**
	 * Created when the view object is constructed, from the display of the constructing thread,
	 * before any control exists.
	 */
	private Color background = new Color(Display.getCurrent(), 60, 99, 138);
	private FormToolkit toolkit = null;
	private ScrolledForm form = null;
	// Risorse native create in createPartControl e rilasciate in dispose
	// La stessa immagine fa da sfondo alla testata e al corpo
	private Image immagineSfondo = null;
	private Font myFont = null;

	@Override
	public void createPartControl (Composite parent) {
		try {

			// Children inherit the parent's background, so labels do not paint their own default
			// background over the image.
			parent.setBackgroundMode(SWT.INHERIT_DEFAULT);
			// Zero margins and spacing let the header and body fill the view edge to edge with no
			// gap between them.
			final GridLayout gl_parent = new GridLayout(1, false);
			gl_parent.marginHeight = 0;
			gl_parent.verticalSpacing = 0;
			gl_parent.marginWidth = 0;
			gl_parent.horizontalSpacing = 0;
			parent.setLayout(gl_parent);

			Composite testata = new Composite(parent, SWT.NONE);
			// The header grabs only horizontal space, so it keeps its computed height while the
			// body, which grabs both directions, takes the remaining height.
			testata.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			// The stream is closed as soon as the image is decoded; if the resource is absent the
			// chained call throws and the outer catch handles it.
			try (InputStream stream = Platform
					.getBundle("it.talvalix.rcp.sanita.ricetteSsa.application")
					.getResource(
							"intro/slate/graphics/contentpage/centro.gif").openStream()) {
				immagineSfondo = new Image(Display.getDefault(), stream);
			}
			testata.setBackgroundImage(immagineSfondo);

			Composite corpo = new Composite(parent, SWT.NONE);
			corpo.setBackgroundImage(immagineSfondo);
			Device device = Display.getCurrent();
			Color white = new Color(device, 255, 255, 255);
			corpo.setBackground(white);
			corpo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			final GridLayout gl_corpo = new GridLayout(1, false);
			gl_corpo.horizontalSpacing = 0;
			gl_corpo.verticalSpacing = 0;
			corpo.setLayout(gl_corpo);

			myFont = new Font(Display.getCurrent(), new FontData("Courier New", 12,
					SWT.BOLD));

			// Empty labels here and below serve as blank rows that push the text down the body.
			Label label = new Label(corpo, SWT.NONE);

			label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));

			Label lblNewLabel = new Label(corpo, SWT.NONE);
			lblNewLabel.setText("Benvenuto");
			
			lblNewLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
			final Label label_1 = new Label(corpo, SWT.NONE);

			label_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
			Label label_2 = new Label(corpo, SWT.NONE);
			label_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
			label_2.setText("");
			Label lblNewLabel_1 = new Label(corpo, SWT.NONE);
			lblNewLabel_1.setForeground(SWTResourceManager
					.getColor(SWT.COLOR_WIDGET_FOREGROUND));
			lblNewLabel_1.setText("Per iniziare scegliere una delle funzioni dalla pagina iniziale (help-->Pagina Iniziale) o dal menu file (File--> Funzioni).");
			
			lblNewLabel_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));

		} catch (Exception e) {
			// Printed rather than rethrown, so the view opens even if the image or a widget could
			// not be created.
			e.printStackTrace();
		}
	}
	
	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		// Null checks cover a build that failed before creating these resources.
		if (immagineSfondo != null) immagineSfondo.dispose();
		if (myFont != null) myFont.dispose();
		super.dispose();
	}

}
