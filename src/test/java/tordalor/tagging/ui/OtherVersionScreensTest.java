/*
 * Reaches three more Tagging screens through their action classes: the dialog of tag categories,
 * the tag search and the tag cloud. It checks what they write to files, what they select and how
 * they are laid out. Each screen is opened with invokeLater so that the test thread is not held by
 * it, and is then awaited with Editor.awaitWindow. Category tags are checked by loading the
 * category's properties file under Editor.HOME.
 */
package tordalor.tagging.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.button;
import static seeme.Editor.element;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;
import static seeme.Editor.text;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import seeme.Editor;
import seeme.model.structure.Model;
import tordalor.tagging.ui.actions.TagCloudAction;
import tordalor.tagging.ui.actions.TagSearchAction;
import tordalor.tagging.ui.actions.TaggingDialogAction;

/** The screens of other versions, through their actions. */
public class OtherVersionScreensTest {

	/**
	 * The tags of a category are the keys of its properties file; a missing file throws, which is
	 * why the removal is checked with exists() instead.
	 */
	private static Properties category(String name) throws Exception {
		Properties tags = new Properties();
		try (FileInputStream in = new FileInputStream(
				new File(Editor.HOME, "plugins/plugins.Tagging/resources_for_tagged/" + name + ".properties"))) {
			tags.load(in);
		}
		return tags;
	}

	@Test
	public void theTaggingDialogKeepsCategoriesAndTheirTagsInTheirFiles() throws Exception {
		Editor.start();
		SwingUtilities.invokeLater(() -> new TaggingDialogAction().actionPerformed(null));
		TaggingDialog dialog = Editor.awaitWindow(TaggingDialog.class);
		JList tags = findAll(dialog, JList.class).get(0);
		// As their use here shows, text field 0 holds the category name, field 1 a new tag and
		// field 2 the new name of the selected tag.
		onEdt(() -> {
			findAll(dialog, JTextField.class).get(0).setText("projekt");
			button(dialog, text("tag.add")).doClick();
			findAll(dialog, JTextField.class).get(1).setText("entwurf");
			button(dialog, text("tag.add.tag")).doClick();
		});
		// Adding the category selects it in the first box, and adding the tag makes it the file's
		// only key.
		assertEquals("projekt", findAll(dialog, JComboBox.class).get(0).getSelectedItem());
		assertEquals(Collections.singleton("entwurf"), category("projekt").keySet());
		onEdt(() -> {
			tags.setSelectedValue("entwurf", false);
			findAll(dialog, JTextField.class).get(2).setText("fertig");
			button(dialog, text("tag.edit.tag")).doClick();
		});
		// Editing renames both the key in the file and the entry in the list, so entwurf becomes
		// fertig.
		assertEquals(Collections.singleton("fertig"), category("projekt").keySet());
		assertEquals("fertig", tags.getModel().getElementAt(0));
		onEdt(() -> {
			tags.setSelectedValue("fertig", false);
			button(dialog, text("tag.remove.tag")).doClick();
		});
		assertTrue(category("projekt").isEmpty());
		onEdt(() -> {
			findAll(dialog, JTextField.class).get(0).setText("projekt");
			button(dialog, text("tag.remove")).doClick();
		});
		assertFalse(new File(Editor.HOME, "plugins/plugins.Tagging/resources_for_tagged/projekt.properties").exists());
		// Removing the category deletes its file and leaves the box with one entry.
		assertEquals(1, findAll(dialog, JComboBox.class).get(0).getItemCount());
		onEdt(() -> dialog.dispose());
	}

