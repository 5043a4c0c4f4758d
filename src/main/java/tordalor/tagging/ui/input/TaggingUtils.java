/*
 * Keeps the tagging plug-in's tag categories as .properties files in a resource folder under the
 * plug-in's user folder; each file maps a tag to an icon file path or to an empty value. prepare()
 * seeds that folder from the plug-in's code source, a class directory or a jar, when it holds no
 * .properties file. It then loads every file into decorations, a map from category name to
 * tag-to-icon map, where the default category uses the shared deco map. Category and tag edits
 * rewrite the files, and refreshMap reloads one category into memory. Static helpers also reach
 * the plug-in host, its settings and an element's tagger list through the SeeMe context.
 */
package tordalor.tagging.ui.input;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.model.structure.Element;
import seeme.model.structure.extensible.ElementExtension;
import seeme.plugin.PlugInConfigurationError;
import seeme.plugin.PlugInHost;
import seeme.system.SeeMeContextFactory;
import seeme.utils.settings.SettingsStore;

/**
 * Helping class for the tagging plug-in.
 *
 */
public class TaggingUtils {
	private static final Logger LOGGER=Logger.getLogger(TaggingUtils.class);
	
	// select all files with ending properties
	private final static FilenameFilter properties=new WildcardFileFilter("*.properties",IOCase.INSENSITIVE);
	
	/**
	 * Tag-to-icon map for the category file named default in any letter case; processExisting
	 * fills it and getFixedTags returns it.
	 */
	private static final Map<String,Icon> deco=new HashMap<String,Icon>();
	// list of maps
	private static final Map<String,Map<String,Icon>> decorations=new HashMap<String,Map<String,Icon>>();

	/**
	 * File name without extension whose category fills deco.
	 */
	public static final String DEFAULT="default";
	/**
	 * Folder under the plug-in user folder that holds the category properties, their .bak copies
	 * and the copied icons.
	 */
	public static final String RESOURCEFOLDERNAME = "resources_for_tagged";
	
	/**
	 * Saves the category's entries to name.properties.bak, deletes the live file and drops the
	 * category from decorations. An IOException is logged and skips the steps after it.
	 */
	public static void removeCategory(String category) {
		FileInputStream in = null;
		FileOutputStream fos = null;
		try {
			Properties props=new Properties();
			File oldFile = getPropertiesFile(category);
			in=new FileInputStream(oldFile);
			props.load(in);
			in.close(); // an open file can't be deleted everywhere
			
			File newFile = new File(getResourceFolder(),category+".properties.bak");
			// Deleted before the backup is written; the loaded props carry the entries across.
			oldFile.delete();
			fos=new FileOutputStream(newFile);
			props.store(fos,"");
			decorations.remove(category);
			
		}catch(IOException e) {
			LOGGER.warn(e,e);
		}finally {
			IOUtils.closeQuietly(fos);
			IOUtils.closeQuietly(in);
		}
	}
	
	public static Map<String,Icon> getFixedTags(){
		return deco;
	}
	
	/**
	 * Writes props to name.properties.bak in the resource folder, replacing an earlier backup;
	 * failures are only logged.
	 */
	private static void backup(String propName,Properties props) {
		// Backup (convenience)
		FileOutputStream fos=null;
		try {
			fos = new FileOutputStream(new File(getResourceFolder(),propName+".properties"+".bak"));
			props.store(fos,"");
		} catch (IOException e1) {
			LOGGER.warn(e1,e1);
		}finally {
			IOUtils.closeQuietly(fos);
		}
	}
	
	
	/**
	 * Fills decorations; until it runs, getTagMaps returns an empty map unless createCategory has
	 * added entries.
	 */
	public static void prepare() {		
		// The first time, copy the resources into the resource folder
		File[] propFiles=getResourceFolder().listFiles(properties);
		if (propFiles==null||propFiles.length==0) {
			LOGGER.debug("No propFiles in Resourcedirectory -> Copy Resources.");
			initResources();
			// Listed again so the freshly copied files are loaded.
			propFiles=getResourceFolder().listFiles(properties);
		}
		processExisting(propFiles);
	}

	/**
	 * Builds the path on every call and creates missing directories; the folder is returned
	 * whether or not mkdirs created anything.
	 */
	private static File getResourceFolder() {
		File resourceFolder = new File(getPlugInUserFolder(),RESOURCEFOLDERNAME);
		if (resourceFolder.mkdirs()) {
			LOGGER.debug(resourceFolder.getAbsoluteFile()+" was created.");
		}
		return resourceFolder;
	}

