/*
 * Keeps a TaggingInspector in step with whichever SeeMe model is current by reacting to model
 * open, focus, replace and change events. When the current model switches, the controller moves
 * its change listener from the old model to the new one and reinitializes the inspector. Change
 * events then arrive through modelChanged, where selection events only refresh the selected tags
 * and any other event rebuilds the inspector.
 */
package tordalor.tagging.inspector;

import java.util.List;

import org.apache.log4j.Logger;

import seeme.gui.SeeMeModel;
import seeme.gui.event.FocusTracer;
import seeme.gui.event.ModelFocusListener;
import seeme.gui.event.OpenedModelListListener;
import seeme.model.event.ModelEvent;
import seeme.model.event.SelectionEvent;
import seeme.model.structure.BasicElement;
import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

/**
 * The TaggingController is responsible for synchronizing the data
 * displayed by the TaggingInspector with the data available in the models.
 * In SeeMe, the TaggingController also acts as listener for these changes,
 * receiving the events it listens for.
 * 
 */
public class TaggingController
implements OpenedModelListListener, FocusTracer.TracingModelChangeListener, ModelFocusListener {

    private static final Logger LOGGER = Logger.getLogger(TaggingController.class);

    private TaggingInspector inspector;
    /**
     * Model whose change events this controller receives; stays null until the first model switch
     * or open.
     */
    private Model currentModel = null;

    public TaggingController(TaggingInspector inspector) {
        this.inspector = inspector;
        // The tracer, built around this controller, is what gets registered with the event center,
        // not the controller itself.
        FocusTracer tracer = new FocusTracer(this);
        SeeMeContextFactory.getContext().getEventCenter().addModelFocusListener(tracer);
    }

    @Override
    public void changeCurrentModel(SeeMeModel sm) {
    	LOGGER.debug("Current Model changed");
    	// Reference comparison, so refocusing the same model leaves listeners and the inspector
    	// untouched.
    	if (currentModel!=sm.getModel()) {
    		// Detaching from the previous model first stops its later edits from reaching this
    		// inspector.
    		if (currentModel!=null) currentModel.removeChangeListener(this);
        	currentModel = sm.getModel();
        	currentModel.addChangeListener(this);
        	// init() inspector
        	inspector.init();
    		LOGGER.debug("Initializing TaggingInspector");
    		currentModel = sm.getModel();
    	}
    }

    @Override
    public void internalModelChanged(SeeMeModel sm, Model previous) { }

    @Override
    public void modelClosed(SeeMeModel sm) { }

    @Override
    public void modelOpened(SeeMeModel sm) {
    	LOGGER.debug("Model opened");
    	if (currentModel!=sm.getModel()) {
    		// Makes the opened model the project's current model, but only when it differs from
    		// the one already tracked.
    		SeeMeContextFactory.getContext().getSeeMeProjectManager().setCurrentSeeMeModel(sm);
    		// init() inspector
    		inspector.init();
    	}
    	// Runs whether or not the model differed, so the tracked model always ends as the opened
    	// one.
    	currentModel = sm.getModel();
    }

    @Override
    public void modelSaved(SeeMeModel sm) { }

    @Override
    public void prepareModelSave(SeeMeModel sm) { }

    @Override
	public void modelChanged(ModelEvent event) {
	    // selection events only refresh the selected tags
	    if (event instanceof SelectionEvent) {
	        List<Element> elements = event.getModel().getAllSelectedElements();
	        for (Element element : elements) {
	            if (! (element instanceof BasicElement))  break; //do nothing
	            if (! (element instanceof CanvasConnector)) break; //do nothing
	        }
		    LOGGER.debug("Initializing Selected Tags");
	        inspector.refreshSelectedTags();
	    } else {
	        // Any non-selection event may change the tags themselves, so the whole inspector is
	        // rebuilt.
	        inspector.init();
			LOGGER.debug("Initializing TaggingInspector");
	    }
	}

	@Override
	public void modelFocused(SeeMeModel next) {
		LOGGER.debug("Model in focus now --> init()");
		inspector.init();
	}

	@Override
	public void modelReplaced(SeeMeModel sm, Model previous, boolean focussed) {
		LOGGER.debug("Replaced model --> init()");
		inspector.init();
	}

}
