/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a model with its elements, selection, hidden
 * elements, snapshots and change listeners. */
package seeme.model.structure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seeme.controller.message.MessageController;
import seeme.model.event.ModelChangeListener;
import seeme.model.event.ModelEvent;
import seeme.model.event.SelectionEvent;
import seeme.model.structure.snapshotable.SnapshotManager;
import seeme.system.SeeMeContextFactory;

public class Model {
	private String itsName;
	private final CanvasConnector itsCanvasConnector = new CanvasConnector();
	private final List<Element> itsElements = new ArrayList<Element>();
	private final List<Element> itsSelection = new ArrayList<Element>();
	private final Set<Element> itsHidden = new HashSet<Element>();
	private final List<ModelChangeListener> itsListeners = new ArrayList<ModelChangeListener>();
	private final SnapshotManager itsSnapshotManager = new SnapshotManager(this);
	private final MessageController itsMessageController = new MessageController(this);

	public Model(String name) {
		itsName = name;
		itsCanvasConnector.setModel(this);
	}

	public String getName() {
		return itsName;
	}

	public CanvasConnector getCanvasConnector() {
		return itsCanvasConnector;
	}

	public void add(Element element) {
		element.setModel(this);
		itsElements.add(element);
	}

	/** @return the canvas connector and every element of the model */
	public List<Element> getAllElements() {
		List<Element> elements = new ArrayList<Element>();
		elements.add(itsCanvasConnector);
		elements.addAll(itsElements);
		return elements;
	}

	public List<Divider> getDividerList() {
		List<Divider> dividers = new ArrayList<Divider>();
		for (Element element : itsElements) {
			if (element instanceof Divider) {
				dividers.add((Divider) element);
			}
		}
		return dividers;
	}

	public void addDivider(Divider divider) {
		add(divider);
		fireModelChanged(new ModelEvent(this));
	}

	public Object getIdentifiable(long id) {
		for (Element element : getAllElements()) {
			if (element.getID() == id) {
				return element;
			}
			if (element.getName().getID() == id) {
				return element.getName();
			}
			if (element instanceof Modifier && ((Modifier) element).getCondition().getID() == id) {
				return ((Modifier) element).getCondition();
			}
		}
		return null;
	}

	public List<Element> getAllSelectedElements() {
		return new ArrayList<Element>(itsSelection);
	}

	public void setSelectedElements(Collection<Element> elements) {
		itsSelection.clear();
		itsSelection.addAll(elements);
		fireModelChanged(new SelectionEvent(this));
	}

	public void deselectElements() {
		setSelectedElements(new ArrayList<Element>());
	}

	public void hide(Collection<? extends Element> elements) {
		itsHidden.addAll(elements);
		fireModelChanged(new ModelEvent(this));
	}

	public boolean isHidden(Element element) {
		return itsHidden.contains(element);
	}

	public Set<Element> getHiddenElements() {
		return new HashSet<Element>(itsHidden);
	}

	public void setHiddenElements(Collection<Element> hidden) {
		itsHidden.clear();
		itsHidden.addAll(hidden);
		fireModelChanged(new ModelEvent(this));
	}

	public SnapshotManager getSnapshotManager() {
		return itsSnapshotManager;
	}

	public MessageController getMessageController() {
		return itsMessageController;
	}

	public void addChangeListener(ModelChangeListener listener) {
		if (!itsListeners.contains(listener)) {
			itsListeners.add(listener);
		}
	}

	public void removeChangeListener(ModelChangeListener listener) {
		itsListeners.remove(listener);
	}

	public void fireModelChanged(ModelEvent event) {
		for (ModelChangeListener listener : new ArrayList<ModelChangeListener>(itsListeners)) {
			listener.modelChanged(event);
		}
		repaint();
	}

	public void repaint() {
		SeeMeContextFactory.getContext().getMainView().repaint();
	}
}
