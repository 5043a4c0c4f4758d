/*
 * Keeps a single table of model files, their tags and their paths in an embedded Derby database
 * stored under the tagging plug-in's user folder. A static block runs once per class load: it
 * moves an older database folder from the application home into the plug-in folder, points Derby's
 * system home there and loads the embedded driver. Each instance probes the database on
 * construction and creates the table if no connection can be made. Every later call opens and
 * closes its own connection.
 */
package tordalor.tagging.db;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.system.SeeMeContextFactory;
import seeme.utils.Toolbox;

public class LocalTagDB
{
  private final static Logger LOGGER = Logger.getLogger(LocalTagDB.class);

  private static final String DB_DRIVERCLASS = "org.apache.derby.jdbc.EmbeddedDriver";

  private static final String DERBY_HOME = "derby.system.home";
  private static final String DERBY_FOLDERNAME = ".localfiles";
  private static final String DB_URL = "jdbc:derby:LocalFiles;user=dbuser;password=dbuserpwd";
  private static final String DB_CREATE_URL = "jdbc:derby:LocalFiles;create=true";

  /**
   * Order matters here: the folder is moved before Derby's home is set to it, and the home is set
   * before the driver loads, since Derby reads derby.system.home when the embedded engine boots.
   */
  static 
  {
    preserveOldDB();
    setDBSystemDir();
    loadDBDriver();
  }
  
  private static void preserveOldDB()
  {
    File oldFolder = createOldFolder();
    
    // Nothing is moved when no old folder exists; a failed move, for example when the target
    // folder already exists, is only logged, and Derby then uses the new folder.
    if (oldFolder.exists())
    {
      LOGGER.info("will move db folder.");
      
      try
      {
        File newFolder = createNewFolder();
        LOGGER.info("moving: "+oldFolder.getAbsoluteFile()+" => "+newFolder.getAbsolutePath());
        FileUtils.moveDirectory(oldFolder, newFolder);
      }
      catch (IOException e)
      {
        LOGGER.warn("failed to move db folder.", e);
      }
    }
  }
  
  private static File createOldFolder()
  {
    String dir = Toolbox.getSeeMeHome().getAbsolutePath();
    return new File(dir, DERBY_FOLDERNAME);
  }
  
  private static File createNewFolder()
  {
    File dir = SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(Tagging.class).getPlugInUserFolder();
    return new File(dir, DERBY_FOLDERNAME);
  }
  
  private static void loadDBDriver()
  {
    try
    {
      Class<?> clazz = Class.forName(DB_DRIVERCLASS);
      LOGGER.info("DB Driver = " + clazz.getName());
    }
    catch (ClassNotFoundException e)
    {
      LOGGER.error(e,e);
    }
  }
  
  private static void setDBSystemDir()
  {
    File dbDir = createNewFolder();
    LOGGER.info("DB Dir = " + dbDir);

    // set the db system directory.
    System.setProperty(DERBY_HOME, dbDir.getAbsolutePath());
  }
  
  public LocalTagDB()
  {
    // Any SQLException on this probe, not only a missing database, leads to an attempt to create
    // the database and the table.
    try 
    {
      closeQuietly(this.getConnection());
    } 
    catch (SQLException e) 
    { 
      boolean created = this.createDB();
      
      if (!created) LOGGER.warn("DB nicht erzeugt.");
    }
  }
  
  protected Connection getConnection() throws SQLException
  {
    Connection dbConnection =  DriverManager.getConnection(DB_URL);
    return dbConnection;
  }
  