	/**
	 * For each file: loads it, writes a .bak copy, then builds its tag-to-icon map with each
	 * non-empty value resolved against the resource folder, so happy=icons/smile.png gives an
	 * ImageIcon for the folder's icons/smile.png. A file that fails to load still registers an
	 * empty map.
	 */
	private static void processExisting(File[] propFiles) {
		for (File propFile:propFiles) {
			LOGGER.debug("Properties to load: "+propFile);
			
			
			// "default.properties" yields "default".
			final String propFileName = StringUtils.substringBeforeLast(propFile.getName(),".");
			
			
			Properties props=new Properties();
			try {
				// Load again, attainable icons
				loadProperties(props,propFile);
				backup(propFileName, props);
			} catch (IOException ioe) {
				LOGGER.debug(ioe.getMessage());
			}

		
			Map<String,Icon> propMap=new HashMap<String,Icon>();
			// The default category reuses deco instead of a new map, so getFixedTags and
			// decorations share that object.
			if(propFileName.equalsIgnoreCase(TaggingUtils.DEFAULT))
				propMap=deco;
			
			
			for (Object key:props.keySet()) { 
				if (key instanceof String) {
					String k=(String) key;
					// An empty or missing value registers the tag with a null icon, so the tag is
					// listed without an icon.
					if (props.getProperty(k)==null||props.getProperty(k).equalsIgnoreCase(""))
						propMap.put(k,null);
					else
						propMap.put(k,new ImageIcon(getResourceFolder().getAbsolutePath()+File.separator+props.getProperty(k))); // get the corresponding icon
				}
			}
			
			decorations.put(propFileName,propMap);			
		}	
	}

	/**
	 * Finds where the Tagging class was loaded from. A directory has its tordalor/tagging/profile
	 * subfolder copied by transfer; a file is unpacked as a jar by extractJar; anything else
	 * copies nothing.
	 */
	private static void initResources() {
		String path=Tagging.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		try {
			// The code-source path is URL-encoded, for example a space appears as %20; if decoding
			// fails, the error is logged and the raw path is kept.
			path=URLDecoder.decode(path,SystemUtils.FILE_ENCODING);
		}catch(Exception e) {
			LOGGER.warn(e,e);
		}
		
		if (path!=null&&new File(path).isDirectory()) {
			File dir = new File(path);
			File baseDir = new File(dir.getAbsolutePath()+File.separator+"tordalor"+File.separator+"tagging"+File.separator+"profile");
			
			if (baseDir.exists()&&baseDir.isDirectory()) {
				transfer(baseDir);
				return;
			}
		} else if (path!=null&&new File(path).isFile()) {
			File jarFile=new File(path);
			extractJar(jarFile);		
		}
	}

	/**
	 * Copies each .properties file from the profile directory into the resource folder, then each
	 * icon file named by a non-empty value, keeping the value's relative path; each failed copy is
	 * logged and skipped.
	 */
	private static void transfer(File baseDir) {
		// Copy Property//Map-Files
		String resourceFolderName = getResourceFolder().getAbsolutePath();
		String[] propFileStrings=baseDir.list(properties);
		List<String> propFileNames=new ArrayList<String>();
		for (String propFileName:propFileStrings) {
			propFileNames.add(propFileName);
		}
		// Copy Resources on first try
		if (!propFileNames.isEmpty()) {
			for (String propFileName:propFileNames) {
				LOGGER.debug("Propertiesfile to copy: "+propFileName);
			
				StringTokenizer sTok=new StringTokenizer(propFileName,".",false);
				// Keeps the text before the first dot, so "default.properties" becomes "default".
				propFileName=sTok.nextToken();
				Properties props=new Properties();
				try {
					String resourceTargetName=resourceFolderName+File.separator+propFileName+".properties";
					copyBinary(baseDir+File.separator+propFileName+".properties", resourceFolderName+File.separator+propFileName+".properties", true);
					// Read from the copied file, so the icon names come from what was written.
					loadProperties(props,new File(resourceTargetName));
				} catch (IOException ioe) {
					LOGGER.debug(ioe.getMessage());
				}
				// Now copy icons, too
				for (Object key:props.keySet()) { 
					if (key instanceof String) {
						String k=(String) key;
						if (props.getProperty(k)==null||props.getProperty(k).equalsIgnoreCase("")) {
							// TODO possibly throw the corresponding key in the deco?
						}
						else
							try {
								LOGGER.debug("Resource to copy:"+props.getProperty(k));
								copyBinary(baseDir+File.separator+props.getProperty(k), resourceFolderName+File.separator+props.getProperty(k), true);
							} catch (IOException ioe) {
								LOGGER.debug(ioe.getMessage());
							} // get the corresponding icon
					}
				}
			}
		}
	}

