/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): settings kept in a properties file. */
package seeme.utils.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SettingsStore {
	private final File itsFile;
	private final Properties itsProperties = new Properties();

	public SettingsStore(File file) {
		itsFile = file;
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				itsProperties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("settings not readable: " + file, e);
			}
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = itsProperties.getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public void putBoolean(String key, boolean value) {
		itsProperties.setProperty(key, String.valueOf(value));
		try (OutputStream out = new FileOutputStream(itsFile)) {
			itsProperties.store(out, "settings");
		} catch (IOException e) {
			throw new IllegalStateException("settings not writable: " + itsFile, e);
		}
	}
}
