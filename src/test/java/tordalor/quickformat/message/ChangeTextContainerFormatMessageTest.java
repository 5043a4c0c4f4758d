/*
 * Checks that a processed ChangeTextContainerFormatMessage, when replayed, applies its change once
 * more.
 */
package tordalor.quickformat.message;

import static org.junit.Assert.assertEquals;
import static seeme.Editor.element;
import static seeme.Editor.onEdt;

import java.util.Arrays;

import org.junit.Test;

import seeme.Editor;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;

public class ChangeTextContainerFormatMessageTest {

	@Test
	public void replayAppliesTheChangeAgainToTheTextsFoundById() throws Exception {
		Model model = Editor.open("shop.cme");
		TextContainer kunde = element(model, "Kunde").getName();
		// ADD_SIZE by 2 on Kunde's 12-point name: processing gives 14, and replay adds again to
		// reach 16 instead of restoring a size.
		ChangeTextContainerFormatMessage message = new ChangeTextContainerFormatMessage(Arrays.asList(kunde),
				ChangeTextContainerFormatMessage.ADD_SIZE, 0, 2, null);
		onEdt(() -> model.getMessageController().process(message));
		assertEquals(14, kunde.getFontSize());
		onEdt(() -> message.replay());
		assertEquals(16, kunde.getFontSize());
	}
}