	/**
	 * Unpacks profile resources from the plug-in jar. It gathers the file entries under
	 * tordalor/tagging/profile/, copies each .properties entry to the resource folder, then copies
	 * every icon that its values name.
	 */
	private static void extractJar(File pluginJar) {
		JarFile jf=null;
		try {
			jf=new JarFile(pluginJar,false);
			Enumeration<JarEntry> entries = jf.entries();
			Hashtable<String,JarEntry> profileentries = new Hashtable<String,JarEntry>();
			while(entries.hasMoreElements()) {
				JarEntry je=entries.nextElement();
				String jarEntryName=je.getName();
				// group(1) is the single path segment after profile/, so
				// "tordalor/tagging/profile/default.properties" gives "default.properties", which
				// becomes the lookup key.
				Pattern pat=Pattern.compile("tordalor/tagging/profile/([^/]+)");
				Matcher mat=pat.matcher(jarEntryName);
				if (mat.find()) {
					if (!je.isDirectory()) {
						LOGGER.debug("matched Jar-Entry: "+jarEntryName);
						
						String lasttoken=mat.group(1);
						profileentries.put(lasttoken,je);
					}
				}
			}
			List<String> propFileNames=new ArrayList<String>();
			
			File resourceFolder = getResourceFolder();
			
			// Copy Resources
			for (String profileentry:profileentries.keySet()) {
				String propFileName=StringUtils.substringBeforeLast(profileentry,".");
				String ending=StringUtils.substringAfterLast(profileentry,".");
				if ("properties".equals(ending)) {
					propFileNames.add(profileentry);
					try {
						String resourceTargetName=resourceFolder.getAbsolutePath()+File.separator+propFileName+".properties";
						LOGGER.debug("copy From Jar:"+profileentry);
						InputStream propIs=jf.getInputStream(profileentries.get(profileentry));
						writeBinaryFromStream(propIs, resourceTargetName, true);
						// Opened again because writeBinaryFromStream closed the first stream.
						propIs=jf.getInputStream(profileentries.get(profileentry));
						Properties props=new Properties();
						props.load(propIs);
						for (Object key:props.keySet()) { 
							// Now copy icons
							if (key instanceof String) {
								String k=(String) key;
								String kp=props.getProperty(k);
								if (kp==null||kp.equalsIgnoreCase("")) {
									// TODO maybe add the corresponding key of the deco to the map
								}
								else try {
									// Each icon value must match a key collected above; otherwise
									// abort throws, and the catch below logs it and moves on to
									// the next key.
									LOGGER.debug("Resource to copy from Jar:"+kp);
									// the deco element is in the jar
									if (!profileentries.containsKey(kp))
										abort("FileCopy: "+"no such file in the jar:"+kp);
									writeBinaryFromStream(jf.getInputStream(profileentries.get(kp)), resourceFolder.getAbsolutePath()+File.separator+kp, true);
								} catch (IOException ioe) {
									LOGGER.debug(ioe.getMessage(),ioe);
								} // get the corresponding icon
							}
						}
					} catch (IOException ioe) {
						LOGGER.debug(ioe.getMessage(),ioe);
					}
				}
			}			
		} catch (IOException ioe) {
			LOGGER.warn(ioe,ioe);
		} finally {
			// closes the streams of its entries, too
			IOUtils.closeQuietly(jf);
		}
	}
	
	
	/**
	 * Reloads the category's file into the map already registered under name. It clears that same
	 * object in place, so anyone holding it, such as getFixedTags callers for default, sees the
	 * new entries; a failed load leaves the map empty.
	 */
	public static void refreshMap(String name) {
		Map<String,Icon> propMap=decorations.get(name);
		Properties props=new Properties();
		try {
			// Load again, attainable icons
			loadProperties(props,getPropertiesFile(name));
		} catch (IOException ioe) {
			LOGGER.debug(ioe.getMessage());
		}
		propMap.clear();
		for (Object key:props.keySet()) {
			if (key instanceof String) {
				String k=(String) key;
				if (props.getProperty(k)==null||props.getProperty(k).equalsIgnoreCase(""))
					propMap.put(k,null);
				else propMap.put(k,new ImageIcon(getResourceFolder().getAbsolutePath()+File.separator+props.getProperty(k))); // get the corresponding icon
			}
		}
		decorations.put(name,propMap);	
	}
	
