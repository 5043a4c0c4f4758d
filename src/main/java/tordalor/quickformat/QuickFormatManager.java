/*
 * Builds a text formatting toolbar for the plugin host and keeps it in step with the selection of
 * the focused model. init adds the buttons, but only when the host has a toolbar, and registers
 * listeners with the event center. Focus changes and selection events call updateToolbarButtons,
 * which collects text containers from the selection and sets the selected and enabled state of the
 * actions, the color button and the size combo. Button clicks call execute, which builds one
 * ChangeTextContainerFormatMessage for those containers, processes it and refreshes the toolbar;
 * shutdown unregisters the listeners.
 */
package tordalor.quickformat;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import plugins.QuickFormat;

import seeme.gui.SeeMeActions;
import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeResourceGrabber;
import seeme.gui.TextStyleSelector;
import seeme.gui.event.EventCenter;
import seeme.gui.event.FocusTracer;
import seeme.gui.event.ModelFocusListener;
import seeme.model.event.ModelEvent;
import seeme.model.event.SelectionEvent;
import seeme.model.structure.Element;
import seeme.model.structure.ElementTypes;
import seeme.model.structure.IModifier;
import seeme.model.structure.Model;
import seeme.model.structure.TextContainer;
import seeme.plugin.PlugInHost;
import seeme.swing.DecoratedIcon;
import seeme.swing.FlippableComponentGroup;
import seeme.swing.JColorPickerPopup;
import seeme.swing.JMultiButton;
import seeme.swing.SwingTools;
import seeme.swing.ToolBarLayout;
import seeme.system.SeeMeContextFactory;

import tordalor.quickformat.message.ChangeTextContainerFormatMessage;

public class QuickFormatManager {
	private final static Logger LOGGER = Logger.getLogger(QuickFormatManager.class);
	/**
	 * Keys used with SeeMeActions to create and look up actions; ACTIONNAME_COLOR and
	 * ACTIONNAME_SETSIZE are never registered as actions and are only passed straight to execute
	 * by the color controls and the size combo.
	 */
	public static final String ACTIONNAME_BOLD = "action.Bold";
	public static final String ACTIONNAME_UNDERLINE = "action.Underline";
	public static final String ACTIONNAME_ITALIC = "action.Italic";
	public static final String ACTIONNAME_COLOR = "action.Color";
	public static final String ACTIONNAME_PLUS = "action.Plus";
	public static final String ACTIONNAME_MINUS = "action.Minus";
	public static final String ACTIONNAME_ALIGN_LEFT = "action.Text.Left";
	public static final String ACTIONNAME_ALIGN_CENTER = "action.Text.Center";
	public static final String ACTIONNAME_ALIGN_RIGHT = "action.Text.Right";
	public static final String ACTIONNAME_SETSIZE = "action.Size";
	/**
	 * Color button whose foreground holds the chosen color; it also marks that the toolbar was
	 * built, since updateToolbarButtons returns early while it is null.
	 */
	private JButton col;
	private JMultiButton colSel;
	/**
	 * Its enabled flag gates its action listener, so setting the selection from code while
	 * disabled does not call execute.
	 */
	private JComboBox cb_size;
	/**
	 * Created only in init and only when an event center exists, hence the null check in shutdown.
	 */
	private FocusTracer itsFocusTracer;

	/**
	 * Refreshes the toolbar when another model gains focus or the focused model's Model is
	 * replaced.
	 */
	private class QuickFormatUIAdjustments_on_FocusChanges implements ModelFocusListener {

		public void modelFocused(SeeMeModel next) {
			updateToolbarButtons();
		}

		public void modelReplaced(SeeMeModel seeMeModel, Model previous, boolean focussed) {
			updateToolbarButtons();
		}
	}

	/**
	 * Reacts only to SelectionEvent; other model events are ignored, and after a format change
	 * execute refreshes the toolbar itself.
	 */
	private class QuickFormatUIAdjustments_on_ModelChanges implements FocusTracer.TracingModelChangeListener {

		public void modelChanged(ModelEvent me) {
			if (me instanceof SelectionEvent) {
				updateToolbarButtons();
			}
		}

	}

