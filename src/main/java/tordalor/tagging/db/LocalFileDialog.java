/*
 * Shows a modal table of the model files recorded in the local tag database, one row per stored
 * path with file name, space-separated tags and full path. The rows are read once, when the dialog
 * is built. A text field above the table narrows them to rows whose tags contain every typed word,
 * rebuilding the row sorter on each edit. The button below lets the user pick a folder and starts
 * a background search thread that scans it and writes tags into the same database.
 */
package tordalor.tagging.db;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

import seeme.gui.GUIHelper;
import seeme.gui.SeeMeDialog;
import seeme.system.SeeMeContextFactory;

public class LocalFileDialog extends SeeMeDialog
{
 
  private static final long serialVersionUID = -1817730991302910650L;

  private final static Logger LOGGER = Logger.getLogger(LocalFileDialog.class);
  
  private LocalTagDB db = null;
  
  private JTable localFileTable = null;
  
  private JButton searchButton = null;
  
  public LocalFileDialog()
  {
    super(SeeMeContextFactory.getContext().getSeeMeFrame(), true, SeeMeDialog.ICON_INFO, 0);
    this.setTitle("Übersicht über vorhandene Modelle");
    // The database must exist before init runs, because building the table reads all stored
    // entries from it.
    db = new LocalTagDB();
    init();
  }
  
  
  private void init()
  {
    this.setSize(new Dimension(600,500));
    this.setLayout(new BorderLayout());
    
    // The filter field is created before the table, but its listener only fires on typing, by
    // which time localFileTable has been assigned.
    this.add(getFilterPanel(), BorderLayout.NORTH);
    this.add(getLocalFileTable(), BorderLayout.CENTER);
    this.add(getSearchButton(), BorderLayout.SOUTH);
  }
  
  private JPanel getFilterPanel()
  {
   	JPanel filterPanel = new JPanel();
   	JLabel filterLabel = new JLabel("Inhalte durch Eingabe von Tags filtern");
   	final JTextField filterField = new JTextField();
   	filterField.setPreferredSize(new Dimension(200,20));
   	filterField.getDocument().addDocumentListener(new DocumentListener()
   	{
   	  public void insertUpdate(DocumentEvent e)
   	  {
   	    filter(filterField.getText());
   	  }

   	  public void removeUpdate(DocumentEvent e)
   	  {
   	    filter(filterField.getText());
   	  }

   	  public void changedUpdate(DocumentEvent e)
   	  {
   	    filter(filterField.getText());
   	  }
   	});
    filterPanel.add(filterLabel);
    filterPanel.add(filterField);
   
   	return filterPanel;
  }

  /**
   * Shows only the rows whose tags contain each of the typed tags.
   */
  private void filter(String text)
  {
    // Words are split on single spaces after trimming and lower-casing, so "Foo bar" gives
    // ["foo","bar"] and a row tagged "bar baz foo" still matches; empty text yields one empty
    // word, which every row contains, so all rows show again.
    final String[] tags = text.trim().toLowerCase().split(" ");
    // A fresh sorter is built on each edit over the same model; its filter reads only column 1,
    // the tags, and matches substrings, so "oo" also matches "foo".
    TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(localFileTable.getModel());
    sorter.setRowFilter(new RowFilter<TableModel, Integer>()
    {
      public boolean include(Entry<? extends TableModel, ? extends Integer> entry)
      {
        for (String tag : tags)
        {
          if (!entry.getStringValue(1).toLowerCase().contains(tag))
          {
            return false;
          }
        }
        return true;
      }
    });
    // keep the order the user sorted by
    sorter.setSortKeys(localFileTable.getRowSorter() == null ? null : localFileTable.getRowSorter().getSortKeys());
    localFileTable.setRowSorter(sorter);
  }

  private JScrollPane getLocalFileTable()
  {
    JScrollPane fileTablePane = null;

    // Keys are file paths and values their tag strings, so each path yields exactly one row; rows
    // follow the map's iteration order.
    Map<String, String> filesAndTags = db.getLocalFiles();
    Set<Map.Entry<String, String>> entries = filesAndTags.entrySet();
    String[][] tableEntries = new String[entries.size()][3];
    int i = 0;
    for (Map.Entry<String, String> entry : entries)
    {
      String path = entry.getKey();
      String tags = entry.getValue();
      File file = new File(path);
      String fileName = file.getName();
      
      tableEntries[i][0] = fileName;
      tableEntries[i][1] = tags;
      tableEntries[i][2] = path;
      
      i++;
    }
    String[] columnNames = { "Modell", "Tags", "Pfad" };
    TableModel model = new DefaultTableModel(tableEntries, columnNames)
    {
      private static final long serialVersionUID = 1L;
    };

    if (tableEntries == null)
    {
      tableEntries = new String[1][3];
      tableEntries[0][0] = " ";
      tableEntries[0][1] = " ";
      tableEntries[0][2] = " ";
    }
    localFileTable = new JTable(model)
    {
      private static final long serialVersionUID = 1L;

      /*
       * Shows each cell's text as tooltip and colours the tag column.
       */
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
      {
        Component c = super.prepareRenderer(renderer, row, column);

        if( c instanceof Component )
        {
          JLabel jl = (JLabel) c;
          // The tooltip repeats the full cell text, so values cut off by the column width can
          // still be read.
          jl.setToolTipText(jl.getText());

          if( column == 0 )
          {
            jl.setForeground(Color.BLACK);
          }
          else if( column == 1 )
          {
            // Tags are drawn blue to set them apart from the black name and path columns.
            jl.setForeground(Color.BLUE);
          }
          else if( column == 2 )
          {
            jl.setForeground(Color.BLACK);
          }
        }
        return c;
      }
    };
    fileTablePane = new JScrollPane(localFileTable);
    // init sets the width to 600 before this runs, so the scroll pane asks for 500 pixels of
    // width.
    fileTablePane.setPreferredSize(new Dimension(getWidth() - 100, 300));
    
    return fileTablePane;
  }
  
  private JPanel getSearchButton()
  {
    JPanel buttonHolder = new JPanel();
    searchButton = new JButton("Suchen");
    searchButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
    	// The chooser runs modally on the event thread, while the scan runs on its own thread; its
    	// results reach the table only when the dialog is opened again.
    	File f = useFileChooser();
	    if (f != null)
	    {
	    	LOGGER.debug("File in LocalFileDialog: "+f.getAbsolutePath());
	    	LocalTagSearch.createThread(f).start();
	    }
      }
    });
    searchButton.setMaximumSize(new Dimension(50, 30));
    buttonHolder.add(searchButton); 
    return buttonHolder;
  }
    
  private File useFileChooser()
  {
    JFileChooser chooser = GUIHelper.createFileChooser();
    // Only folders can be picked, because the search walks a directory tree; cancelling or closing
    // the chooser returns null and starts nothing.
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setVisible(true);
    int result = chooser.showDialog(this, "Ordner auswählen");
    if (result == JFileChooser.APPROVE_OPTION)
    {
      return chooser.getSelectedFile();
    }
    else
    {
      return null;
    }
  }
}
