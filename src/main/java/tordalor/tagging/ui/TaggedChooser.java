/*
 * Shows a modal dialog with a two-column table of the rows that TagCloud.getTableData returns for
 * one tag, plus an open button and a cancel button. The constructor stores the tag before calling
 * initGUI, which reads it to fetch the table data, and only then shows the dialog.
 */
package tordalor.tagging.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.lang.NotImplementedException;
import org.apache.log4j.Logger;

import seeme.gui.SeeMeDialog;
import seeme.system.SeeMeContextFactory;

public class TaggedChooser extends SeeMeDialog {

  private static final long serialVersionUID = 819868473647395352L;
  private static final Logger LOGGER = Logger.getLogger(TaggedChooser.class);

  private JTable modelTable;
  private JButton cancelButton;
  private JButton okButton;

  /**
   * The tag whose rows the table lists; it is set once, in the constructor.
   */
  private String tag;

  public TaggedChooser(final String tag) {
    super(SeeMeContextFactory.getContext().getSeeMeFrame(), true, SeeMeDialog.ICON_INFO, 0);
    this.tag = tag;
    initGUI();
    // The dialog is modal, so this call does not return until the dialog is closed, and the
    // constructor blocks its caller until then.
    this.setVisible(true);
  }

  private void initGUI() {
    try {
      GridBagLayout thisLayout = new GridBagLayout();
      // The grid has four rows and four columns: the table spans all four columns in row 1, and
      // the buttons sit in row 3 at columns 0 and 3.
      thisLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
      thisLayout.rowHeights = new int[] { 7, 7, 7, 7 };
      thisLayout.columnWeights = new double[] { 0.0, 0.1, 0.0, 0.1 };
      thisLayout.columnWidths = new int[] { 100, 7, 64, 7 };
      getContentPane().setLayout(thisLayout);

      /*
       * / Add a table (the combination JScrollPane/JTable is very frequently
       * used) //
       */
      Object[][] data = TagCloud.getTableData(this.tag);
      // Each data row is shown under these two headers; the first column is read back as a String
      // per selected row.
      Object[] columns = { "fileName", "No. Tags" };
      TableModel model = new DefaultTableModel(data, columns);

      modelTable = new JTable(model);
      modelTable.setVisible(true);
      JScrollPane pane = new JScrollPane(modelTable);
      getContentPane().add(pane,
          new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 5, 0, 5), 0, 0));

      // / Add buttons //
      okButton = new JButton();
      getContentPane().add(okButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
      okButton.setText("Open Selected");
      okButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent ae) {
          int[] rows = modelTable.getSelectedRows();
          for (int j = 0; j < rows.length; j++) {
            String file = (String) modelTable.getValueAt(rows[j], 0);
            SeeMeContextFactory.getContext().getSeeMeProjectManager();
            throw new NotImplementedException("Muss noch erledigt werden");
          }
          cancelActionPerformed(ae);
        }
      });

      cancelButton = new JButton();
      getContentPane().add(cancelButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent ae) {
          cancelActionPerformed(ae);
        }
      });

      setSize(800, 600);
    } catch (Exception e) {
      // Any exception while building the layout, including one from fetching the table data, is
      // logged rather than thrown, so the dialog still opens with whatever components were added
      // before the failure.
      LOGGER.error(e, e);
    }
  }
}
