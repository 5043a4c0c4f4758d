/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the options of an import. */
package seeme.io.export;

public class DefaultImportOptions {
}
