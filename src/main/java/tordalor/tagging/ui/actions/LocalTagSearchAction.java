/*
 * Shows a new LocalFileDialog on every action event, built with the no-argument constructor and no
 * frame passed.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tordalor.tagging.db.LocalFileDialog;

public class LocalTagSearchAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		LocalFileDialog lfd = new LocalFileDialog();
		lfd.setVisible(true);

	}

}