	private ModelFocusListener itsFocusListener = new QuickFormatUIAdjustments_on_FocusChanges();

	/**
	 * Buttons are added before the first update so col and cb_size exist; without a toolbar col
	 * stays null and every update returns early, yet the listeners are still registered.
	 */
	public void init() {
		if (getPlugInHost().getPlugInToolbar() != null) {
			addToolbarButtons();
			updateToolbarButtons();
		}
		EventCenter eventCenter = SeeMeContextFactory.getContext().getEventCenter();
		if (eventCenter != null) {
			eventCenter.addModelFocusListener(itsFocusListener);
			// The tracer wraps the selection listener and is itself added as a second focus
			// listener.
			itsFocusTracer = new FocusTracer(new QuickFormatUIAdjustments_on_ModelChanges());
			eventCenter.addModelFocusListener(itsFocusTracer);
		}
	}

	public void shutdown() {
		// clean up
		EventCenter eventCenter = SeeMeContextFactory.getContext().getEventCenter();
		if (eventCenter != null) {
			eventCenter.removeModelFocusListener(itsFocusListener);
			eventCenter.removeModelFocusListener(itsFocusTracer);
		}
		if (itsFocusTracer != null) {
			itsFocusTracer.release();
		}
	}

	/**
	 * Adds, in order, the expand and fold buttons, bold, italic, the color button and its
	 * selector, plus, minus, the three alignment buttons and the size combo, then groups all but
	 * the first two so they can be folded away.
	 */
	private void addToolbarButtons() {
		JButton buttonExpand = createButton();

		buttonExpand.setToolTipText(SeeMeResourceGrabber.getText("FormatDialog"));
		DecoratedIcon decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getPropertyIcon("Textformat.Icon"));
		decoratedIcon.setDecoration(SeeMeResourceGrabber.getAnyIcon("tri_right.gif"));
		buttonExpand.setIcon(decoratedIcon);
		buttonExpand.setText(SeeMeResourceGrabber.getText("FormatDialog"));

		JButton buttonFold = createButton();

		buttonFold.setToolTipText(SeeMeResourceGrabber.getText("FormatDialog"));
		decoratedIcon = new DecoratedIcon(SeeMeResourceGrabber.getPropertyIcon("Textformat.Icon"));
		decoratedIcon.setDecoration(SeeMeResourceGrabber.getAnyIcon("tri_left.gif"));
		buttonFold.setIcon(decoratedIcon);
		// Each action forwards its "NAME" value to execute, which only acts when that value equals
		// one of the ACTIONNAME constants.
		class LocalAction extends AbstractAction {
			private static final long serialVersionUID = -4324719546052866209L;

			@Override
			public void actionPerformed(ActionEvent e) {
				execute((String) getValue("NAME"));
			}
		}
		// Actions start disabled; updateToolbarButtons enables them once the selection yields text
		// containers.
		SeeMeActions.createAction(ACTIONNAME_BOLD, QuickFormat.class, new LocalAction()).setEnabled(false);
		SeeMeActions.createAction(ACTIONNAME_ITALIC, QuickFormat.class, new LocalAction()).setEnabled(false);
		SeeMeActions.createAction(ACTIONNAME_UNDERLINE, QuickFormat.class, new LocalAction()).setEnabled(false);
		SeeMeActions.createAction(ACTIONNAME_PLUS, QuickFormat.class, new LocalAction()).setEnabled(false);
		SeeMeActions.createAction(ACTIONNAME_MINUS, QuickFormat.class, new LocalAction()).setEnabled(false);
		SeeMeActions.createAction(ACTIONNAME_ALIGN_LEFT, QuickFormat.class, new LocalAction()).setEnabled(false);
		SeeMeActions.createAction(ACTIONNAME_ALIGN_CENTER, QuickFormat.class, new LocalAction()).setEnabled(false);
		SeeMeActions.createAction(ACTIONNAME_ALIGN_RIGHT, QuickFormat.class, new LocalAction()).setEnabled(false);

