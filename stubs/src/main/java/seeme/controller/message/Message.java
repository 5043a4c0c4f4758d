/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a change of a model carried out by the
 * message controller. */
package seeme.controller.message;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;

public abstract class Message implements Serializable {
	private static final long serialVersionUID = 1L;

	protected transient Model model;
	private String itsDescription;

	public void setModel(Model aModel) {
		model = aModel;
	}

	public String getDescription() {
		return itsDescription;
	}

	public void setDescription(String description) {
		itsDescription = description;
	}

	public abstract boolean execute();

	public void replay() {
		execute();
	}

	/** Widens the owner of the text where it is to grow with its text. */
	protected void applyAutosize(TextContainer tc, boolean resizeParent) {
		Element owner = tc.getOwner();
		if (resizeParent && owner != null) {
			Rectangle2D text = tc.getFont().getStringBounds(tc.getText(), new FontRenderContext(null, true, true));
			owner.setBounds(owner.getX(), owner.getY(), Math.max(owner.getWidth(), text.getWidth() + 10),
					Math.max(owner.getHeight(), text.getHeight() + 10));
		}
	}
}
