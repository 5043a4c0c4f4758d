/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a formatted text, such as an element's name. */
package seeme.model.structure;

import java.awt.Color;
import java.awt.Font;

public class TextContainer extends Element {
	private final Element itsOwner;
	private String itsText;
	private String itsFontName = "SansSerif";
	private int itsFontStyle = Font.PLAIN;
	private int itsFontSize = 12;
	private int itsFontAlignment = 1;
	private Color itsTextColor = Color.BLACK;
	private boolean itsFormatIndependent;

	public TextContainer(Element owner, String text) {
		super("text");
		itsOwner = owner;
		itsText = text;
	}

	public Element getOwner() {
		return itsOwner;
	}

	public String getText() {
		return itsText;
	}

	public String getContent() {
		return itsText;
	}

	public String getValue() {
		return itsText;
	}

	public void setText(String text) {
		itsText = text;
	}

	public TextContainer getDisplay() {
		return this;
	}

	public String getFontName() {
		return itsFontName;
	}

	public int getFontStyle() {
		return itsFontStyle;
	}

	public void setFontStyle(int style) {
		itsFontStyle = style;
	}

	public int getFontSize() {
		return itsFontSize;
	}

	public void setFontSize(int size) {
		itsFontSize = size;
	}

	/** @return 0 left, 1 centre, 2 right */
	public int getFontAlignment() {
		return itsFontAlignment;
	}

	public void setFontAlignment(int alignment) {
		itsFontAlignment = alignment;
	}

	public Color getTextColor() {
		return itsTextColor;
	}

	public void setTextColor(Color color) {
		itsTextColor = color;
	}

	public void setFormatIndependent(boolean independent) {
		itsFormatIndependent = independent;
	}

	/** @return true where the owner grows with its name */
	public boolean isResizeParent() {
		return itsOwner instanceof BasicElement;
	}

	public Font getFont() {
		return new Font(itsFontName, itsFontStyle, itsFontSize);
	}
}
