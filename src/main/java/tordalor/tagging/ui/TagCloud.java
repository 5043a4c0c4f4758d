/*
 * Walks a directory tree for files whose names end in "cme", reads each one as a model, and counts
 * how often each non-empty element name occurs across all models, noting the file of each
 * occurrence. The counts are grouped into a map from count to names, turned into at most 100
 * labels whose font size grows with the count, and shown in a new TagCloudFrame. The file lists
 * stay in the static namesToFiles map so that getTableData can later return the files for a
 * clicked name; generateTagCloud must therefore have run first, and each run replaces the map.
 */
package tordalor.tagging.ui;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import seeme.io.cme.CMEUtils;
import seeme.io.export.IImporter;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

/**
 * Collects the element names of all SeeMe models below a directory and shows
 * them as a tag cloud.
 */

public class TagCloud {

	private static final Logger LOGGER = Logger.getLogger(TagCloud.class);

	/**
	 * Maps an element name to one file entry per occurrence, so a file naming "Task" twice is
	 * listed twice.
	 */
	static HashMap<String, List> namesToFiles = null;
	static HashMap<String, List> tagsToFiles = null;

	/**
	 * Visit all files in a given root-dir - then combine all tags which are found in the SeeM*-xml-files.
	 *
	 * @param root
	 */
	public static void generateTagCloud(final File root) {
		namesToFiles = new HashMap<String, List>();
		final HashMap<String, Integer> nameTags = new HashMap<String, Integer>();
		// Starts at 1, so generateLabels gets a count of at least 1 even when no names were found.
		int maxNameTags = 1;

		tagsToFiles = new HashMap<String, List>();

		List<File> files = new ArrayList<File>();
		// A root that is not a directory yields no files, and the frame then shows no labels.
		if (root.isDirectory()) {
			files = TagCloud.getAllSeeMeFiles(root, files);
		}
		SeeMeContextFactory.getContext().getImportManager();

		final IImporter importer = SeeMeContextFactory.getContext()
				.getImportManager().getImporters().get("cme");

		final Iterator<File> iter = files.iterator();
		while (iter.hasNext()) {
			final File modelFile = iter.next();
			LOGGER.debug(modelFile.getAbsolutePath());
			Model model = null;
			InputStream in = null;
			try {
				LOGGER.debug("Opening File: "
								+ modelFile.toURI().toURL().toString());
				LOGGER.debug("modelFile.toURI().toURL(): " + modelFile.toURI().toURL());
				in = modelFile.toURI().toURL().openStream();
				LOGGER.debug("modelFile.toURI().toURL().openStream(): " + in);
				LOGGER.debug(importer == null);
				// A file that can't be read or parsed leaves model null and is skipped; the stream
				// is closed quietly in every case.
				model = CMEUtils.readModel_cmeRaw(in);
			} catch (final MalformedURLException e) {
				LOGGER.error(e, e);
			} catch (final IOException e) {
				LOGGER.error(e, e);
			}catch (final NullPointerException npe) {
				LOGGER.error(npe, npe);
			} finally {
				IOUtils.closeQuietly(in);
			}

			if (model != null) {
				final List<Element> elements = model.getAllElements();
				for (final Element elem : elements) {
					if (elem.getName() != null) {
						final String name = elem.getName().getText();

						if (name != null && !name.equalsIgnoreCase("")) {
							// Example: "Task" twice in model A and once in B ends with count 3,
							// maxNameTags 3 and the file list [A, A, B].
							if (nameTags.containsKey(name)) {
								final int v = nameTags.get(name) + 1;
								if (v > maxNameTags) {
									maxNameTags = v;
								}
								nameTags.put(name, v);
							} else {
								nameTags.put(name, 1);
							}

							if (namesToFiles.containsKey(name)) {
								final List list = namesToFiles.get(name);
								list.add(modelFile);
								namesToFiles.put(name, list);
							} else {
								final List list = new ArrayList();
								list.add(modelFile);
								namesToFiles.put(name, list);
							}
						}
					}
				}
			}
		}

		// Only logs names found more than once; nothing here changes the data.
		final Set keys = nameTags.keySet();
		final Iterator keyIter = keys.iterator();
		while (keyIter.hasNext()) {
			final String key = (String) keyIter.next();
			final int i = nameTags.get(key);
			if (i > 1) {
				LOGGER.debug(key + " ist " + i + "-mal vorhanden");
			}
		}

		final int bound = 100;

		final Set entries = nameTags.entrySet();
		// Keyed by count with a list of names per count; it is an unordered HashMap, and the
		// descending order comes from generateLabels.
		final HashMap sortedEntries = new HashMap();
		final Iterator entryIter = entries.iterator();

		while (entryIter.hasNext()) {

			final Map.Entry entry = (Map.Entry) entryIter.next();
			final int c = (Integer) entry.getValue();
			if (sortedEntries.containsKey(c)) {
				final List list = (List) sortedEntries.get(c);
				list.add(entry.getKey());
				sortedEntries.put(c, list);
			} else {
				final List list = new ArrayList();
				list.add(entry.getKey());
				sortedEntries.put(c, list);
			}
		}

		final List labels = TagCloud.generateLabels(sortedEntries, bound,
				maxNameTags);

		new TagCloudFrame(labels);

	}