	@Test
	public void theTagSearchShowsItsFieldAndHighlightsTheElementsWithTheTags() throws Exception {
		Model model = Editor.open("shop.cme");
		SwingUtilities.invokeLater(() -> new TagSearchAction().actionPerformed(null));
		TagSearchDialog dialog = Editor.awaitWindow(TagSearchDialog.class);
		// The content pane must be at least its preferred size, so that no field of the dialog is
		// cut off.
		assertTrue(onEdt(() -> {
			Dimension needed = dialog.getContentPane().getPreferredSize();
			return dialog.getContentPane().getWidth() >= needed.width && dialog.getContentPane().getHeight() >= needed.height;
		}));
		onEdt(() -> {
			findAll(dialog, JTextField.class).get(0).setText("wichtig");
			button(dialog, "OK").doClick();
		});
		// Searching wichtig must select Kunde and Bestellung, in that order.
		assertEquals(Arrays.asList(element(model, "Kunde"), element(model, "Bestellung")), model.getAllSelectedElements());
	}

	private static void clickName(TagCloudFrame cloud, String name) {
		onEdt(() -> {
			// Cloud names are labels whose text is the name followed by " * "; a MOUSE_CLICKED
			// event is sent to the label that matches.
			JLabel label = findAll(cloud, JLabel.class).stream().filter(l -> l.getText().equals(name + " * ")).findFirst().get();
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
	}

	/** @return the files the cloud lists, once each can be read and every name of the cloud is visible */
	private static List<Object> readableFiles(TagCloudFrame cloud) {
		return onEdt(() -> {
			List<JTable> tables = findAll(cloud, JTable.class);
			assertEquals(1, tables.size());
			JTable files = tables.get(0);
			// The table's parent must be tall enough for all rows, that is rowCount times
			// rowHeight, and every name label must end inside its parent, or the assertion fails
			// with that label's text.
			assertTrue(files.getParent().getHeight() >= files.getRowCount() * files.getRowHeight());
			for (JLabel name : findAll(cloud, JLabel.class)) {
				if (name.getText().endsWith(" * ")) {
					assertTrue(name.getText(), name.getY() + name.getHeight() <= name.getParent().getHeight());
				}
			}
			List<Object> listed = new ArrayList<>();
			for (int row = 0; row < files.getRowCount(); row++) {
				listed.add(files.getValueAt(row, 0));
			}
			return listed;
		});
	}

	@Test
	public void theTagCloudOfAFolderListsTheFilesOfEachClickedName() throws Exception {
		File folder = new File("stubs/models");
		File shop = new File(folder, "shop.cme");
		File oldFormat = new File(folder, "old-format.cme");
		Editor.start();
		SwingUtilities.invokeLater(() -> new TagCloudAction().actionPerformed(null));
		TagCloudDialog dialog = Editor.awaitWindow(TagCloudDialog.class);
		onEdt(() -> {
			findAll(dialog, JTextField.class).get(0).setText(folder.getAbsolutePath());
			// The OK click is queued once more from the event thread, so that onEdt returns before
			// the click opens the cloud.
			SwingUtilities.invokeLater(() -> button(dialog, "OK").doClick());
		});
		TagCloudFrame cloud = Editor.awaitWindow(TagCloudFrame.class);
		clickName(cloud, "Kunde");
		assertEquals(Arrays.asList(shop.getAbsolutePath()), readableFiles(cloud));
		clickName(cloud, "Antrag");
		assertEquals(Arrays.asList(oldFormat.getAbsolutePath()), readableFiles(cloud));
		onEdt(() -> cloud.dispose());
	}

	@Test
	public void theMostFrequentNameOfACloudGetsTheLargestSize() throws Exception {
		File folder = Files.createTempDirectory("cloud").toFile();
		for (int i = 0; i < 20; i++) {
			// Twenty copies of shop.cme give Kunde a count of 20; its label must then be 48
			// points, the size the test takes as the largest.
			Files.copy(new File("stubs/models/shop.cme").toPath(), new File(folder, i + ".cme").toPath());
		}
		Editor.start();
		SwingUtilities.invokeLater(() -> TagCloud.generateTagCloud(folder));
		TagCloudFrame cloud = Editor.awaitWindow(TagCloudFrame.class);
		assertEquals(48, (int) onEdt(() -> findAll(cloud, JLabel.class).stream()
				.filter(l -> l.getText().equals("Kunde * ")).findFirst().get().getFont().getSize()));
		onEdt(() -> cloud.dispose());
	}
}
