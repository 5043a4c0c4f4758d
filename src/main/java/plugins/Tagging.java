package plugins;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.annotation.Resource;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

import seeme.canvas.editor.IPopupPlugIn;
import seeme.gui.SeeMeFrame;
import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeProjectManager;
import seeme.gui.SeeMeResourceGrabber;
import seeme.gui.event.EventCenter;
import seeme.gui.event.OpenedModelListAdapter;
import seeme.gui.inspector.Inspector;
import seeme.gui.inspector.InspectorPanel;
import seeme.gui.prefs.IPrefPanelProvider;
import seeme.gui.prefs.PrefPanelFactory;
import seeme.model.structure.BasicElement;
import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Modifier;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;
import seeme.model.structure.attributeable.Specifing;
import seeme.model.structure.extensible.ElementExtension;
import seeme.model.structure.snapshotable.SnapshotManager;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.PlugInPublishedMethod;
import seeme.plugin.SimplePlugInImpl;
import seeme.profiles.IProfile;
import seeme.profiles.IProfileProvider;
import seeme.profiles.ProfileManager;
import seeme.profiles.ProfileProviderImpl;
import seeme.profiles.Queue;
import seeme.system.SeeMeContextFactory;

import tordalor.tagging.db.LocalTagSearch;
import tordalor.tagging.inspector.TaggingController;
import tordalor.tagging.inspector.TaggingInspector;
import tordalor.tagging.profile.Tagged;
import tordalor.tagging.ui.FTaggingInput;
import tordalor.tagging.ui.TaggingPrefPanel;
import tordalor.tagging.ui.actions.EditViewAction;
import tordalor.tagging.ui.actions.FTaggingInputMenuAction;
import tordalor.tagging.ui.actions.FTaggingModelInputMenuAction;
import tordalor.tagging.ui.actions.LocalTagSearchAction;
import tordalor.tagging.ui.actions.TagEditItemMenuAction;
import tordalor.tagging.ui.actions.TagEditModelMenuAction;
import tordalor.tagging.ui.actions.TagListAllMenuAction;
import tordalor.tagging.ui.actions.TagListMenuAction;
import tordalor.tagging.ui.actions.TagListModelMenuAction;
import tordalor.tagging.ui.actions.ToggleShowFTagsPerElementMenuAction;
import tordalor.tagging.ui.actions.ToggleShowFTagsPerModelAction;
import tordalor.tagging.ui.input.TagGroup;
import tordalor.tagging.ui.input.TaggingInPlaceEditor;
import tordalor.tagging.ui.input.TaggingUtils;

/**
 * This class is the body of the Seeme-X Plugin for Tagging. All persistent
 * storages of tags should be managed from within this class. All access
 * to tags from other plugins should go through this class.
 * <p>
 * Currently all tags are persisted as an ElementExtension with the key TAG for
 * common tags and FTAG for special, nit-picking tags that are dynamically
 * created by the user to express a concern etc. An element extension can
 * be seen as the equivalent of a specification for an element which can be
 * used for attaching additinal information to an element which is still part
 * of the model.
 * </p><p>
 * All tagging requests from other plugins should be channeled through this
 * class.
 * </p>
 */
@PlugInDetail(plugInId = "plugins.Tagging",
				resourceBundle = "tordalor.tagging.ui.tagging",
				icon = "plugins/tag_green.png")
public class Tagging extends SimplePlugInImpl implements IPopupPlugIn
{
	private static final Logger LOGGER = Logger.getLogger( Tagging.class );

	private static TaggingInPlaceEditor editor = null;

	public static final String FTAG = "FTAG";
	public static final String SNAPSHOT_EXTENSION = "snapshotextension";

	public static final String TAG = "TAG";

	public static final String TAG_CLEANED = "TAG_CLEANED";

	public static final String VISIBLE = "visible";

	private List<String> catNames;

	TaggingInspector inspector;

	@Resource
	private EventCenter itsEventCenter;

	@Resource
	private ProfileManager itsProfileManager;

	@Resource
	private SeeMeFrame itsSeeMeFrame;

	@Resource
	private SeeMeProjectManager itsSeeMeProjectManager;

	private boolean showFTags;

	public JComboBox tagCategories;

	private TaggingController taggingController;

	private final ProfileActivationCheckOnLoad profileActivationCheck = new ProfileActivationCheckOnLoad();

	private JComboBox tagSelector;

	/**
	 * OpenedModelListAdapter that ensures that the Tagging view profile is
	 * active if an arbitrary model has been opened.
	 */
	private final class ProfileActivationCheckOnLoad extends OpenedModelListAdapter
	{
		/**
		 * Ensures the Tagged view profile is active for the opened model.
		 */
		public void modelOpened( SeeMeModel aSm )
		{
			ensuredTaggedProfileActive();
		}
	}

	/**
	 * Listener for  a tag in the ComboBox.
	 *
	 */
	public class TagChangedListener implements ItemListener
	{