  protected boolean createDB()
  {
    Connection dbConnection = null;
    Statement statement = null;    
    boolean bCreatedTables = false;
    
    try
    {
      // Column sizes cap stored values: names at 100, tags at 300 and paths at 500 characters;
      // longer values make the insert fail, which addEntry only logs.
      dbConnection = DriverManager.getConnection(DB_CREATE_URL);
      String stmt = "CREATE table APP.LOCALFILES (FILENAME VARCHAR(100) NOT NULL, TAGS VARCHAR(300)," +
      		" PATH VARCHAR(500) NOT NULL)";
      statement = dbConnection.createStatement();
      statement.execute(stmt);
      bCreatedTables = true;
    }
    catch (SQLException e) 
    {
      LOGGER.error(e,e);
    } 
    finally
    {
      closeQuietly(dbConnection);
      closeQuietly(statement);
    }
    
    // True only if the table was created; false when it already exists or the connection fails.
    return bCreatedTables;
  }
  
  private void closeQuietly(Connection dbConnection)
  {
    // Null-safe; any error while closing, even an Error, is only logged at debug level, so cleanup
    // in finally blocks does not throw.
    if (dbConnection != null) 
    {
      try 
      {
        dbConnection.close();
      }
      catch (Throwable e) 
      {
        LOGGER.debug(e,e);
      }
    }
  }
  
  private void closeQuietly(Statement statement)
  {
    if (statement != null) 
    {
      try 
      {
        statement.close();
      } catch (Throwable e) 
      {
        LOGGER.debug(e,e);
      }
    }
  }
  
  /**
   * Removes every row with exactly this path; callers pair it with addEntry to replace a file's
   * entry.
   */
  public void deleteEntry(String path)
  {
    Connection dbConnection = null;
    PreparedStatement stmtDelete = null;
    
    try
    {
      dbConnection = this.getConnection();
      stmtDelete = dbConnection.prepareStatement("DELETE FROM APP.LOCALFILES WHERE PATH = ?");
      stmtDelete.setString(1, path);
      stmtDelete.executeUpdate();
    }
    catch (SQLException e) 
    {
      LOGGER.error(e,e);
    } 
    finally 
    {
      closeQuietly(dbConnection);
      closeQuietly(stmtDelete);
    }
  }
  
  public void addEntry(String fileName, String tags, String path)
  {
    Connection dbConnection = null;    
    PreparedStatement stmtAdd = null;
    
    try
    {
      dbConnection = this.getConnection();
      stmtAdd = dbConnection.prepareStatement("INSERT INTO APP.LOCALFILES " +
                                                 " (FILENAME, TAGS, PATH) " +
                                                 " VALUES (?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
      stmtAdd.clearParameters();
      stmtAdd.setString(1, fileName);
      stmtAdd.setString(2, tags);
      stmtAdd.setString(3, path);
      stmtAdd.executeUpdate();
      LOGGER.debug("Added entry: "+fileName+", "+tags+", "+path);
    }
    catch (SQLException e) 
    {
      LOGGER.error(e,e);
    }
    finally 
    {
      closeQuietly(dbConnection);
      closeQuietly(stmtAdd);
    }
  }
  
  public Map<String, String> getLocalFiles()
  {
    Connection dbConnection = null;
    Map<String, String> localFilesAndTags = new HashMap<String, String>();
    Statement stmt = null;
    
    try
    {
      dbConnection = this.getConnection();
      stmt = dbConnection.createStatement();
      // Column 1 is FILENAME, 2 is TAGS and 3 is PATH, following the column order of the CREATE
      // statement used by select *.
      ResultSet rs = stmt.executeQuery("select * from APP.LOCALFILES ORDER BY PATH");
      
      if (rs != null)
      {
        while(rs.next())
        {
          LOGGER.debug("File in DB: "+rs.getString(1));
          // The path is the key, so duplicate rows for one path collapse to the last one read, and
          // the HashMap does not keep the ORDER BY order.
          localFilesAndTags.put(rs.getString(3), rs.getString(2));
        }
      }
    }
    catch (SQLException e) 
    {
      LOGGER.error(e,e);
    } 
    finally
    {
      closeQuietly(dbConnection);
      closeQuietly(stmt);
    }
    // On a database error the map holds only the rows read before it, possibly none.
    return localFilesAndTags;
  }
 
}
