/*
 * Builds a perspective-switching menu. fill lists every registered perspective, moves the welcome
 * one to the front and checks the active one. A shared listener then switches the active page to
 * the chosen perspective and closes the intro. Each item keeps its descriptor as keyed data, and
 * both fill and the listener use the active perspective's description as the key.
 */
package it.talvalix.rcp.core.menus;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;

/**
 * Nuovo item per il menu Window
 */

public class PerspectiveSwitcherMenu extends ContributionItem {

	/**
	 * One stateless listener is shared by every item, because it reads its target from the item it
	 * receives.
	 */
	private final SelectionListener menuListener = new SwitchPerspectiveMenuListener();

	private static final String WELCOME = "introPerspective";

	public PerspectiveSwitcherMenu() {
	}

	public PerspectiveSwitcherMenu(final String id) {
		super(id);
	}

	@Override
	public void fill(Menu menu, int index) {

		String currentPerspective = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().getPerspective()
				.getId();
		IPerspectiveRegistry perspReg = PlatformUI.getWorkbench()
				.getPerspectiveRegistry();
		IPerspectiveDescriptor[] perspectives = perspReg.getPerspectives();
		// Sorts the registry array in place before any item is created, so the welcome perspective
		// gets index 0.
		orderPerspectives(perspectives);

		for (int i = 0; i < perspectives.length; i++) {
			IPerspectiveDescriptor persp = perspectives[i];
			// Items go in at positions 0 to n-1 in sorted order, so they come before any other
			// items already in the menu.
			MenuItem menuItem = new MenuItem(menu, SWT.RADIO, i);
			menuItem.setData(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage()
					.getPerspective().getDescription(), persp);
			menuItem.setText(persp.getLabel());
			// The image holds an OS resource, so it is disposed together with its menu item below.
			final Image image = persp.getImageDescriptor().createImage();
			menuItem.setImage(image);
			menuItem.addDisposeListener(new DisposeListener() {

				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
			menuItem.addSelectionListener(menuListener);

			if (persp.getId().equals(currentPerspective))
				menuItem.setSelection(true);
		}
	}

	/**
	 * Posiziono in prima posizione la perspective welcome
	 */
	private void orderPerspectives(IPerspectiveDescriptor[] perspectives) {
		IPerspectiveDescriptor welcomeIPerpectiveDescriptor = null;
		int welcomePosition = 0;
		for (int i = 0; i < perspectives.length; i++) {
			IPerspectiveDescriptor perspectiveDescriptor = perspectives[i];
			// Only the first id containing the marker is moved. If none matches, welcomePosition
			// stays 0 and the array is left as it was.
			if (perspectiveDescriptor.getId().contains(WELCOME)) {
				welcomePosition = i;
				welcomeIPerpectiveDescriptor = perspectives[i];
				break;
			}
		}

		// se la posizione della perspective welcome è differente sostituisco i
		// IPerpectiveDescriptor
		if (welcomePosition != 0) {
			// Shifts the earlier entries one place right to free index 0, so [A, B, W, C] with W
			// at 2 becomes [W, A, B, C].
			for (int i = welcomePosition - 1; i >= 0; i--) {
				perspectives[i + 1] = perspectives[i];
			}
			perspectives[0] = welcomeIPerpectiveDescriptor;
		}
	}

	@Override
	public final boolean isDynamic() {
		// JFace refills a dynamic item each time the menu is shown, so the radio check follows the
		// current perspective.
		return true;
	}

	private static final class SwitchPerspectiveMenuListener extends
			SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent event) {
			MenuItem widget = (MenuItem) event.widget;
			// SWT also sends a selection event to the radio item being unchecked, so only the
			// newly checked item acts.
			if (widget.getSelection()) {
				IWorkbenchPage page = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				if (page != null) {
					IPerspectiveDescriptor persp = (IPerspectiveDescriptor) widget
							.getData(PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getActivePage()
									.getPerspective().getDescription());
					page.setPerspective(persp);
					IIntroManager introManager = PlatformUI.getWorkbench()
							.getIntroManager();
					IIntroPart intro = PlatformUI.getWorkbench()
							.getIntroManager().getIntro();
					introManager.closeIntro(intro);
				}
			}
		}
	}
}
