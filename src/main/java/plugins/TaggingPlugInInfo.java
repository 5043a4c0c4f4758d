/*
 * Supplies the tagging plug-in's HTML description, flagged as experimental, and its author text.
 */
package plugins;

public class TaggingPlugInInfo
{
  public String getDescription()
  {
    return
    "PlugIn zur Auszeichnung (Tagging) von Modellen." +
    "<br><font color=\"#FF0000\"><b>Status: EXPERIMENTAL</b></font>";
  }

  public String getAuthor()
  {
    return "Jane Doe";
  }
}
