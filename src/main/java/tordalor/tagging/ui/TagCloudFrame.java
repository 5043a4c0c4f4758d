/*
 * Shows the labels from TagCloud in a left-aligned flow panel on a grid-bag content pane, with a
 * Cancel button in the bottom row. Clicking a label strips its " * " suffix and asks
 * TagCloud.getTableData for the files of that name. The first click adds a table of those files
 * and an "Open Selected" button; later clicks only swap the table's model. The dialog is made
 * visible at the end of construction.
 */
package tordalor.tagging.ui;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.lang.NotImplementedException;
import org.apache.log4j.Logger;

import seeme.gui.SeeMeDialog;
import seeme.system.SeeMeContextFactory;

/**
 * A Frame that shows all tags as a TagCloud in order for selection
 * of one specific tag.
 */
public class TagCloudFrame extends SeeMeDialog {

	private static final long serialVersionUID = -287002960907477225L;

	private static final Logger LOGGER = Logger.getLogger(TagCloudFrame.class);

	private JButton cancelButton;
	private JButton okButton;

	private JPanel tagPanel;

	private JTable modelTable;

	/**
	 * Each label's text must end with the three characters " * ", as TagCloud builds it.
	 */
	public TagCloudFrame(final List labels) {
		super(SeeMeContextFactory.getContext().getSeeMeFrame(), true,
				SeeMeDialog.ICON_INFO, 0);
		initGUI(labels);
		this.setVisible(true);
	}

	private void initGUI(final List<JLabel> labels) {
		try {

			final GridBagLayout thisLayout = new GridBagLayout();
			// Three rows: tags at the top, the file table in the middle and buttons at the bottom.
			thisLayout.rowWeights = new double[] { 0.1, 0.1, 0.1 };
			thisLayout.rowHeights = new int[] { 7, 7, 3 };
			thisLayout.columnWeights = new double[] { 0.0, 0.1, 0.0 };
			thisLayout.columnWidths = new int[] { 7, 7, 7 };
			getContentPane().setLayout(thisLayout);

			tagPanel = new JPanel();
			final FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			tagPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			tagPanel.setLayout(flowLayout);

			for (final JLabel label : labels) {

				// Each listener captures its own label, so the clicked text is read when the click
				// happens.
				label.addMouseListener(new MouseListener() {

					@Override
					public void mouseClicked(final MouseEvent e) {
						// strip the trailing " * " added to each tag label
						final String searchTag = label.getText().substring(0,
								label.getText().length() - 3);

						initChooser(searchTag);

					}

					@Override
					public void mouseEntered(final MouseEvent e) {

					}

					@Override
					public void mouseExited(final MouseEvent e) {

					}

					@Override
					public void mousePressed(final MouseEvent e) {

					}

					@Override
					public void mouseReleased(final MouseEvent e) {

					}

				});

				tagPanel.add(label);
			}
			tagPanel.setSize(700, 500);
			tagPanel.setPreferredSize(new Dimension(700, 500));
			// The tag panel takes row 0 across the columns and stretches horizontally.
			getContentPane().add(
					tagPanel,
					new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
							new Insets(0, 5, 0, 5), 0, 0));

			LOGGER.debug("Fenster: " + tagPanel.getWidth() + "x"
					+ tagPanel.getHeight());

			cancelButton = new JButton();
			// Cancel goes in column 2 of the bottom row; the OK button added later takes column 0
			// of that row.
			getContentPane().add(
					cancelButton,
					new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(0, 5, 0, 5), 0, 0));
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent ae) {
					cancelActionPerformed(ae);
				}
			});
			setSize(800, 600);
		} catch (final Exception e) {
			LOGGER.error(e, e);
		}

	}

	private void initChooser(final String tag) {
		try {
			final Object[][] data = TagCloud.getTableData(tag);
			final Object[] columns = { "fileName", "No. Tags" };
			final TableModel model = new DefaultTableModel(data, columns);
			// The table, its scroll pane and the OK button are created only on the first click.
			if (modelTable != null) {
				// the table and its button are there: show the files of this name
				modelTable.setModel(model);
				return;
			}

			modelTable = new JTable(model);
			modelTable.setPreferredScrollableViewportSize(new Dimension(200, 200));
			// Shrinks the tag area's preferred size to make room for the table below it.
			tagPanel.setPreferredSize(new Dimension(300, 200));
			modelTable.setVisible(true);
			final JScrollPane pane = new JScrollPane(modelTable);
			getContentPane().add(
					pane,
					new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
							new Insets(0, 5, 0, 5), 0, 0));

			okButton = new JButton();
			getContentPane().add(
					okButton,
					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(0, 5, 0, 5), 0, 0));
			okButton.setText("Open Selected");
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent ae) {
					// Column 0 of each selected row holds the absolute path put there by
					// getTableData.
					final int[] rows = modelTable.getSelectedRows();

					for (int j = 0; j < rows.length; j++) {
						final String file = (String) modelTable.getValueAt(
								rows[j], 0);
						SeeMeContextFactory.getContext().getSeeMeProjectManager();
						throw new NotImplementedException(
								"Muss noch erledigt werden");
					}
					cancelActionPerformed(ae);
				}
			});
			setSize(800, 600);
		} catch (final Exception e) {
			LOGGER.error(e, e);
		}
	}
}
