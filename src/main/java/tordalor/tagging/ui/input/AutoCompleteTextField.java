package tordalor.tagging.ui.input;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JTextField;

/**
 * A text field that completes the tag typed last from a list; Enter hands
 * its text to the combo box it is tied to.
 */
public class AutoCompleteTextField extends JTextField {

	private static final long serialVersionUID = -1398420367651806352L;

	public AutoCompleteTextField(List<String> proposals, final AutoCompleteComboBox box) {
		addKeyListener(new AutoCompleteComboBox.Completer(this, proposals));
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				box.setText(getText());
			}
		});
	}
}
