/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a popup of colours to pick from. */
package seeme.swing;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JColorPickerPopup extends JPopupMenu {
	private static final long serialVersionUID = 1L;
	private static final Color[] COLORS = { Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.RED, Color.ORANGE,
			Color.YELLOW, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.PINK, Color.WHITE };

	private final List<ChangeListener> itsListeners = new ArrayList<ChangeListener>();
	private Color itsSelectedColor = Color.BLACK;

	public JColorPickerPopup() {
		JPanel swatches = new JPanel(new GridLayout(3, 4, 2, 2));
		for (final Color color : COLORS) {
			JButton swatch = new JButton();
			swatch.setBackground(color);
			swatch.setOpaque(true);
			swatch.setPreferredSize(new java.awt.Dimension(18, 18));
			swatch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedColor(color);
					setVisible(false);
				}
			});
			swatches.add(swatch);
		}
		add(swatches);
	}

	public void addChangeListener(ChangeListener listener) {
		itsListeners.add(listener);
	}

	public Color getSelectedColor() {
		return itsSelectedColor;
	}

	public void setSelectedColor(Color color) {
		itsSelectedColor = color;
		for (ChangeListener listener : itsListeners) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}
}
