/*
 * Walks a folder tree for .cme and .som model files, reads each into a model and stores its tags
 * in the local tag database. Each search runs on its own thread, first collecting all matching
 * files recursively, then processing them one by one. Progress goes to the shared SearchStatus
 * together with a stop action. Pressing it sets a volatile flag that maybeStop turns into a
 * Stopped throwable, which unwinds the recursion and the loops back to run.
 */
package tordalor.tagging.db;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.gui.SeeMeResourceGrabber;
import seeme.io.cme.CMEUtils;
import seeme.io.export.DefaultImportOptions;
import seeme.io.export.IImporter;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

import tordalor.tagging.ui.SearchStatus;

public class LocalTagSearch implements Runnable
{
  private static final Logger LOGGER = Logger.getLogger(LocalTagSearch.class);

  /**
   * Being a Throwable but not an Exception, it passes through catch(Exception) handlers and is
   * caught only in run.
   */
  private static class Stopped extends Throwable
  {
    private static final long serialVersionUID = -963305669204002214L;
  }

  /**
   * WildcardFileFilter matches case-sensitively by default, so names such as MODEL.CME are not
   * found.
   */
  private static final FileFilter CME_FILTER = new WildcardFileFilter("*.cme");
  private static final FileFilter SOM_FILTER = new WildcardFileFilter("*.som");
  
  private static final FileFilter CLEVER_DIR_FILTER = new FileFilter()
  {
    public boolean accept(File pathname)
    {
      boolean validDir = pathname.isDirectory();
      // a linked folder may lead back to its parent: the search follows no link
      validDir &= ! Files.isSymbolicLink(pathname.toPath());
      // On Unix-like systems the virtual /proc and /sys trees are skipped, so a root scan does not
      // walk system pseudo-files.
      if (SystemUtils.IS_OS_UNIX || SystemUtils.IS_OS_LINUX || SystemUtils.IS_OS_MAC_OSX)
      {
        validDir &= ! pathname.getAbsolutePath().startsWith("/proc");
        validDir &= ! pathname.getAbsolutePath().startsWith("/sys");
      }
      return validDir;
    }
  };

  private final File itsRoot;
  
  public static Thread createThread(File file)
  {
    Thread thread = new Thread(new LocalTagSearch(file), "LocalTagSearch-Thread (root="+file.getAbsolutePath()+")");
    // The thread is returned unstarted, at priority 4, one below normal, so the scheduler favours
    // other threads.
    thread.setPriority(Thread.NORM_PRIORITY - 1);
    return thread;
  }
  
  public static void scanRoots()
  {
    File[] roots = File.listRoots();
    // One thread per file system root, all running at once and writing to the same status display
    // and database.
    for (File root : roots)
    {
      Thread searchThread = LocalTagSearch.createThread(root);
      searchThread.start();
    }
  }
  
  /**
   * Volatile because the stop action sets it on the event thread while the search thread reads it.
   */
  private volatile boolean stopNow = false;

  private Action stopAction = new AbstractAction()
  {
    {
      this.putValue(Action.NAME, "Stop!");
    }

    public void actionPerformed(ActionEvent aE)
    {
      stopNow = true;
      
    }
    private static final long serialVersionUID = 6130307533430112562L;};

  private LocalTagSearch(File aRoot)
  {
    Validate.notNull(aRoot, "Parameter 'aRoot' must not be null.");
    itsRoot = aRoot;
  }
  
  public void run()
  {
    LOGGER.debug("Root here: "+itsRoot.getAbsolutePath());
    try
    {
      getStatus().setCurrent("Starting...");
      List<File> files = new ArrayList<File>();
      getFiles(itsRoot, files);
      maybeStop();
      processFiles(files);
      getStatus().setCurrent("Done....");
    }
    catch (Stopped s)
    {
      getStatus().setCurrent("Stopped.");
    }
    finally
    {
      // The last message stays visible for four seconds before the status is cleared with null.
      wait(4000);
      getStatus().setCurrent(null);
    }
  }
  
  private void wait(int aMillis)
  {
    try
    {
      Thread.sleep(aMillis);
    }
    catch (InterruptedException e)
    {
    }
  }

  private SearchStatus getStatus()
  {
    return SearchStatus.getStatus();
  }
  
