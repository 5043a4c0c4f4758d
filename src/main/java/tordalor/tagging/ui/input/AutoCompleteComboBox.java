package tordalor.tagging.ui.input;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * An editable combo box over the given proposals that completes the tag
 * typed last from them.
 */
public class AutoCompleteComboBox extends JComboBox {

	private static final long serialVersionUID = 2154368227614330641L;

	public AutoCompleteComboBox(List<String> proposals) {
		super(new Vector<String>(proposals));
		setEditable(true);
		setSelectedItem("");
		getTextField().addKeyListener(new Completer(getTextField(), proposals));
	}

	private JTextField getTextField() {
		return (JTextField) getEditor().getEditorComponent();
	}

	/** @return the typed text */
	public String getText() {
		return getTextField().getText();
	}

	public void setText(String text) {
		getTextField().setText(text);
	}

	/**
	 * Completes the last word of a text field with the first proposal that
	 * starts with it, the completed part selected so that typing goes on.
	 */
	static class Completer extends KeyAdapter {
		private final JTextField field;
		private final List<String> proposals;

		Completer(JTextField field, List<String> proposals) {
			this.field = field;
			this.proposals = proposals;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			if (!Character.isLetterOrDigit(e.getKeyChar())) {
				return;
			}
			String text = field.getText();
			String word = text.substring(text.lastIndexOf(' ') + 1);
			for (String proposal : proposals) {
				if (!word.isEmpty() && proposal.length() > word.length()
						&& proposal.toLowerCase().startsWith(word.toLowerCase())) {
					field.setText(text + proposal.substring(word.length()));
					field.select(text.length(), field.getText().length());
					return;
				}
			}
		}
	}
}