	/**
	 * Adds the tag with an empty value, meaning no icon, and rewrites the file only when the tag
	 * is absent; decorations changes only once refreshMap runs.
	 */
	public static void addTag2Map(String propertyFile,String tag) {
		Properties props=new Properties();
		try {
			loadProperties(props,getPropertiesFile(propertyFile));
			LOGGER.debug("Searching properties: "+propertyFile);
			if (!props.containsKey(tag)) {
				props.put(tag,"");
				File file = getPropertiesFile(propertyFile);
				storeProperties(props,file);
				LOGGER.debug("Written to "+file.getAbsolutePath());
			}
		} catch (IOException e) {
			LOGGER.warn(e,e);
		}
	}
	
	/* Handling of the Icons and the Tags (from decorations) */
	
	/**
	 * @return the {@link TaggingUtils#decorations} the tags with their corresponding icons as associated with tag categories
	 */
	public static Map<String,Map<String,Icon>> getTagMaps() {
		return decorations;
	}
	
	/**
	 * Rewrites the file without the tag only when the tag was present; the in-memory maps stay as
	 * they were until refreshMap.
	 */
	public static void removeTagFromMap(String propertyFile,String tag) {
		Properties props=new Properties();
		try {
			loadProperties(props,getPropertiesFile(propertyFile));
			LOGGER.debug("Searching properties: "+propertyFile);
			if (props.containsKey(tag)) {
				props.remove(tag);
				File file=getPropertiesFile(propertyFile);
				storeProperties(props,file);
				LOGGER.debug("Written to "+file.getAbsolutePath());
			}
		} catch (IOException e) {
			LOGGER.warn(e,e);
		}
	}
	
	public static void replaceTag(String propertyFile,String tag,String newTag) {
		Properties props=new Properties();
		try {
			loadProperties(props,getPropertiesFile(propertyFile));
			LOGGER.debug("Searching properties: "+propertyFile);
			// An unknown tag leaves the file unwritten.
			if (props.containsKey(tag)) {
				props.put(newTag,props.getProperty(tag)); // keeps the tag's icon
				props.remove(tag);
				File file=getPropertiesFile(propertyFile);
				storeProperties(props,file);
				LOGGER.debug("Written to "+file.getAbsolutePath());
			}
		} catch (IOException e) {
			LOGGER.warn(e,e);
		}
	}
	
	/**
	 * The stream is closed even when load throws, and the exception still reaches the caller.
	 */
	private static void loadProperties(Properties props,File file) throws IOException {
		FileInputStream in=new FileInputStream(file);
		try {
			props.load(in);
		}finally {
			IOUtils.closeQuietly(in);
		}
	}
	
	private static void storeProperties(Properties props,File file) throws IOException {
		FileOutputStream fos=new FileOutputStream(file);
		try {
			props.store(fos,"");
		}finally {
			IOUtils.closeQuietly(fos);
		}
	}
	
	/* Methods for copying files. */
	/**
	 * Copy a File, optionally overwriting an existing target.
	 */
	private static void copyBinary(String from_name,String to_name,boolean overwriteExistingFiles) throws IOException {
		File from_file=new File(from_name); // Resource
		File to_file=new File(to_name); // Target 
		// Each check throws an IOException through abort before any byte is written, so a failed
		// check leaves the target untouched.
		if (!from_file.exists()) {
			abort("FileCopy: "+"no such file:"+from_name);
		}
		if (!from_file.isFile())
			abort("FileCopy: "+"can't copy directory:"+from_name);

		if (!from_file.canRead())
			abort("FileCopy: "+"source file is unreadable:"+from_name);

		// A directory target receives a file with the source's name.
		if (to_file.isDirectory())
			to_file=new File(to_file,from_file.getName());

		if (to_file.exists()) {
			if (!to_file.canWrite())
				abort("FileCopy: "+"destination file is unwriteable:"+to_name);
			if (!overwriteExistingFiles)
				abort("FileCopy: "+"Existing file was not overwritten.");
		}
		else {
			String parent=to_file.getParent();
			// A target name with no parent has its directory checks run against the resource
			// folder.
			if (parent==null)
				// no parent given, fall back to the resource folder
				parent=new File(getPlugInUserFolder(),RESOURCEFOLDERNAME).getAbsolutePath();
			File dir=new File(parent);
			// Check if ParentDirectory is existing
			if (!dir.exists()) {
				abort("FileCopy: "+"destination directory "+"doesn't exist:"+parent);
			}
			if (dir.isFile())
				abort("FileCopy: "+"destination isn't "+"directory:"+parent);
			if (!dir.canWrite())
				abort("FileCopy: "+"destination directory is unwriteable:"+parent);
		}

		FileInputStream from=null;
		FileOutputStream to=null;

		try {
			from=new FileInputStream(from_file);
			to=new FileOutputStream(to_file);
			// Copies in 4 KB chunks until read returns -1 at end of file.
			byte[] buffer=new byte[4096];
			int bytes_read;

			while ((bytes_read=from.read(buffer))!=-1) {
				to.write(buffer,0,bytes_read); // write
			}
		}finally {
			if (from!=null)
				IOUtils.closeQuietly(from);
			if (to!=null)
				IOUtils.closeQuietly(to);
		}
	}

