package plugins;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.SimplePlugInImpl;

import tordalor.quickformat.QuickFormatManager;

/**
 * The QuickFormat plug-in: a toolbar for formatting the texts of the selected
 * elements.
 */
@PlugInDetail(plugInId = "plugins.QuickFormat",
				resourceBundle = "tordalor.quickformat.quickformat")
public class QuickFormat extends SimplePlugInImpl
{
	private QuickFormatManager itsManager;

	public void init()
	{
		itsManager = new QuickFormatManager();
		itsManager.init();
	}

	public void shutdown() throws PlugInException
	{
		itsManager.shutdown();
	}
}
