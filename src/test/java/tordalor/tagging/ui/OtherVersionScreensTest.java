package tordalor.tagging.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.button;
import static seeme.Editor.element;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;
import static seeme.Editor.text;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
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

/** The screens of other versions, through their actions (J13). */
public class OtherVersionScreensTest {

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
		onEdt(() -> {
			findAll(dialog, JTextField.class).get(0).setText("projekt");
			button(dialog, text("tag.add")).doClick();
			findAll(dialog, JTextField.class).get(1).setText("entwurf");
			button(dialog, text("tag.add.tag")).doClick();
		});
		assertEquals("projekt", findAll(dialog, JComboBox.class).get(0).getSelectedItem());
		assertEquals(Collections.singleton("entwurf"), category("projekt").keySet());
		onEdt(() -> {
			tags.setSelectedValue("entwurf", false);
			findAll(dialog, JTextField.class).get(2).setText("fertig");
			button(dialog, text("tag.edit.tag")).doClick();
		});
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
		assertEquals(1, findAll(dialog, JComboBox.class).get(0).getItemCount());
		onEdt(() -> dialog.dispose());
	}

	@Test
	public void theTagSearchHighlightsTheElementsWithTheTags() throws Exception {
		Model model = Editor.open("shop.cme");
		SwingUtilities.invokeLater(() -> new TagSearchAction().actionPerformed(null));
		TagSearchDialog dialog = Editor.awaitWindow(TagSearchDialog.class);
		onEdt(() -> {
			findAll(dialog, JTextField.class).get(0).setText("offen");
			button(dialog, "OK").doClick();
		});
		assertEquals(Arrays.asList(element(model, "Ware")), model.getAllSelectedElements());
	}

	@Test
	public void theTagCloudOfAFolderListsTheFilesOfAClickedName() throws Exception {
		Editor.start();
		SwingUtilities.invokeLater(() -> new TagCloudAction().actionPerformed(null));
		TagCloudDialog dialog = Editor.awaitWindow(TagCloudDialog.class);
		onEdt(() -> {
			findAll(dialog, JTextField.class).get(0).setText(new File("stubs/models").getAbsolutePath());
			SwingUtilities.invokeLater(() -> button(dialog, "OK").doClick());
		});
		TagCloudFrame cloud = Editor.awaitWindow(TagCloudFrame.class);
		JLabel kunde = onEdt(() -> findAll(cloud, JLabel.class).stream().filter(l -> l.getText().equals("Kunde * "))
				.findFirst().get());
		onEdt(() -> kunde.dispatchEvent(new MouseEvent(kunde, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		JTable files = onEdt(() -> findAll(cloud, JTable.class).get(0));
		assertEquals(1, files.getRowCount());
		assertEquals(new File("stubs/models/shop.cme").getAbsolutePath(), files.getValueAt(0, 0));
		onEdt(() -> cloud.dispose());
	}
}