		JToolBar toolbar = getPlugInHost().getPlugInToolbar();
		toolbar.setLayout(new ToolBarLayout(toolbar, SwingConstants.HORIZONTAL));
		toolbar.add(buttonExpand);
		toolbar.add(buttonFold);

		JButton button_bold = SeeMeActions.addToolbarButton(toolbar, ACTIONNAME_BOLD);

		JButton button_italic = SeeMeActions.addToolbarButton(toolbar, ACTIONNAME_ITALIC);

		// 16 by 16 swatch icon; it paints col's foreground color.
		col = new JButton(new BoxButtonIcon(16, 16));
		col.setRolloverEnabled(true);
		col.setBorderPainted(false);
		col.setBorder(BorderFactory.createEtchedBorder());
		col.addMouseListener(new SwingTools.MouseOverBorder());
		col.addMouseListener(new SwingTools.MouseClickOnLeave());
		col.setMargin(new Insets(1, 1, 1, 1));

		colSel = new JMultiButton();
		final JColorPickerPopup colorPickerPopup = new JColorPickerPopup();
		// A picked color is stored as col's foreground, where the icon paints it and execute reads
		// it, and is applied to the selection at once.
		colorPickerPopup.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				col.setForeground(colorPickerPopup.getSelectedColor());
				col.repaint();
				execute(ACTIONNAME_COLOR);
			}
		});
		// Clicking the main button reapplies the last picked color without opening the picker.
		col.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				execute(ACTIONNAME_COLOR);
			}
		});

		colSel.menu = colorPickerPopup;
		colSel.setMainButton(col);
		toolbar.add(col);
		toolbar.add(colSel);

		JButton button_plus = SeeMeActions.addToolbarButton(toolbar, ACTIONNAME_PLUS);
		JButton button_minus = SeeMeActions.addToolbarButton(toolbar, ACTIONNAME_MINUS);
		JButton button_left = SeeMeActions.addToolbarButton(toolbar, ACTIONNAME_ALIGN_LEFT);
		JButton button_center = SeeMeActions.addToolbarButton(toolbar, ACTIONNAME_ALIGN_CENTER);
		JButton button_right = SeeMeActions.addToolbarButton(toolbar, ACTIONNAME_ALIGN_RIGHT);

		// execute casts the selected item to Integer, so the entries of FONT_SIZES must be
		// Integers.
		cb_size=new JComboBox(TextStyleSelector.FONT_SIZES);
		cb_size.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Skips the events fired while updateToolbarButtons sets the selection with the
				// combo disabled.
				if (cb_size.isEnabled())
					execute(ACTIONNAME_SETSIZE);
			}
		});
		toolbar.add(cb_size);
		
				
		FlippableComponentGroup flip = new FlippableComponentGroup();
		flip.setOn(buttonExpand);
		flip.setOff(buttonFold);
		flip.setComponents(new Component[] { button_bold, col, colSel, button_italic, button_plus,
				button_minus, button_left, button_center, button_right, cb_size });
		// Starts with all grouped controls shown.
		flip.setExpanded(true);

	}

	/**
	 * Shared style for the expand and fold buttons: etched border shown only on mouse over.
	 */
	private static JButton createButton() {
		JButton button = new JButton();
		button.setRolloverEnabled(true);
		button.setBorderPainted(false);
		button.setBorder(BorderFactory.createEtchedBorder());
		button.addMouseListener(new SwingTools.MouseOverBorder());
		button.addMouseListener(new SwingTools.MouseClickOnLeave());
		return button;
	}

	/**
	 * Example: two containers, one bold 12 point left aligned and one plain 14 point centered,
	 * give bold selected, italic not, left and center both selected, and sizes {12, 14}, so the
	 * combo keeps its previous value while all controls are enabled.
	 */
	private void updateToolbarButtons() {
		if (col == null)
			return; // no toolbar, so no buttons to update
		Model model;
		// A NullPointerException anywhere in the chain ends the update without changing any
		// button.
		try {
			if (getCurrentModel() != null) {
				model = getCurrentModel().getModel();
			} else {
				model = null;
			}
		} catch (NullPointerException e) {
			return;
		}
		Collection<Element> elements;
		if (model != null) {
			elements = model.getAllSelectedElements();
		} else {
			// An empty selection leaves no containers, so every toggle is unselected and every
			// control disabled.
			elements = new ArrayList();
		}
		// get derived selectables
		Collection<TextContainer> textContainers = getDerivedTextContainers(elements);
		boolean enable = !textContainers.isEmpty();
		boolean hasBold = false;
		boolean hasItalic = false;
		boolean hasRight = false;
		boolean hasCenter = false;
		boolean hasLeft = false;

		SortedSet<Integer> size = new TreeSet<Integer>();

		for (TextContainer tc : textContainers) {
			// A flag becomes true if any one container has the style, not only when all have it.
			if ((tc.getFontStyle() & Font.BOLD) > 0)
				hasBold = true;
			if ((tc.getFontStyle() & Font.ITALIC) > 0)
				hasItalic = true;
			// alignment: 0 = left, 1 = center, 2 = right
			switch (tc.getFontAlignment()) {
			case 0:
				hasLeft = true;
				break;
			case 1:
				hasCenter = true;
				break;
			case 2:
				hasRight = true;
				break;
			default:
				LOGGER.error("Unbekanntes Alignment: " + tc.getFontAlignment());
			}
			// The TreeSet drops duplicates, so its size is the number of distinct font sizes.
			size.add(tc.getFontSize());
		}

		SeeMeActions.getSeeMeAction(ACTIONNAME_BOLD).setSelected(hasBold);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ITALIC).setSelected(hasItalic);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ALIGN_LEFT).setSelected(hasLeft);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ALIGN_CENTER).setSelected(hasCenter);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ALIGN_RIGHT).setSelected(hasRight);

		SeeMeActions.getSeeMeAction(ACTIONNAME_BOLD).setEnabled(enable);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ITALIC).setEnabled(enable);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ALIGN_LEFT).setEnabled(enable);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ALIGN_CENTER).setEnabled(enable);
		SeeMeActions.getSeeMeAction(ACTIONNAME_ALIGN_RIGHT).setEnabled(enable);
		SeeMeActions.getSeeMeAction(ACTIONNAME_PLUS).setEnabled(enable);
		SeeMeActions.getSeeMeAction(ACTIONNAME_MINUS).setEnabled(enable);
		col.setEnabled(enable);
		// disabled while the selection is set, so the size listener does not fire
		cb_size.setEnabled(false);
		// Only a single distinct size is shown; with none the combo also keeps its previous value.
		if (size.size() == 1) {
			cb_size.getModel().setSelectedItem(size.first());
		} else if (size.size() > 1) {
			// several sizes selected: keep the current selection
		}

		
		// Re-enabled only after the selection is set, so later user choices reach execute.
		cb_size.setEnabled(enable);
	}

	/**
	 * Returns null when no model is open; callers here query it again for each use.
	 */
	protected SeeMeModel getCurrentModel() {
		return SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel();
	}

	/**
	 * Maps a selection to text containers: a text container counts itself, a basic element or
	 * entity on a relation contributes its name display, and a modifier its condition display;
	 * elements without a name or condition add nothing. A HashSet keeps a container reached twice
	 * only once.
	 */
	private Set<TextContainer> getDerivedTextContainers(Collection<Element> elements) {
		Set<TextContainer> result = new HashSet<TextContainer>();
		for (Element e : elements) {
			if (ElementTypes.isTextContainer(e)) {
				result.add((TextContainer) e);
			} else if (ElementTypes.isBasicElement(e) || ElementTypes.isEntityOnRelation(e)) {
				if (e.hasName()) {
					result.add(e.getName().getDisplay());
				}
			} else if (ElementTypes.isModifier(e)) {
				if(((IModifier) e).hasCondition()){
					result.add(((IModifier) e).getCondition().getDisplay());
				}
			}
		}
		return result;
	}

	/**
	 * Builds at most one message for all containers derived from the current selection.
	 */
	private void execute(String actionName) {
		LOGGER.debug("execute");
		if (getCurrentModel() == null)
			return; // no model open, nothing to format
		Collection<Element> selected = getCurrentModel().getModel().getAllSelectedElements();
		Collection<TextContainer> lastSelection = getDerivedTextContainers(selected);

		ChangeTextContainerFormatMessage message;
		// With no containers nothing is sent, but the toolbar is still refreshed below.
		if (lastSelection.isEmpty())
			message = null;
		else if (ACTIONNAME_COLOR.equals(actionName)) {
			// Color comes from col's foreground; the two number arguments are -1 for this command.
			message = new ChangeTextContainerFormatMessage(lastSelection,
					ChangeTextContainerFormatMessage.SET_COLOR, -1, -1, col.getForeground());
		} else if (ACTIONNAME_BOLD.equals(actionName)) {
			// Bold toggles as a group: if any container lacks bold, all get ADD_BOLD; only when
			// every one is bold does REMOVE_BOLD go out, so three containers with two bold get
			// ADD_BOLD.
			boolean hasNot = false;
			for (TextContainer tc : lastSelection) {
				if ((tc.getFontStyle() & Font.BOLD) == 0)
					hasNot = true;
			}
			message = new ChangeTextContainerFormatMessage(lastSelection,
					hasNot ? ChangeTextContainerFormatMessage.ADD_BOLD
							: ChangeTextContainerFormatMessage.REMOVE_BOLD, 0, 0, null);
		} else if (ACTIONNAME_ITALIC.equals(actionName)) {
			boolean hasNot = false;
			for (TextContainer tc : lastSelection) {
				if ((tc.getFontStyle() & Font.ITALIC) == 0)
					hasNot = true;
			}
			message = new ChangeTextContainerFormatMessage(lastSelection,
					hasNot ? ChangeTextContainerFormatMessage.ADD_ITALIC
							: ChangeTextContainerFormatMessage.REMOVE_ITALIC, 0, 0, null);
		} else if (ACTIONNAME_ALIGN_LEFT.equals(actionName)) {
			// Alignment codes 0, 1 and 2 match those read back in updateToolbarButtons.
			message = new ChangeTextContainerFormatMessage(lastSelection,
					ChangeTextContainerFormatMessage.SET_ALIGNMENT, 0, 0, null);
		} else if (ACTIONNAME_ALIGN_CENTER.equals(actionName)) {
			message = new ChangeTextContainerFormatMessage(lastSelection,
					ChangeTextContainerFormatMessage.SET_ALIGNMENT, 1, 0, null);

		} else if (ACTIONNAME_ALIGN_RIGHT.equals(actionName)) {
			message = new ChangeTextContainerFormatMessage(lastSelection,
					ChangeTextContainerFormatMessage.SET_ALIGNMENT, 2, 0, null);
		} else if (ACTIONNAME_PLUS.equals(actionName)) {
			// Plus and minus pass a step of 1 in the size argument.
			message = new ChangeTextContainerFormatMessage(lastSelection,
					ChangeTextContainerFormatMessage.ADD_SIZE, 0, 1, null);
			
		} else if (ACTIONNAME_MINUS.equals(actionName)) {
			message = new ChangeTextContainerFormatMessage(lastSelection,
					ChangeTextContainerFormatMessage.REDUCE_SIZE, 0, 1, null);
			
		} else if (ACTIONNAME_SETSIZE.equals(actionName)) {
			// The size argument carries the absolute size chosen in the combo.
			int fontSize=(Integer)cb_size.getSelectedItem();
			message = new ChangeTextContainerFormatMessage(lastSelection,
					ChangeTextContainerFormatMessage.SET_SIZE, 0, fontSize, null);
		} else {
			message = null;
		}
		if (message != null) {
			// The message is processed first and createUndoStep is called right after it.
			getCurrentModel().getModel().getMessageController().process(message);
			getCurrentModel().getModel().getMessageController().createUndoStep();
		}
		// Refreshes toggles and the size combo so they show the new formatting.
		updateToolbarButtons();
	}

	/**
	 * Host lookup is keyed by the QuickFormat plugin class.
	 */
	private PlugInHost getPlugInHost() {
		return 	SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(QuickFormat.class);
}
}
