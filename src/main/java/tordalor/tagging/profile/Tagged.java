/*
 * Draws an element's tags on the canvas after the element itself is painted. In the AFTER step it
 * reads the element's tagging extension. When tags are visible, it stacks each distinct tag and
 * then each distinct FTAG value as bold text upward from the lower right corner, and paints an
 * icon for any tag that has a fixed-tag image. When tags are hidden but the element is tagged, it
 * draws "***" at the top right instead. Text goes to the canvas graphics in view pixels; icons go
 * to a clipped, zoom-scaled copy in element-local model units.
 */
package tordalor.tagging.profile;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;
import seeme.model.structure.extensible.ElementExtension;
import seeme.profiles.DecorationStep;
import seeme.profiles.Default;
import seeme.swing.SwingTools;

import tordalor.tagging.ui.input.TaggingUtils;

/**
 * Decorator showing the existence of an tag for the element.
 */
public class Tagged extends Default {

  private static final Logger LOGGER = Logger.getLogger(Tagged.class);
 
  /**
   * Margin in model units between the drawn text and the element's edges.
   */
  private static final int GAP = 5;

 
  public Tagged() {
    itsName = "Tagged";
    itsDescription = "Tagged";
  }

  public String getTemplateID() {
    return "class tordalor.tagging.Tagged";
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  

  
  private static Icon getImage(String value) {
    return TaggingUtils.getFixedTags().get(value);
  }
 
  public void drawDecoration(Graphics2D g2D, Element element, Transformation transformation, DecorationStep step) {
    switch (step) {
      case AFTER:
        ElementExtension ext = Tagging.getTaggingExtension(element);
        // converts tags of the old format before the element's flags are read
        Tagging tagging = Tagging.getTagging();
        String tagString = tagging.getTagStringOfElement(element);
       
        if (ext.getBoolean(Tagging.VISIBLE)) {
          // yPos and xPos are model coordinates of the right end of the first text baseline, GAP
          // above the bottom edge. d is the element-local right edge for the next icon, since
          // icons are laid out right to left. For x=10, y=20, width=100, height=50 this gives
          // yPos=65, xPos=110, d=95.
          double yPos = element.getY() + element.getHeight() - GAP;
          double xPos = element.getX() + element.getWidth();
          double d = element.getWidth() - 5.;
          
          Rectangle rect = transformation.toView(element.getBounds());
          
          // The copy is clipped to the element's view rectangle, has its origin moved there and is
          // scaled by the zoom, so icon positions are element-local model units.
          Graphics2D g2D2 = (Graphics2D) g2D.create(rect.x, rect.y, rect.width, rect.height);
          g2D2.scale(transformation.getZoom(), transformation.getZoom());
          
          // Tags are separated by single spaces. Empty tokens, tokens ending in a backslash and
          // repeats are skipped, and tags records what is already drawn so FTAG values do not draw
          // it again.
          String[] tagArray = tagString.split("\\ ");
          List<String> tags = new ArrayList<String>();
          for (String tag : tagArray) {
            if (!tag.equals("") && !tag.endsWith("\\") && !tags.contains(tag)) {
              LOGGER.debug("Value: " + tag);
              
              g2D.setFont(new Font("SansSerif", Font.BOLD, (int) (11 * transformation.getZoom())));
              Rectangle2D fontRect = SwingTools.getStringBounds(tag, g2D);
              
              // Text is right-aligned in view pixels: with zoom 2 and a 30-pixel-wide string,
              // xPos=110 gives x = 220 - 30 - 5 = 185.
              g2D.drawString(tag, (int) ((xPos * transformation.getZoom()) - fontRect.getWidth() - GAP), (int) ((yPos * transformation.getZoom())));
              tags.add(tag);
              
              Icon icon = getImage(tag);
            
              if (icon != null) {
                // An icon 16 wide with d=95 is painted at x=79, y=5, and d then becomes 74,
                // leaving a 5-unit gap before the next icon.
                d -= icon.getIconWidth();
                icon.paintIcon(null, g2D2, (int) d, 5);
                d -= 5;
              }
             
              // Moves the next line up by the text height plus 2 pixels, divided by the zoom to
              // convert back to model units.
              yPos -= (fontRect.getHeight() + 2) / transformation.getZoom();
            }
          }
          
          String ftagString = ext.getValue(Tagging.FTAG);
          String[] ftagArray = ftagString.split("\\ ");
          
          for (String ftag : ftagArray) {
            
            if (!ftag.equals("") && !ftag.endsWith("\\") && !tags.contains(ftag)) {
              LOGGER.debug("End with " + ftag.charAt(ftag.length() - 1));
              LOGGER.debug("Value: " + ftag);
              LOGGER.debug("Value: " + ftag);
              
              g2D.setFont(new Font("SansSerif", Font.BOLD, (int) (11 * transformation.getZoom())));
              Rectangle2D fontRect = SwingTools.getStringBounds(ftag, g2D);
              
              g2D.drawString(ftag, (int) ((xPos * transformation.getZoom()) - fontRect.getWidth() - GAP), (int) ((yPos * transformation.getZoom())));
              tags.add(ftag);
              
              yPos -= (fontRect.getHeight() + 2) / transformation.getZoom();
              
            }
          }
          
          g2D2.dispose();
         
        } else if (!ext.getBoolean(Tagging.VISIBLE) && Tagging.isTagged(element)) {
          
          // tags are hidden: mark the tagged element with "***"
          g2D.setFont(new Font("SansSerif", Font.BOLD, (int) (11 * transformation.getZoom())));
         
          Rectangle2D rect2D = SwingTools.getStringBounds("***", g2D);
          // The marker's right edge sits GAP inside the element's right edge, and its baseline is
          // one text height below y + GAP, all scaled by the zoom.
          g2D.drawString("***", (int) ((element.getX() + element.getWidth() - GAP) * transformation.getZoom() - rect2D.getWidth()), (int) (transformation.getZoom() * (element.getY() + GAP) + rect2D.getHeight()));
        }
        break;
      default:
        break;
    }

  }
  
  public boolean equals(Object obj) {
    return (obj instanceof Tagged);
  }

  public int hashCode() {
    return Tagged.class.hashCode();
  }

  public int getType() {
    return 3;
  }

}