  private List<File> getFiles(File aFolder, List<File> files)
      throws Stopped
  {
    // Validate throws IllegalArgumentException for a relative folder; folders listed from an
    // absolute folder are absolute too, so the recursion keeps this true.
    Validate.isTrue(aFolder.isAbsolute(), "Parameter 'aFolder' must be absolute. " + aFolder);
    getStatus().setCurrent("[found " + files.size() + " models] Folder: " + aFolder, stopAction);
    maybeStop();
    // listFiles returns null for unreadable folders, which the null checks skip; within a folder
    // .cme files are added before .som files, then subfolders are searched depth first.
    File[] cmes = aFolder.listFiles(CME_FILTER);
    if( cmes != null )
    {
      for( File file : cmes )
      {
        files.add(file);
        maybeStop();
      }
    }
    File[] soms = aFolder.listFiles(SOM_FILTER);
    if( soms != null )
    {
      for( File file : soms )
      {
        files.add(file);
        maybeStop();
      }
    }
    File[] dirs = aFolder.listFiles(CLEVER_DIR_FILTER);
    if( dirs != null )
    {
      for( File dir : dirs )
      {
        getFiles(dir, files);
      }
    }
    return files;
  }

  private void maybeStop()
      throws Stopped
  {
    if( stopNow )
    {
      throw new Stopped();
    }
  }

  private void processFiles(List<File> files)
      throws Stopped
  {
    int total = files.size();
    for( int i = 0; i < total; i++ )
    {
      File file = files.get(i);
      // The counter is zero-based, so the first of ten files shows as [0/10].
      String text = "[" + i + "/" + total + "] " + file.getPath();
      getStatus().setCurrent(text, stopAction);
      processModelFile(file);
      maybeStop();
    }
  }

  protected void processModelFile(File modelFile)
      throws Stopped
  {
    // The importer registered under "som" handles .som files; without it those files are skipped,
    // while .cme files are read directly.
    final IImporter importer = SeeMeContextFactory.getContext().getImportManager().getImporters().get("som");
    Model model = null;
    if(modelFile.getName().endsWith(".cme"))
    {
      InputStream fis = null;
      try
      {
        fis = new FileInputStream(modelFile);
        
        model = CMEUtils.readModel_cmeRaw(fis);
      } 
      catch( Exception e )
      {
        // A file that cannot be read is logged and left with a null model, so it adds no entry and
        // the search goes on.
        LOGGER.info("failed to read model-file " + modelFile.getAbsolutePath(), e);
      }
      finally{
        IOUtils.closeQuietly(fis);
      }
    }
    else if(importer != null && modelFile.getName().endsWith(".som"))
    {
      InputStream fis = null;
      try
      {
        fis = new FileInputStream(modelFile);
        LOGGER.debug("FileName: "+modelFile.getAbsolutePath());
        model = importer.read(fis,new DefaultImportOptions(),null).getModel();
      } 
      catch( Exception e )
      {
        LOGGER.info("failed to read model-file " + modelFile.getAbsolutePath(), e);
      }
      finally{
        IOUtils.closeQuietly(fis);
      }
    }
    
    maybeStop();
    
    if (model != null)
    {
      List<String> modelTags = new ArrayList<String>();
      List<String> tempTags = Tagging.getTagging().getTagsOfModel(model);
      // The localised "none available" placeholder is dropped, compared ignoring case, so a model
      // without real tags is stored with empty tags.
      String NA = SeeMeResourceGrabber.getText(Tagging.class, "tag.none.available");

      for (String tempTag : tempTags)
        if (!NA.equalsIgnoreCase(tempTag))
          modelTags.add(tempTag);
      
      LOGGER.debug(modelTags.toString());
      
      LocalTagDB db = new LocalTagDB();
      String tags = ""; 
      StringUtils.join(modelTags, " ");
      
      // Tags are joined with single spaces, e.g. [a, b, c] gives "a b c", matching the space split
      // used by the dialog's filter.
      for (String tag : modelTags)
      {
        if (!tags.equalsIgnoreCase(""))
          tags += " ";
        tags += tag;  
      }
      LOGGER.debug("Adding entry: "+modelFile.getName()+", "+tags+", "+modelFile.getAbsolutePath());
      // Deleting by absolute path before inserting keeps one row per path when a file is scanned
      // again.
      db.deleteEntry(modelFile.getAbsolutePath());
      db.addEntry(modelFile.getName(), tags, modelFile.getAbsolutePath());
    }
  }
}
