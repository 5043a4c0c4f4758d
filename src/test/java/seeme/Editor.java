package seeme;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import plugins.Tagging;

import seeme.gui.MainView;
import seeme.gui.SeeMeFrame;
import seeme.gui.SeeMeResourceGrabber;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

/**
 * Starts the editor stand-in once for all tests, with the SeeMe home in a
 * temporary folder, and drives its Swing parts.
 */
public final class Editor {
	/**
	 * Set up in the static initializer, so "seeme.home" is in place before any start reads it.
	 */
	public static final File HOME;
	private static SeeMeFrame frame;

	static {
		try {
			HOME = Files.createTempDirectory("seeme-home").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("seeme.home", HOME.getAbsolutePath());
	}

	private Editor() {
	}

	/** Starts the editor through the start, once. */
	public static synchronized SeeMeFrame start() {
		// The frame is made once and shared by every test in the run, so state one test leaves
		// behind stays for the next, except in models opened afresh.
		if (frame == null) {
			frame = onEdt(() -> SeeMeStart.start(SeeMeStart.SAMPLE));
		}
		return frame;
	}

	/** Opens a copy of a sample model as the current model. */
	public static Model open(String sample) throws IOException {
		start();
		// Each open copies the sample into a fresh temporary folder, so saving never touches
		// stubs/models.
		File copy = new File(Files.createTempDirectory("models").toFile(), sample);
		Files.copy(new File("stubs/models", sample).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		onEdt(() -> frame.open(copy));
		return SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel().getModel();
	}

	/** @return the element of the model with the given name */
	public static Element element(Model model, String name) {
		for (Element element : model.getAllElements()) {
			if (element.getName().getText().equals(name)) {
				return element;
			}
		}
		// The first element whose name text equals the name wins. Having none fails the test.
		throw new AssertionError("no element " + name);
	}

	public static void select(Model model, String... names) {
		List<Element> selection = new ArrayList<>();
		for (String name : names) {
			selection.add(element(model, name));
		}
		onEdt(() -> model.setSelectedElements(selection));
	}

	public static <T> T onEdt(Callable<T> work) {
		// Carries the result from the event thread back to the caller. Checked exceptions arrive
		// wrapped in IllegalStateException.
		AtomicReference<T> result = new AtomicReference<>();
		onEdt(() -> {
			try {
				result.set(work.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return result.get();
	}

	public static void onEdt(Runnable work) {
		try {
			// Runs directly when already on the event thread, because invokeAndWait throws when
			// called from it.
			if (SwingUtilities.isEventDispatchThread()) {
				work.run();
			} else {
				SwingUtilities.invokeAndWait(work);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks later, so that a modal dialog it opens does not block the test. */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** @return the showing window of the type, waiting for it up to ten seconds */
	public static <T extends Window> T awaitWindow(Class<T> type) {
		// 200 tries of 50 ms give the ten seconds. The first showing window of the type, in
		// Window.getWindows order, is returned.
		for (int i = 0; i < 200; i++) {
			T window = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing()) {
						return type.cast(w);
					}
				}
				return null;
			});
			if (window != null) {
				return window;
			}
			pause(50);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than losing it. The wait simply ends early.
			Thread.currentThread().interrupt();
		}
	}

	/** @return the components of the type below the root that match the text, if one is given */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A JMenu holds its items in its popup, not as children, so getMenuComponents is needed to
		// walk into submenus. The search is depth-first in component order.
		for (Component child : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	/** @return the button below the root with the text */
	public static AbstractButton button(Container root, String text) {
		for (AbstractButton button : findAll(root, AbstractButton.class)) {
			// Only an exact text match counts; a button without text never matches.
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** @return the text of the Tagging plug-in's bundle */
	public static String text(String key) {
		return SeeMeResourceGrabber.getText(Tagging.class, key);
	}

	/** @return how many pixels in the rectangle the canvas paints not white */
	public static int ink(Rectangle area) {
		MainView view = SeeMeContextFactory.getContext().getMainView();
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			Graphics2D g = image.createGraphics();
			view.paint(g);
			g.dispose();
		});
		int ink = 0;
		// The area must lie inside the view, or getRGB throws.
		for (int x = area.x; x < area.x + area.width; x++) {
			for (int y = area.y; y < area.y + area.height; y++) {
				// Alpha is masked off, so only pure white counts as no ink.
				ink += (image.getRGB(x, y) & 0xffffff) == 0xffffff ? 0 : 1;
			}
		}
		return ink;
	}

	/** Double clicks the cell of the table. */
	public static void doubleClick(JTable table, int row, int column) {
		onEdt(() -> {
			Rectangle cell = table.getCellRect(row, column, true);
			// One MOUSE_CLICKED event with click count 2, 2 px inside the cell, dispatched
			// directly instead of through the event queue.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 2, cell.y + 2, 2, false));
		});
	}

	/** @return the panel below the root with the titled border */
	public static JPanel titled(Container root, String title) {
		for (JPanel panel : findAll(root, JPanel.class)) {
			if (panel.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) panel.getBorder()).getTitle())) {
				return panel;
			}
		}
		throw new AssertionError("no panel " + title);
	}

	/** @return the item of the canvas popup menu for the element, following the path of labels */
	public static JMenuItem popupItem(Element element, String... path) {
		JPopupMenu popup = onEdt(() -> SeeMeContextFactory.getContext().getMainView().createPopupMenu(element));
		Container menu = popup;
		JMenuItem item = null;
		for (String label : path) {
			// Each label is looked up below the previous item, so a path walks nested menus. The
			// cast fails if a match is not a menu item.
			item = (JMenuItem) button(menu, label);
			menu = item;
		}
		return item;
	}
}