	/**
	 * Read binary data from a file within the plugin and write it to a file
	 * outside
	 */
	private static void writeBinaryFromStream(InputStream inputStream,String to_name,boolean overwriteExistingFiles) throws IOException {
		File to_file=new File(to_name); // Target 		
		if (to_file.exists()) {
			if (!to_file.canWrite())
				abort("FileCopy: "+"destination file is unwriteable:"+to_name);
			if (!overwriteExistingFiles)
				abort("FileCopy: "+"Existing file was not overwritten.");
		}
		else {
			String parent=to_file.getParent();
			if (parent==null)
				// no parent given, fall back to the resource folder
				parent=new File(getPlugInUserFolder(),RESOURCEFOLDERNAME).getAbsolutePath();
			File dir=new File(parent);
			// Check if ParentDirectory is existing
			if (!dir.exists()) {
				abort("FileCopy: "+"destination directory "+"doesn't exist:"+parent);
			}
			if (dir.isFile())
				abort("FileCopy: "+"destination isn't "+"directory:"+parent);
			if (!dir.canWrite())
				abort("FileCopy: "+"destination directory is unwriteable:"+parent);
		}

		InputStream from=null;
		FileOutputStream to=null;

		try {
			from=inputStream;
			to=new FileOutputStream(to_file);
			byte[] buffer=new byte[4096];
			int bytes_read;

			while ((bytes_read=from.read(buffer))!=-1) {
				to.write(buffer,0,bytes_read); // write
			}
		}finally {
			// The caller's stream is closed too, so it cannot be read again after this call.
			if (from!=null)
				IOUtils.closeQuietly(from);
			if (to!=null)
				IOUtils.closeQuietly(to);
		}
	}

	/**
	 * Turns a failed check into an IOException, so callers handle it like any other I/O failure.
	 */
	private static void abort(String msg) throws IOException {
		throw new IOException(msg);
	}
	

	/**
	 * Creates an empty properties file for the category and registers
	 * an empty tag map for it.
	 * @param category
	 */
	public static void createCategory(String category) {
		// Overwrites any existing file of the same name with an empty one, and replaces any
		// registered map with a new empty map.
		Properties props=new Properties();
		File file = getPropertiesFile(category);
		try {
			storeProperties(props,file);
		} catch (IOException e) {
			LOGGER.warn(e,e);
		}
		Map<String,Icon> newMap = new HashMap<String,Icon>();
		decorations.put(category,newMap);
		
		if (decorations.get(category)!=null) 
			LOGGER.debug("Put map, name: "+category);
	}

	private static File getPropertiesFile(String category) {
		return new File(getResourceFolder(),category+".properties");
	}

	/**
	 * Return the names of the taggers of the element
	 */
	public static List<String> getTaggers(Element element) {
		ElementExtension ext = Tagging.getTaggingExtension(element);
		
		// The value is a list of names separated by single spaces, so "a b" gives [a, b] and a
		// double space adds an empty entry.
		String taggerNames = ext.getValue("taggers");
		
		String[] names = taggerNames.split(" ");
		// Arrays.asList returns a fixed-size list, so add or remove on the result throws
		// UnsupportedOperationException.
		List<String> taggers = Arrays.asList(names);
		return taggers;
	}
	
	public static PlugInHost getPlugInHost() throws PlugInConfigurationError{
		return SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(Tagging.class);
	}
	
	public static Tagging getPlugIn() throws PlugInConfigurationError{
		return (Tagging)SeeMeContextFactory.getContext().getPlugInManager().getPlugIn(Tagging.class);
	}
	
	public static SettingsStore getSettingsStore() {
		// getPlugInHost declares PlugInConfigurationError but this method does not, so that error
		// type is unchecked and reaches the callers of this method and of getPlugInUserFolder.
		return getPlugInHost().getPlugInSettings();
	}
	static private File getPlugInUserFolder() {
		return getPlugInHost().getPlugInUserFolder();
	}
	
}
