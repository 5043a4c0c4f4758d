/*
 * Applies one batch of font changes to a list of text containers, editing each container in turn
 * when executed. The action field is a bit set of the flag constants, so one message can combine,
 * say, ADD_BOLD|SET_COLOR. Replay looks up the model's objects with the same IDs, runs execute on
 * them, then restores the stored list.
 */
package tordalor.quickformat.message;

import java.awt.Color;
import java.awt.Font;
import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Logger;

import plugins.QuickFormat;

import seeme.controller.message.Message;
import seeme.gui.SeeMeResourceGrabber;
import seeme.model.structure.TextContainer;
import seeme.plugin.PlugInClass;

@PlugInClass(extensionName="seeme-plugin-QuickFormat")
public class ChangeTextContainerFormatMessage extends Message {
	private static final Logger LOGGER = Logger.getLogger(ChangeTextContainerFormatMessage.class);

	private static final long serialVersionUID = 8367029621738076245L;

	
	
	/**
	 * Powers of two, so flags can be ORed together; bold, italic and size each run at most one
	 * branch.
	 */
	public static final int ADD_BOLD=1;
	public static final int REMOVE_BOLD=2;
	public static final int ADD_ITALIC=4;
	public static final int REMOVE_ITALIC=8;
	public static final int SET_COLOR=16;
	public static final int SET_ALIGNMENT=32;
	public static final int SET_SIZE=64;
	public static final int ADD_SIZE=128;
	public static final int REDUCE_SIZE=256;
	
	
	private Collection<TextContainer> tcs;
	private int alignment;
	private int action;
	private int size;
	private Color color;

	
	
	/**
	 * Size is an absolute size for SET_SIZE and a step for ADD_SIZE or REDUCE_SIZE.
	 */
	public ChangeTextContainerFormatMessage(Collection<TextContainer> tcs, int actions, int alignment, int size, Color color) {
		// Copies the collection so later changes by the caller do not alter this message.
		this.tcs= new Vector<TextContainer>(tcs);
		this.alignment= alignment;
		this.action=actions;
		this.size=size;
		this.color=color;
		
		setDescription(SeeMeResourceGrabber.getText(QuickFormat.class,"quickformat.message",new Object[]{tcs.size()}));
		
		LOGGER.debug("created.");
	}
	
	
	
	
	public boolean execute() {
		for(TextContainer tc: tcs)
			this.execute(tc);
		return true;
	}

	
	public void replay() {
		Vector<TextContainer> oelements = new Vector<TextContainer>(tcs);
		tcs=new Vector<TextContainer>();
		for (TextContainer oelement : oelements) {
			long id=oelement.getID();
			TextContainer el=(TextContainer) model.getIdentifiable(id);
			tcs.add(el);
		}
		execute();
		tcs=new Vector<TextContainer>(oelements);
	}
 
	
	private void execute(TextContainer tc){
		
		// ADD_BOLD wins when both bold flags are set; italic works the same way.
		if ((this.action&ADD_BOLD)>0) {
			tc.setFormatIndependent(true);
			tc.setFontStyle(tc.getFontStyle()|Font.BOLD);
		} else if ((this.action&REMOVE_BOLD)>0) {
			tc.setFormatIndependent(true);
			// clear the bold bit, keep the other style bits
			tc.setFontStyle(tc.getFontStyle()&0x7ffffffe);
		}
		
		if ((this.action&ADD_ITALIC)>0) {
			tc.setFormatIndependent(true);
			tc.setFontStyle(tc.getFontStyle()|Font.ITALIC);
		} else if ((this.action&REMOVE_ITALIC)>0) {
			tc.setFormatIndependent(true);
			// clear the italic bit, keep the other style bits
			tc.setFontStyle(tc.getFontStyle()&0x7ffffffd);
		}
		
		if ((this.action&SET_ALIGNMENT)>0)
			tc.setFontAlignment(alignment);
		
		if ((this.action&SET_COLOR)>0){
			tc.setFormatIndependent(true);
			tc.setTextColor(this.color);
		}
		
		// SET_SIZE takes precedence; steps floor at 8, so from size 10, REDUCE_SIZE by 5 gives
		// max(8, 5) = 8 and ADD_SIZE by 3 gives 13.
		if ((this.action&SET_SIZE)>0) {
			tc.setFormatIndependent(true);
			tc.setFontSize(this.size);
		} else if ((this.action&ADD_SIZE)>0) {
			tc.setFormatIndependent(true);
			tc.setFontSize(Math.max(8, tc.getFontSize()+this.size));
		} else if ((this.action&REDUCE_SIZE)>0) {
			tc.setFormatIndependent(true);
			tc.setFontSize(Math.max(8, tc.getFontSize()-this.size));
		}
		// Runs on every container, even when no flag matched.
		applyAutosize(tc, tc.isResizeParent());
	}

	

}