	/**
	 * Walks counts from max down to 1 and stops after bound labels, so the most frequent names are
	 * kept and names sharing a count are taken in list order. Each label reads the name plus " *
	 * ", which TagCloudFrame strips again, and its tooltip shows the count.
	 */
	private static List<JLabel> generateLabels(
			final HashMap<Integer, List> sortedEntries, int bound, final int max) {

		final int FONT_EXTRA_TINY = 12;
		final int FONT_TINY = 18;
		final int FONT_EXTRA_SMALL = 24;
		final int FONT_SMALL = 30;
		final int FONT_MEDIUM = 36;
		final int FONT_LARGE = 42;
		final int FONT_EXTRA_LARGE = 48;

		// at least 1, so that rank / scale is defined for small counts
		final int scale = Math.max(1, max / 7);

		final List<JLabel> labels = new ArrayList<JLabel>();
		for (int i = max; i > 0; i--) {
			if (sortedEntries.get(i) != null) {
				final List list = sortedEntries.get(i);
				final Iterator lIter = list.iterator();
				while (lIter.hasNext() && bound > 0) {
					LOGGER.debug("Listengr\u00f6\u00dfe: " + bound);

					bound--;
					final String tag = (String) lIter.next();

					final int rank = i;
					int fontsize = FONT_EXTRA_SMALL;
					// the largest size for the most frequent names, however many there are
					final int factor = Math.min(7, rank / scale);
					LOGGER.debug("Scale: " + rank + " durch " + scale
							+ " ergibt " + factor);
					switch (factor) {
					case 0:
						fontsize = FONT_EXTRA_TINY;
						break;
					case 1:
						fontsize = FONT_TINY;
						break;
					case 2:
						fontsize = FONT_EXTRA_SMALL;
						break;
					case 3:
						fontsize = FONT_SMALL;
						break;
					case 4:
						fontsize = FONT_MEDIUM;
						break;
					case 5:
						fontsize = FONT_LARGE;
						break;
					case 6:
						fontsize = FONT_EXTRA_LARGE;
						break;
					case 7:
						fontsize = FONT_EXTRA_LARGE;
						break;

					}

					LOGGER.debug(tag + " in size " + fontsize);

					final String text = tag + " * ";
					final JLabel label = new JLabel();

					label.setText(text);

					label.setFont(new Font("Arial", Font.PLAIN, fontsize));
					label.setToolTipText(rank + "*");
					labels.add(label);
				}
			}
		}

		return labels;
	}

	/**
	 * Recurses into every subdirectory and appends to the same list it returns. The suffix test
	 * matches any name ending in "cme", with or without a dot.
	 */
	private static List<File> getAllSeeMeFiles(final File root, final List files) {
		final File[] subDirs = root.listFiles();
		if (subDirs == null) {
			return files; // a folder that can't be read
		}
		LOGGER.debug("Found " + subDirs.length + " subDirs.");

		for (int i = 0; i < subDirs.length; i++) {
			if (subDirs[i].isDirectory()) {
				LOGGER.debug("Found dir: " + subDirs[i].getAbsolutePath());
				TagCloud.getAllSeeMeFiles(subDirs[i], files);
			} else {
				LOGGER.debug("Found file: " + subDirs[i].getAbsolutePath());
				if (subDirs[i].getName().endsWith("cme")) {
					LOGGER.debug("Ich bin SeeMe.");
					files.add(subDirs[i]);
				} else if (subDirs[i].getName().endsWith("som")) {
				}
			}
		}
		LOGGER.debug("Found total of " + files.size() + " files.");
		return files;
	}

	/**
	 * Needs tag to be a key of namesToFiles from an earlier generateTagCloud run. Returns one row
	 * per occurrence: the absolute path and the row index as a string, for example two files give
	 * rows {pathA, "0"} and {pathB, "1"}.
	 */
	public static Object[][] getTableData(final String tag) {
		LOGGER.debug("Suche nach Liste f\u00fcr " + tag + "|");

		final List list = namesToFiles.get(tag);
		LOGGER.debug("Suche ergab " + list.size() + " Treffer");
		final Object[][] data = new Object[list.size()][2];
		final Iterator iter = list.iterator();
		int i = 0;
		while (iter.hasNext()) {
			final File file = (File) iter.next();
			data[i][0] = file.getAbsolutePath();
			LOGGER.debug("File ist: " + file.getAbsolutePath());
			data[i][1] = "" + i;
			i++;
		}

		for (int u = 0; u < list.size(); u++) {
			LOGGER.debug("Reihe " + u + " besteht aus Datei " + data[u][0]
					+ " und " + data[u][1]);
		}

		return data;

	}

}
