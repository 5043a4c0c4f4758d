/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the font sizes a text may take. */
package seeme.gui;

public final class TextStyleSelector {
	public static final Integer[] FONT_SIZES = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36 };

	private TextStyleSelector() {
	}
}
