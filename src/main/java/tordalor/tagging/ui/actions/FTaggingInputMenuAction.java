/*
 * Opens an FTaggingInput dialog for the element given at construction, deriving the single flag
 * from the current selection in that element's model.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

import seeme.model.structure.Element;
import seeme.model.structure.Model;

import tordalor.tagging.ui.FTaggingInput;
import tordalor.tagging.ui.input.TaggingUtils;

public class FTaggingInputMenuAction extends AbstractAction {

	private static final long serialVersionUID = 8505934137552551460L;
	private static final Logger LOGGER = Logger
			.getLogger(FTaggingInputMenuAction.class);

	private final Element itsElement;

	public FTaggingInputMenuAction(Element aElement) {
		itsElement = aElement;
	}

	public void actionPerformed(ActionEvent ae) {
		Model model = itsElement.getModel();
		List<Element> list = model.getAllSelectedElements();
		LOGGER.debug("--------------------------------------------------");
		LOGGER.debug("Found now " + list.size() + " elements selected");

		boolean single;
		// The flag is true only for an empty selection: with three selected elements the list size
		// is 3 and single becomes false, and with none it becomes true.
		if (list.size() > 0) {
			single = false;
		} else {
			single = true;
		}

		LOGGER.debug("Single: " + single);

		FTaggingInput ftin = new FTaggingInput(TaggingUtils.getPlugIn()
				.getSeeMeFrame(), itsElement, single, null, false);
		ftin.setVisible(true);
	}

}