		/**
		 * (non-Javadoc)
		 *
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged( ItemEvent ie )
		{
			// Changing the combo selection fires DESELECTED for the old item and SELECTED for the
			// new one. Tagging only on SELECTED applies the tag once per change.
			int event = ie.getStateChange();
			if ( event == ItemEvent.SELECTED )
			{
				tagElement();
			}
			else
			{
				LOGGER.debug( "Not selected" );
			}
		}
	}

	/**
	 * Adapt all other inspectors. This method is intended to make sure
	 * that all other inspectors are not in the way of the tagging inspector.
	 */
	public static void adaptOtherInspectors( String interaction )
	{
		TaggingInspector tInspect = null;
		InspectorPanel iPanel = SeeMeContextFactory.getContext().getInspectorPanel();
		List<Inspector> inspectors = iPanel.getInspectorList();
		for ( Inspector inspector : inspectors )
		{
			// force any other inspector than the tagging inspector to the
			// background
			if ( !( inspector instanceof TaggingInspector ) )
			{
				inspector.setBodyVisible( false );
			}
			else if ( inspector instanceof TaggingInspector )
			{
				// hack: get the tagging inspector object for later usage
				tInspect = ( TaggingInspector ) inspector;
			}
		}
		if ( tInspect != null )
		{
			// This moves the tagging inspector up one step at a time until the panel reports that
			// it cannot move further, which places it at the top.
			while ( iPanel.isMoveable( tInspect, true ) )
			{
				iPanel.moveInspectorUp( tInspect );
			}
		}
	}

	/**
	 * Creates a new view by all tagged elements on the current model.
	 * 
	 * @param tags
	 *           the tags that are searched for
	 * @param name
	 *           the name of the view
	 */
	public static void createView( List<String> tags, String name, boolean and )
	{
		// For an AND search an element counts only if it carries every tag in the list; for OR,
		// any single match is enough. An empty tag list marks no element as tagged.
		if ( and )
		{
			LOGGER.debug( "Selection is AND" );
		}
		else
		{
			LOGGER.debug( "Selection is OR" );
		}
		Model model = SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel().getModel();
		Vector<Element> taggedElements = new Vector<Element>();
		SnapshotManager sMan = model.getSnapshotManager();
		// Both branches overwrite the snapshot named "default" with the current view, so the view
		// before this call can be restored later.
		if ( !sMan.getAllSnapshots().contains( "default" ) )
		{
			sMan.makeSnapshot( "default", SnapshotManager.deriveViewContext( model ) );
		}
		else
		{
			sMan.makeSnapshot( "default", SnapshotManager.deriveViewContext( model ) );
		}
		List<Element> elements = model.getAllElements();
		for ( Element elem : elements )
		{
			// handle only basic elements, relations and modifiers
			if ( !( elem instanceof BasicElement || elem instanceof Relation || elem instanceof Modifier ) )
			{
				continue;
			}
			// find tags of the element in tag list
			LOGGER.debug( "Element: " + elem.getName() + ", " + elem.getType() );
			boolean tagged = false;
			for ( String tag : tags )
			{
				if ( hasTag( tag, elem ) )
				{
					tagged = true;
				}
				else
				{
					// for AND searches stop at the first missing tag
					if ( and )
					{
						tagged = false;
						break;
					}
				}
			}
			if ( tagged )
			{
				taggedElements.add( elem );
			}
		}
		model.hide( taggedElements );
		// This snapshot is taken after the hide call, so the named view stores the state that
		// results from it.
		sMan.makeSnapshot( name, SnapshotManager.deriveViewContext( model ) );
		Element cc = model.getCanvasConnector();
		ElementExtension ext = cc.getExtensibleComponent().getPersistentElementExtension( SNAPSHOT_EXTENSION );
		// The tags are appended to any value already stored under this view name, each followed by
		// a space. For example, an existing value "x " and tags [a, b] become "x a b ".
		String existingTags = ext.getValue( name );
		for ( String tag : tags )
		{
			existingTags += tag + " ";
		}
		ext.putValue( name, existingTags );
		// This needs the plugin's inspector to exist, which is only the case after initInspector
		// has run.
		getTagging().inspector.init(); // push changes to GUI
	}

	/**
	 * Returns the tagging plugin registered for the singleton seeme instance
	 * 
	 * @return the tagging plugin
	 */
	public static Tagging getTagging()
	{
		return ( ( Tagging ) SeeMeContextFactory.getContext().getPlugInManager().getPlugIn( Tagging.class ) );
	}

	/**
	 * Returns the element extension used to connect tags with to any element.
	 * <p>
	 * 
	 * @param el
	 *           the SeeMe element to lookup the tagging extension for
	 * @return the element extension for the given SeeMe element <code>el</code>
	 */
	public static ElementExtension getTaggingExtension( Element el )
	{
		// All tag data of an element (TAG, FTAG, VISIBLE, TAG_CLEANED) lives in the one extension
		// keyed by this class.
		return el.getExtensibleComponent().getPersistentElementExtension( Tagging.class );
	}

	/**
	 * Returns a map of tags with the number of this tag within the given map
	 * 
	 * @param tags
	 *           the tags to count the number of appearances of the tag and the map
	 * @return a map of the tags with the number of appearances of a tag
	 */
	public static HashMap<String, Integer> getTagWeights( List<String> tags )
	{
		// The result counts occurrences. For example, [a, b, a] gives {a=2, b=1}.
		HashMap<String, Integer> tagWeights = new HashMap<String, Integer>();

		for ( String tag : tags )
		{
			if ( tagWeights.containsKey( tag ) )
			{
				int i = tagWeights.get( tag );
				tagWeights.put( tag, i + 1 );
				LOGGER.debug( "Added the " + ( i + 1 ) + "th time" );
			}
			else
			{
				tagWeights.put( tag, 1 );
				LOGGER.debug( "added" );
			}
		}
		return tagWeights;
	}

