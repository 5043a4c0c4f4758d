/*
 * Shows a small overlay on the main view, just below an element, holding a "Tags" button and a
 * text field filled with the element's tag string. A static factory builds the panel, and start()
 * places and sizes it from the view transformation, sets a zoom-scaled font, fills the field and
 * adds the panel to the main view. Ctrl+Enter, or focus leaving the field for anything other than
 * the button, runs finishEditing, which removes the overlay. The finished flag keeps that removal
 * from running a second time.
 */
package tordalor.tagging.ui.input;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import plugins.Tagging;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.model.structure.TextContainer;
import seeme.system.SeeMeContextFactory;

/**
 * Create an inplace editor over a "text" element for editing.
 *
 */
public class TaggingInPlaceEditor extends JPanel {
	private static final long serialVersionUID = -4184118146908105822L;
	Element itsElement;
	TextContainer itsTextContainer;
	JTextField textField;
	JButton editDialogButton;
	JLabel tagLabel;
	boolean newElement = false;
	/**
	 * Set once editing ends, so the focus loss caused by removing the panel does not finish
	 * editing again.
	 */
	boolean finished = false;

	public static void createInPlaceEditor(Element element,TextContainer textContainer) {
		TaggingInPlaceEditor p=new TaggingInPlaceEditor(element,textContainer);
		p.setElement(element);
		p.setTextContainer(textContainer);
		p.start();
	}
	
	public static void createInPlaceEditorForNewElement(Element element,TextContainer textContainer) {
		TaggingInPlaceEditor p=new TaggingInPlaceEditor(element,textContainer);
		p.setElement(element);
		p.setTextContainer(textContainer);
		p.newElement = true;
		p.start();
	}
	
	public TaggingInPlaceEditor(Element element, TextContainer textContainer) {
		// With a null layout, each child is placed with setBounds below, so its size comes from
		// the zoom and not from a layout manager.
		super(null);
		Transformation trans = SeeMeContextFactory.getContext().getMainView().getTransformation();
		setElement(element);
		setTextContainer(textContainer);
		editDialogButton = new JButton("Tags");
		editDialogButton.setText("Tags");
		editDialogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the tag dialog for this element on the SeeMe frame.
				Tagging.getTagging().openFTagDialog(
						SeeMeContextFactory.getContext().getSeeMeFrame()
						, itsElement
						, true
						, null
						, false);
			}
		});
		add(editDialogButton);
		// The button stays a fixed 20 by 20 at the panel's top-left corner, whatever the zoom.
		editDialogButton.setBounds(0, 0, 20, 20);
		textField = new JTextField();
		textField.setVisible(true);
		textField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (e.isControlDown()) {
						// enter with ctrl = commit changes 
						finishEditing();
					}
					else checkBounds(); // check if we need to expand textfield
				}
				else checkBounds(); // check if we need to expand textfield
			}
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// check that the change of focus wasn't invoked by the edit
				// dialog
				// and that editing hasn't already been finished
				if (e.getOppositeComponent()!=editDialogButton&&!finished)
					finishEditing();
			}
		});
		add(textField);
		// The field sits 25 px right of the button and scales with zoom, so zoom 1.5 gives a 150
		// by 30 field.
		textField.setBounds(25, 0, (int)(100*trans.getZoom()), (int)(20*trans.getZoom()));

	}
	
	@Override
	public boolean isOpaque() {
		// Not opaque, so the canvas under the uncovered parts of the panel stays visible.
		return false;
	}

	public void setElement(Element element) {
		itsElement=element;
	}
	
	public void setTextContainer(TextContainer textContainer) {
		itsTextContainer=textContainer;
	}
	
	public void start() {
		Transformation trans = SeeMeContextFactory.getContext().getMainView().getTransformation();
		Rectangle bounds=trans.toView(itsElement.getBounds());
		// The element's view bounds move 20 px right, and the top moves to 20 px above the
		// element's bottom edge, so (100, 50, 80, 60) becomes (120, 90, 80, 60).
		bounds.x+=20;
		bounds.y=bounds.y+bounds.height-20;
		setBounds(bounds);
		Font font=new Font(itsTextContainer.getFontName(),
				itsTextContainer.getFontStyle(),
				(int)(11*trans.getZoom()));
		textField.setFont(font);
		String tags = Tagging.getTagging().getTagStringOfElement(itsElement);
		// Backslashes in the stored tag string are shown as spaces.
		tags = tags.replace('\\',' ');
		textField.setText(tags);
		SeeMeContextFactory.getContext().getMainView().add(this);
		// Selected after the panel is added to the view, so the first keystroke replaces the whole
		// text.
		textField.selectAll();
	}

	private void checkBounds() {

	}

	
	// finish the editing by removing this overlay from the main view
	private void finishEditing() {
		finished = true;
		
		SeeMeContextFactory.getContext().getMainView().remove(this);
		SeeMeContextFactory.getContext().getMainView().repaint();
	}

	private void openEditDialog() {
		
	}
	

	
}