	/**
	 * Checks case-insensitively whether the element carries the given tag.
	 * 
	 * @param tag
	 *           the tag to look for
	 * @param element
	 *           the element to check
	 * @return true if the element has the tag as TAG or FTAG
	 */
	private static boolean hasTag( String tag, Element element )
	{
		// The comparison is case-insensitive across both the FTAG and TAG strings, which are split
		// on single spaces. For example, TAG "Alpha beta" matches the query "ALPHA".
		boolean hasTag = false;
		ElementExtension ext = getTaggingExtension( element );
		String ftagString = ext.getValue( FTAG );
		String tagString = ext.getValue( TAG );
		String[] fTags = ftagString.split( " " );
		String[] tags = tagString.split( " " );

		ArrayList<String> tagList = new ArrayList<String>();
		tagList.addAll( Arrays.asList( fTags ) );
		tagList.addAll( Arrays.asList( tags ) );

		for ( String modelTag : tagList )
		{
			if ( modelTag.toLowerCase().equals( tag.toLowerCase() ) )
			{
				hasTag = true;
			}
		}
		return hasTag;
	}

	public static boolean isTagged( Element el )
	{
		boolean tagged = true;
		ElementExtension ext = getTaggingExtension( el );
		// An element counts as untagged only if both TAG and FTAG are empty or contain the
		// localized "none available" text. Either one holding a real tag makes this return true.
		if ( ( ext.getValue( TAG ).equals( "" ) || ext.getValue( TAG ).indexOf( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) ) != -1 )
						&& ( ext.getValue( FTAG ).equals( "" ) || ext.getValue( FTAG ).indexOf( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) ) != -1 ) )
		{
			tagged = false;
		}
		return tagged;
	}

	/**
	 * Remove the in place editor.
	 */
	public static void removeInPlaceEditor()
	{
		SeeMeContextFactory.getContext().getMainView().remove( editor );
		SeeMeContextFactory.getContext().getMainView().repaint();
	}

	/**
	 * Show the in place editor for a text container of a given model element.
	 * 
	 * @param element
	 *           the model element
	 * @param textContainer
	 *           the text container
	 */
	public static void showInPlaceEditor( Element element, TextContainer textContainer )
	{
		// Only the most recent editor is kept in the static field. removeInPlaceEditor removes
		// that one.
		editor = new TaggingInPlaceEditor( element, textContainer );
		editor.setElement( element );
		editor.setTextContainer( textContainer );
		editor.start();
		SeeMeContextFactory.getContext().getMainView().repaint();
	}

	/**
	 * Sort all tag names alphabetically
	 * 
	 * @param tagSet
	 *           a map with all tag names and their occurence
	 * @return a list of Strings sorted alphabetically by their tag name
	 */
	public static List<String> sortTagsByAlphabet( Map<String, Integer> tagSet )
	{
		// This uses the natural String order, which is case-sensitive, so "Zeta" sorts before
		// "alpha".
		List<String> sortedTags = new ArrayList<String>( tagSet.keySet() );
		Collections.sort( sortedTags );
		return sortedTags;
	}

	/**
	 * Sort all tag names by number of occurences.
	 * 
	 * @param tagSet
	 *           a map with all tag names and their occurence
	 * @return a list of Strings sorted by the number of occurences
	 */
	public static List<String> sortTagsByNumber( final Map<String, Integer> tagSet )
	{
		List<String> sortedTags = new ArrayList<String>( tagSet.keySet() );

		// The order is by descending count. For example, {a=1, b=3} gives [b, a]. Because the sort
		// is stable, tags with equal counts keep the map's key iteration order.
		Comparator<String> comp = new Comparator<String>()
		{

			public int compare( String o1, String o2 )
			{
				return tagSet.get( o2 ).compareTo( tagSet.get( o1 ) );
			}
		};
		Collections.sort( sortedTags, comp );
		return sortedTags;
	}

	/**
	 * Register a tag section.
	 * 
	 * @param name
	 *           tag section name
	 */
	public void addCategoryName( String name )
	{
		tagCategories.addItem( name );
	}

	/**
	 * Build the canvas menu for adding, editing and moving tags.
	 * 
	 * @param element
	 *           the element
	 * @param tool
	 *           unused
	 * @param popupMenu
	 *           the popup menu to add the menu to
	 */
	public void buildCanvasPopupMenu( Element element, short tool, JComponent popupMenu )
	{
		JMenu tagMenu = new JMenu( SeeMeResourceGrabber.getText( Tagging.class, "tag.menu" ) );

		/** Start: Tagging menu items */
		// flexible tagging for an element
		JMenuItem tagElementItem = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.tag" ) );
		tagElementItem.addActionListener( new FTaggingInputMenuAction( element ) );
		tagMenu.add( tagElementItem );
		// flexible tagging for an model
		JMenuItem tagModelItem = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.model" ) );
		tagModelItem.addActionListener( new FTaggingModelInputMenuAction( element ) );
		tagMenu.add( tagModelItem );
		tagMenu.addSeparator();

		// edit tags for an element
		JMenuItem editTagsItem = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.edit.element" ) );
		editTagsItem.addActionListener( new TagEditItemMenuAction( element ) );
		tagMenu.add( editTagsItem );
		// edit tags for an model
		JMenuItem editTagsModel = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.edit.model" ) );
		editTagsModel.addActionListener( new TagEditModelMenuAction( element.getModel() ) );
		tagMenu.add( editTagsModel );
		tagMenu.addSeparator();

		// show tags for an element
		JMenuItem showTagsItem = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.show.element" ) );
		showTagsItem.addActionListener( new TagListMenuAction( element ) );
		tagMenu.add( showTagsItem );
		// show tags only for the model itself
		JMenuItem showTagsModel = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.show.model" ) );
		showTagsModel.addActionListener( new TagListModelMenuAction( element.getModel() ) );
		tagMenu.add( showTagsModel );
		// show tags for model and all elements
		JMenuItem showTagsAll = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.show.all" ) );
		showTagsAll.addActionListener( new TagListAllMenuAction( element.getModel() ) );
		tagMenu.add( showTagsAll );
		tagMenu.addSeparator();

		// hide and show actions
		JMenu hideShowMenu = new JMenu( SeeMeResourceGrabber.getText( Tagging.class, "tag.hide.show" ) );
		// hide tags for element
		JMenuItem hideShowElement = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.hide.show.element" ) );
		hideShowElement.addActionListener( new ToggleShowFTagsPerElementMenuAction( element ) );
		// hide tags for model
		JMenuItem hideShowModel = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.hide.show.model" ) );
		hideShowModel.addActionListener( new ToggleShowFTagsPerModelAction() );
		hideShowMenu.add( hideShowElement );
		hideShowMenu.add( hideShowModel );
		tagMenu.add( hideShowMenu );

		tagMenu.addSeparator();

		// views
		JMenu viewMenu = new JMenu( SeeMeResourceGrabber.getText( Tagging.class, "tag.view.menu" ) );
		JMenuItem editViews = new JMenuItem( SeeMeResourceGrabber.getText( Tagging.class, "tag.view.menu.edit" ) );
		editViews.addActionListener( new EditViewAction() );
		viewMenu.add( editViews );
		tagMenu.add( viewMenu );

		popupMenu.add( tagMenu );
	}

	/**
	 * Moves tags stored as TAG/FTAG specifications into the tagging extension.
	 * 
	 * @param model
	 *           the model to convert
	 * @return always true
	 */
	private boolean convertOldTagFormat( Model model )
	{
		LOGGER.debug( "... converting old tags format ... " );
		List<Element> elements = model.getAllElements();
		for ( Element element : elements )
		{
			// Specifications keyed TAG or FTAG, in any letter case, are moved into the tagging
			// extension and then deleted from the element. FTAG keys become flexible tags;
			// everything else becomes common tags.
			Collection<Specifing> specs = element.getAllSpecifications();
			for ( Specifing spec : specs )
			{
				boolean ftag = false;
				if ( spec.getKey().equalsIgnoreCase( TAG ) || spec.getKey().equalsIgnoreCase( FTAG ) )
				{
					String tagType = spec.getKey();
					String tagValue = spec.getValue();
					if ( tagType.equalsIgnoreCase( FTAG ) )
					{
						ftag = true;
					}
					tag( tagValue, ftag, element );
					element.deleteSpecification( spec );
					LOGGER.debug( "Changed format for tag " + tagValue + " on element " + element.getName() );
				}
			}
		}
		return true;
	}

	/**
	 * Removes all tags and the visibility flag of an element.
	 * 
	 * @param el
	 */
	private void deleteTagsOfElement( Element el )
	{
		ElementExtension ext = getTaggingExtension( el );
		ext.removeKey( FTAG );
		ext.removeKey( TAG );
		// The visibility flag is removed together with both tag strings, so an element cleared for
		// overwrite starts without a stored visibility value.
		ext.removeKey( VISIBLE );
	}

	/**
	 * Called once the editor has been properly set up
	 */
	public void editorStarted()
	{
		initInspector();
		// The local search scan runs only if enabled in the preferences; it defaults to off.
		boolean automaticSearch = TaggingUtils.getSettingsStore().getBoolean( TaggingPrefPanel.SEARCH_ENABLED, false );
		if ( automaticSearch )
		{
			LocalTagSearch.scanRoots();
		}
	}

	private void ensuredTaggedProfileActive()
	{
		Tagged p = new Tagged();
		IProfile viewProfile = itsProfileManager.getViewProfile();
		// If the view profile is already a Queue, Tagged is appended only when the queue does not
		// already hold an equal profile. Any other profile is wrapped in a new Queue together with
		// Tagged.
		if ( viewProfile instanceof Queue )
		{
			Queue queue = ( Queue ) viewProfile;
			IProfile[] profiles = queue.getProfiles();
			if ( !ArrayUtils.contains( profiles, p ) )
			{
				profiles = ( IProfile[] ) ArrayUtils.add( profiles, p );
				queue.setProfiles( profiles );
			}
		}
		else
		{
			Queue queue = new Queue( new IProfile[]
			{
				viewProfile, p
			} );
			viewProfile = queue;
		}
		// The view profile is set again even when nothing changed.
		itsProfileManager.setViewProfile( viewProfile );
	}

	@PlugInPublishedMethod
	public void fTag( String tagsWithSpaces, boolean all, boolean group, boolean overwrite )
	{
		LOGGER.debug( "FTAG" );
		String[] tags = tagsWithSpaces.split( " " );

		Model model = getCurrentModel();
		List<Element> elements = model.getAllSelectedElements();

		LOGGER.debug( "FTAG found " + elements.size() + " selected elements" );
		// if nothing is selected just hang the tags on the models canvas
		// connector
		if ( elements.size() == 0 )
		{
			fTag( tagsWithSpaces, model, all, overwrite );
		}

		// clean up old tags
		if ( overwrite )
		{
			for ( Element element : elements )
			{
				deleteTagsOfElement( element );
			}
		}

		// hang all tags on each element if there is only one element or all flag
		// is set
		if ( all || elements.size() == 1 )
		{
			for ( Element element : elements )
			{
				for ( String tag : tags )
				{
					if ( !hasTag( tag, element ) && element instanceof BasicElement )
					{
						tag( tag, true, element );
					}
				}
			}
		}

		// create a tag group
		ArrayList<String> list = new ArrayList<String>();
		for ( String tag : tags )
		{
			list.add( tag );
		}

		// Several selected elements become a tag group only when the group flag is set. A single
		// element is always tagged directly above.
		if ( elements.size() > 1 && group )
		{
			LOGGER.debug( "Adding TagFroup" );
			TagGroup.createElementGroup( elements, list, overwrite );
			inspector.init(); // push changes to GUI
		}
	}

	/**
	 * Tags given to a model are stored as common TAG values on its canvas connector, not as FTAG
	 * values.
	 */
	public void fTag( String tagsWithSpaces, Model aModel, boolean tagElements, boolean overwrite )
	{
		CanvasConnector cc = aModel.getCanvasConnector();
		String[] tags = tagsWithSpaces.split( "\\ " );

		if ( overwrite )
		{
			deleteTagsOfElement( aModel.getCanvasConnector() );
		}

		for ( String tag : tags )
		{
			tag( tag, false, cc );
		}
	}

	/**
	 * Get the tag category with given name.
	 * 
	 * @param category
	 *           the category name
	 * @return the associated tags map
	 */
	public Map<String, String> getCategory( String category )
	{
		LOGGER.debug( "Cat called: " + category );
		// The keys of the category map become tags, each mapped to an empty string. Icons are
		// dropped.
		Map<String, String> tags = new HashMap<String, String>();

		Map<String, Icon> tagMap = TaggingUtils.getTagMaps().get( category );
		Set<String> keys = tagMap.keySet();
		Iterator<String> iter = keys.iterator();
		while ( iter.hasNext() )
		{
			Object next = iter.next();
			if ( next instanceof String )
			{
				tags.put( ( String ) next, "" );
			}
		}
		return tags;
	}

	/**
	 * Get all category names that are registered
	 * 
	 * @return a List with all current category names
	 */
	public List<String> getCategoryNames()
	{
		return catNames;
	}

	/**
	 * Get the current default category
	 * 
	 * @return the category map with all tags and the icons
	 */
	public Map<String, Icon> getDefaultCategory()
	{
		return TaggingUtils.getFixedTags();
	}

	public List<String> getNamesOfElement( Element el )
	{
		List<String> names = new ArrayList<String>();

		ElementExtension ext = getTaggingExtension( el );
		String nameString = el.getName().getContent();

		// Element names are split into words on single spaces. Empty pieces and repeated words are
		// dropped.
		String[] nameArray = nameString.split( "\\ " );
		for ( String name : nameArray )
		{
			if ( !names.contains( name ) && !name.isEmpty() && !name.equalsIgnoreCase( "" ) )
			{
				names.add( name );
			}
		}
		return names;
	}

	/**
	 * Gets a list of all names for a model and their elements.
	 * @return
	 * list of all names for a model and the element
	 */
	public List<String> getNamesOfModel()
	{
		List<String> names = new ArrayList<String>();

		Collection<Element> elements = ( itsSeeMeProjectManager.getCurrentModel() != null ) ? getCurrentModel().getAllElements()
						: null;

		if ( elements != null )
		{
			for ( Element el : elements )
			{
				List<String> elementTags = getNamesOfElement( el );
				names.addAll( elementTags );
			}
		}

		// add all model names
		names.addAll( getNamesOfModelOnly() );

		// fall back if no names are available
		if ( names.size() == 0 )
		{
			names.add( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) );
		}
		return names;
	}

	/**
	 * @return a list containing the name of the current model
	 */
	public List<String> getNamesOfModelOnly()
	{

		List<String> names = new ArrayList<String>();
		names.add( getCurrentModel().getName() );
		return names;
	}

	public Model getCurrentModel()
	{
		return itsSeeMeProjectManager.getCurrentModel().getModel();
	}

	/**
	 * Get the currently selected category
	 */
	public String getSelectedCategory()
	{
		String currentCat = ( String ) tagCategories.getSelectedItem();
		return currentCat;
	}

	/**
	 * An element is included if it carries any of the tags (OR). The break stops the same element
	 * from being added twice. Only basic elements are returned.
	 */
	private List<Element> getTaggedElements( String[] tags )
	{
		List<Element> taggedElements = new ArrayList<Element>();

		Model model = getCurrentModel();
		List<Element> elements = model.getAllElements();
		for ( Element element : elements )
		{
			for ( String tag : tags )
			{
				LOGGER.debug( "Looking for tag " + tag );
				if ( hasTag( tag, element ) && element instanceof BasicElement )
				{
					taggedElements.add( element );
					break;
				}
			}
		}
		return taggedElements;
	}

	public List<String> getTagsOfElement( Element el )
	{
		List<String> tags = new ArrayList<String>();

		// get the element extension that contains the tag string
		ElementExtension ext = getTaggingExtension( el );
		// The literal text "no tags available" is stripped from the stored value before splitting.
		// The result keeps the FTAG tags first, then the TAG tags, without duplicates, compared
		// case-sensitively. For example, FTAG "a b" and TAG "b c" give [a, b, c].
		String ftagString = ext.getValue( FTAG ).replace( "no tags available", "" );

		String[] ftagArray = ftagString.split( "\\ " );
		for ( String ftag : ftagArray )
		{
			if ( !tags.contains( ftag ) && !ftag.isEmpty() && !ftag.equalsIgnoreCase( "" ) && !ftag.equalsIgnoreCase( "no tags available" ) )
			{
				tags.add( ftag );
			}
		}

		String tagString = ext.getValue( TAG ).replace( "no tags available", "" );
		String[] tagArray = tagString.split( "\\ " );
		for ( String tag : tagArray )
		{
			if ( !tags.contains( tag ) && !tag.isEmpty() && !tag.equalsIgnoreCase( "" ) && !tag.equalsIgnoreCase( "no tags available" ) )
			{
				tags.add( tag );
			}
		}
		return tags;
	}

	/**
	 * TODO extract duplicated elment code in getTagsOfElements
	 * 
	 * @return all tags of all elements of the current model
	 */
	public List<String> getTagsOfElements()
	{
		// Duplicates across elements are kept in this list, so getTagWeights can count how often
		// each tag is used. Only basic elements and relations contribute.
		List<String> tags = new ArrayList<String>();

		Collection<Element> elements = ( itsSeeMeProjectManager.getCurrentModel() != null ) ? getCurrentModel().getAllElements()
						: null;
		if ( elements != null )
		{
			for ( Element el : elements )
			{
				if ( !( el instanceof BasicElement || el instanceof Relation ) )
				{
					continue;
				}
				List<String> elementTags = getTagsOfElement( el );
				tags.addAll( elementTags );
			}
		}
		if ( tags.size() == 0 )
		{
			tags.add( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) );
		}
		return tags;
	}

	/**
	 * TODO extract duplicated elment code in getTagsOfModel
	 * 
	 * @return all the tags of the current model
	 */
	public List<String> getTagsOfModel()
	{
		Collection<Element> elements = ( itsSeeMeProjectManager.getCurrentModel() != null ) ? getCurrentModel().getAllElements()
						: null;
		List<String> tags = new ArrayList<String>();
		if ( elements != null ) for ( Element el : elements )
		{
			List<String> elementTags = getTagsOfElement( el );
			tags.addAll( elementTags );
		}
		// When no element has a tag, the list holds the single localized "none available" entry
		// instead of being empty.
		if ( tags.size() == 0 )
		{
			tags.add( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) );
		}
		return tags;
	}

	/**
	 * TODO extract duplicated elment code in getTagsOfModel
	 * 
	 * @return all the tags of the given model
	 */
	public List<String> getTagsOfModel( Model model )
	{
		Collection<Element> elements = model.getAllElements();
		List<String> tags = new ArrayList<String>();
		if ( elements != null ) for ( Element el : elements )
		{
			List<String> elementTags = getTagsOfElement( el );
			tags.addAll( elementTags );
		}
		if ( tags.size() == 0 )
		{
			tags.add( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) );
		}
		return tags;
	}

	/**
	 * @return the tags of the current model's canvas connector
	 */
	public List<String> getTagsOfModelOnly()
	{
		return getTagsOfElement( getCurrentModel().getCanvasConnector() );
	}

	/**
	 * Gets tags of all selected elements
	 * 
	 * @return all tags of all selected elements
	 */
	@PlugInPublishedMethod
	public List<String> getTagsOfSelection()
	{
		List<String> tags = new ArrayList<String>();

		Collection<Element> selectedElements = getCurrentModel().getAllSelectedElements();
		for ( Element el : selectedElements )
		{
			List<String> elementTags = getTagsOfElement( el );
			tags.addAll( elementTags );
		}
		// if the selection is empty add tags of the model
		if ( selectedElements.size() == 0 )
		{
			List<String> elementTags = getTagsOfElement( getCurrentModel().getCanvasConnector() );
			tags.addAll( elementTags );
		}
		if ( tags.size() == 0 )
		{
			tags.add( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) );
		}
		return tags;
	}

	public String getTagStringOfElement( Element el )
	{
		String tags = "";
		Model model = getCurrentModel();
		Element cc = model.getCanvasConnector();
		ElementExtension ccExt = getTaggingExtension( cc );
		// The old-format conversion runs once per model. Its result is stored as TAG_CLEANED on
		// the canvas connector, and because convertOldTagFormat always returns true, later calls
		// skip it.
		if ( !ccExt.getBoolean( TAG_CLEANED ) || !ccExt.containsKey( TAG_CLEANED ) )
		{
			ccExt.putBoolean( TAG_CLEANED, convertOldTagFormat( model ) );
		}
		ElementExtension ext = getTaggingExtension( el );
		// The result is the FTAG value, one space, then the TAG value. For example, "a b" and "c"
		// give "a b c".
		tags = ext.getValue( FTAG );
		tags += " ";
		tags += ext.getValue( TAG );
		return tags;
	}

	/**
	 * Highlight all tagged elements for a given set of tags
	 * 
	 * @param tags
	 */
	public void highlightTaggedElements( String tags )
	{
		String[] myTags = tags.split( " " );
		List<Element> elements = getTaggedElements( myTags );
		// The current selection is replaced by the tagged basic elements rather than extended.
		getCurrentModel().deselectElements();
		ArrayList<Element> selectedElements = new ArrayList<Element>();
		for ( Element element : elements )
		{
			selectedElements.add( element );
		}
		getCurrentModel().setSelectedElements( selectedElements );
		getCurrentModel().repaint();
	}

	public void init()
	{
		// The tag maps must be prepared before initCatNames reads their keys, and tagSelector must
		// exist before setCategory fills it.
		TaggingUtils.prepare();
		initCatNames();
		tagSelector = new JComboBox();

		itsEventCenter.addOpenedModelListListener( profileActivationCheck );

		itsServiceManager.registerService( IProfileProvider.SERVICE_NAME, new ProfileProviderImpl( new Tagged() ), null );

		showFTags = true;

		// TODO find a location for local tag search gui, change to menu?
		JButton localTagSearchButton = new JButton();
		localTagSearchButton.setText( "Übersicht lokaler Modelle" );
		this.itsPlugInHost.getPlugInToolbar().add( localTagSearchButton );
		localTagSearchButton.addActionListener( new LocalTagSearchAction() );

		// if seeme is started all necessary boxes for the tagging inspector will
		// be initialized
		if ( SeeMeContextFactory.getContext().getSeeMeFrame().isVisible() )
		{
			initInspector();
		}
		itsServiceManager.registerService( IPopupPlugIn.SERVICE_NAME, this, null );

		itsServiceManager.registerService( IPrefPanelProvider.SERVICE_NAME, new PrefPanelFactory( TaggingPrefPanel.class ), null );
	}

	/**
	 * Initializies all cat names and registers them with seeme
	 */
	private void initCatNames()
	{
		// catNames is created as a Vector because the combo box model below is built from it with
		// a cast.
		catNames = new Vector<String>();

		Set<String> tagMapKeys = TaggingUtils.getTagMaps().keySet();

		Iterator<String> tagIter = tagMapKeys.iterator();

		while ( tagIter.hasNext() )
		{
			String tagMapName = tagIter.next();
			LOGGER.debug( "CatName: " + tagMapName );
			catNames.add( tagMapName );
		}
		if ( catNames != null )
		{
			LOGGER.debug( "Names: " + catNames.size() );
		}
		else
		{
			LOGGER.debug( "CatName is it" );
		}

		// TODO check if this leads to changing of tag categories
		if ( tagCategories != null )
		{
			tagCategories.removeAll();
		}
		tagCategories = new JComboBox( new DefaultComboBoxModel( ( Vector<String> ) catNames ) );
		tagCategories.setName( SeeMeResourceGrabber.getText( Tagging.class, "tag.categories" ) );
	}

	/**
	 * Inits the inspector with all necessary elements, listeners and actions
	 */
	private void initInspector()
	{
		inspector = new TaggingInspector();
		inspector.initInspector();

		LOGGER.debug( "Adding inspector" );
		InspectorPanel iPanel = SeeMeContextFactory.getContext().getInspectorPanel();
		iPanel.addInspector( inspector );
		inspector.setBodyVisible( true );
		LOGGER.debug( "Added inspector" );

		// add all necessary listeners to all necessary parts
		initListeners();

		// at last set all fields to its initial values
		inspector.init();

		// move other inspectors to background
		adaptOtherInspectors( null );
	}

	/**
	 * Inits all necessary listeners for adding and removing additional values to
	 * the Tagging Inspector. The best method to add new listeners might be this
	 * method by keeping them always together and easier to find
	 */
	private void initListeners()
	{
		taggingController = new TaggingController( inspector );

		// events which have to react on opened and closed models
		SeeMeContextFactory.getContext().getEventCenter().addOpenedModelListListener( taggingController );

		// The change listener is attached only to the model that is current at this moment, so a
		// model must be open. Shutdown removes it from whichever model is current at that time.
		SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel().getModel().addChangeListener( taggingController );
	}

	/**
	 * Open the flexible tagging dialog for a given element in a given model.
	 * 
	 * @param parent
	 *           the parent frame
	 * @param anElement
	 *           the element to be tagged
	 * @param single
	 *           true if only one element has to be tagged
	 * @param model
	 *           the associated model
	 */
	@PlugInPublishedMethod
	public void openFTagDialog( Frame parent, Element anElement, boolean single, Model model, boolean overwrite )
	{
		FTaggingInput fti = new FTaggingInput( parent, anElement, single, model, overwrite );
		fti.setVisible( true );
	}

	/**
	 * Remove the selected tag category
	 * 
	 * @param text
	 *           category to be removed.
	 */
	public void removeCategoryName( String text )
	{
		tagCategories.removeItem( text );
	}

	/**
	 * Set the currently active category
	 * 
	 * @param category
	 *           Name of the category
	 */
	public void setCategory( String category )
	{
		String selCat = ( String ) tagCategories.getSelectedItem();
		LOGGER.debug( "Old: " + selCat + " and new: " + category );
		if ( !category.equals( selCat ) )
		{
			// The combo selection changes before the category is checked, so an unknown name still
			// updates the selection and then throws.
			tagCategories.setSelectedItem( category );
		}
		LOGGER.debug( "Cat here: " + category );

		Map<String, Icon> map = TaggingUtils.getTagMaps().get( category );
		if ( map == null )
		{
			throw new IllegalArgumentException( "Unknown category: " + category + ". try " + TaggingUtils.getTagMaps().keySet() );
		}
		Set<String> keys = map.keySet();
		Iterator<String> iter = keys.iterator();

		tagSelector.removeAllItems();

		while ( iter.hasNext() )
		{
			Object next = iter.next();
			// TODO added String-Only thing for Icon-Based category maps....check prior
			// TODO Balance Keys / Names / Tags...
			if ( next instanceof String )
			{
				String nextTag = ( String ) next;
				LOGGER.debug( "Here: " + nextTag );
				tagSelector.addItem( nextTag );
			}
		}
	}

	public void shutdown() throws PlugInException
	{
		itsServiceManager.unregisterService( IPrefPanelProvider.SERVICE_NAME, new PrefPanelFactory( TaggingPrefPanel.class ) );
		itsServiceManager.unregisterService( IPopupPlugIn.SERVICE_NAME, this );

		SeeMeResourceGrabber.unregisterResources( Tagging.class );
		SeeMeContextFactory.getContext().getEventCenter().removeOpenedModelListListener( taggingController );
		itsEventCenter.removeOpenedModelListListener( profileActivationCheck );

		SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel().getModel().removeChangeListener( taggingController );

		// TODO remove project status listener
	}

	/**
	 * Appends a tag to the TAG or FTAG value of an element and makes it visible.
	 * 
	 * @param tag
	 *           the tag to add
	 * @param fTag
	 *           true for a flexible tag (FTAG), false for a common tag (TAG)
	 * @param el
	 *           the element to tag
	 */
	private void tag( String tag, boolean fTag, Element el )
	{
		// Every tagging call first makes sure the Tagged view profile is active, so a newly added
		// tag can be shown even when no model-open event has triggered the check.
		ensuredTaggedProfileActive();

		// fill the element extension with the appropriate value and add white
		// space for later use
		ElementExtension ext = getTaggingExtension( el );

		// The value is only written for these four element kinds. The visibility flag below is set
		// for any element.
		if ( el instanceof BasicElement || el instanceof CanvasConnector || el instanceof Relation || el instanceof Modifier )
		{
			if ( fTag )
			{
				String tags = ext.getValue( FTAG );
				// If the stored value is exactly the localized "none available" text, it is
				// replaced rather than appended to. Otherwise the new tag is joined with one
				// space, so "x" plus "y" gives "x y". Duplicates are not filtered here.
				if ( tags.equalsIgnoreCase( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) ) )
				{
					ext.putValue( FTAG, tag );
				}
				else
				{
					ext.putValue( FTAG, tags + " " + tag );
				}
			}
			else
			{
				String tags = ext.getValue( TAG );
				if ( tags.equalsIgnoreCase( SeeMeResourceGrabber.getText( Tagging.class, "tag.none.available" ) ) )
				{
					ext.putValue( TAG, tag );
				}
				else
				{
					ext.putValue( TAG, tags + " " + tag );
				}
			}
		}

		// show the ftag on the element
		ext.putBoolean( VISIBLE, true );

		el.getModel().repaint();
		// This requires that initInspector has already created the inspector.
		inspector.init(); // push changes to GUI
	}

	/**
	 * Add tag to every element selected in the model.
	 */
	private void tagElement()
	{
		LOGGER.debug( "Tagging" );
		String tag = ( String ) tagSelector.getSelectedItem();
		List<Element> elements = getCurrentModel().getAllSelectedElements();
		LOGGER.debug( "Size:" + elements.size() );
		if ( tag != null )
		{
			for ( Element el : elements )
			{
				tag( tag, false, el );
				LOGGER.info( el.getName() );
			}
		}
		else
		{
			LOGGER.debug( "Nulltag" );
		}
	}

	/**
	 * Toggle the visibitlity of the tags on a model element.
	 * 
	 * @param el
	 */
	public void toggleShowFTags( Element el )
	{
		ElementExtension ext = getTaggingExtension( el );
		boolean visible = ext.getBoolean( VISIBLE );
		// This flips only this element's flag; the plugin-wide flag used by
		// toggleShowFTagsPerModel is not changed.
		ext.putBoolean( VISIBLE, !visible );
		el.getModel().repaint();
	}

	/**
	 * Toggles the flag for hiding all flexible tags in the current model
	 */
	public void toggleShowFTagsPerModel()
	{
		// This flag belongs to the plugin instance, not to a model. It starts as true in init, so
		// the first call hides tags. The same value is written to every element and to the canvas
		// connector, overriding earlier per-element toggles.
		showFTags = !showFTags;

		Model model = getCurrentModel();

		ElementExtension ext = getTaggingExtension( model.getCanvasConnector() );
		ext.putBoolean( VISIBLE, showFTags );

		List<Element> elements = model.getAllElements();
		for ( Element element : elements )
		{
			ElementExtension elementExt = getTaggingExtension( element );
			elementExt.putBoolean( VISIBLE, showFTags );
		}
		model.repaint();
	}

	public void setSeeMeFrame( SeeMeFrame seeMeFrame )
	{
		this.itsSeeMeFrame = seeMeFrame;
	}

	public SeeMeFrame getSeeMeFrame()
	{
		return itsSeeMeFrame;
	}
}
