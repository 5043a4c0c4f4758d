/*
 * Derives tag proposals from a model's structure. A stopword list is read once, at class
 * initialization, from a "stop.txt" resource beside the class and is shared by every instance.
 * getMostConnectedNames groups the named basic elements of a model by their count of relations
 * plus children. It then walks those groups from the highest count down, splitting each name into
 * lowercased words and keeping those not in the stopword list, for at most seven names.
 */
package tordalor.tagging.proposals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import seeme.gui.SeeMeModel;
import seeme.gui.SeeMeProjectManager;
import seeme.model.structure.BasicElement;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.system.SeeMeContextFactory;

/**
 * Class for statistics about the examined model.
 */
public class ModelStatistics {

  private static final Logger LOGGER = Logger.getLogger(ModelStatistics.class);
  /**
   * Filled only by the static initializer; getStopWords returns this list itself, so all callers
   * share it.
   */
  private static final List<String> stopwords = new ArrayList<String>();
 
  
  /**
   * Initialize the StopWords.
   */
  static {
    initStopWords();
  }
  
  /**
   * Get all stopwords.
   * 
   * @return The stopwords list.
   */
  public static List<String> getStopWords() {
    return stopwords;
  }
  
  /**
   * Initialize the stopwords list from file.
   */
  private static void initStopWords() {
    LOGGER.debug("init");
    
    BufferedReader reader = null;
        
    try {
      InputStream is = ModelStatistics.class.getResourceAsStream("stop.txt");
      
      reader = new BufferedReader(new InputStreamReader(is));
      String line = null;
        
      line = reader.readLine();
      
      while (line != null) {
        // A line may hold several entries separated by '|', and each entry several words separated
        // by spaces. Every non-empty word becomes a stopword, kept in the case it was read in.
        String[] parts = line.split("\\|");
        
        for (String part : parts) {
          String[] partParts = part.split(" ");
          
          for (String stopword : partParts) {
              if (!stopword.equalsIgnoreCase(" ") && !stopword.equalsIgnoreCase("") ) 
                stopwords.add(stopword);
          }
        }
        
      line = reader.readLine();
     }
    } catch (IOException e) {
      // A read failure is logged and leaves whatever words were read so far.
      LOGGER.error(e, e);
    } finally {        
      IOUtils.closeQuietly(reader);
    }
  }
  
  /**
   * Get a list of names that occur the most in the model.
   * 
   * @return Always null.
   */
  public List<String> getPopularNames() {
    return null;
  }
  
  /**
   * Get a list with the most connected names of the model.
   * 
   * @param sModel The model to be examined.
   * 
   * @return The most connected names in the model.
   */
  public List<String> getMostConnectedNames(SeeMeModel sModel) {

    LOGGER.debug("Examining Model");
    
    List<String> mostConnectedNames = new ArrayList<String>();
    // Number of names, taken in descending connection order, whose words may be added to the
    // result.
    int threshold = 7;
    List<List<String>> nameOrder = new ArrayList<List<String>>();
    int max = 0;
    
    Model model;
    
    // Without a model argument the project manager's current model is used; if there is none, an
    // empty list is returned.
    if (sModel == null) {
      SeeMeProjectManager smpm = SeeMeContextFactory.getContext().getSeeMeProjectManager();
      
      if (smpm.getCurrentModel() != null)
        model = smpm.getCurrentModel().getModel();
      else
        model = null;
    } else
      model = sModel.getModel();
    
    
    if (model == null)
      return mostConnectedNames;
    
    LOGGER.debug("Model: " + model.getName());
    
    List<Element> elements = model.getAllElements();
    LOGGER.debug("Model has " + elements.size() + " elements");
    
    // nameOrder.get(n) holds the names of elements with n relations plus children; index 0 is
    // never filled.
    nameOrder = new ArrayList<List<String>>(elements.size());
    
    for (int j=0; j <= elements.size(); j++) 
      nameOrder.add(j, new ArrayList<String>());
    
    for (Element elem : elements) {
      if (elem instanceof BasicElement && elem != null && elem.getName() != null) {
        String name = elem.getName().getValue();
        LOGGER.debug("name is " + name);
        // The relation count comes from getAllRelations and is read only when getRelations is
        // non-null. A null relation or child list counts as zero.
        List<Relation> relations = (elem.getRelations()!= null ? elem.getAllRelations() : null);
        List<Element> kids = elem.getChilds();
        
        if (name != null && !name.isEmpty() && (relations != null || kids != null)) {
          
            int relNum = 0;
            int childNum = 0;
            if (relations != null) relNum = relations.size();
            if (kids != null) childNum = kids.size();
            int rels = relNum + childNum;
            
            if (rels > 0) {
              
              // A count can exceed the preallocated size (element count plus one), so the list is
              // extended until that index exists.
              while (nameOrder.size() <= rels)
                nameOrder.add(new ArrayList<String>());
              if (rels > max)
                max = rels;
              
              List<String> nameList = nameOrder.get(rels);
              
              if (nameList != null) {
                 LOGGER.debug("Adding name " + name + " to index " + rels);
                 nameOrder.get(rels).add(name);                 
              } else {
                 nameList = new ArrayList<String>();
                 nameList.add(name);
                 nameOrder.add(rels,nameList);
              }
            }
        }
      }
    }
    
    // Example: "Order Form" with 4 connections and "Customer" with 2 give [order, form, customer]
    // when none is a stopword. Words are lowercased before the case-sensitive stopword check, so
    // only stopwords stored in lower case can match.
    for (int i = max; i > 0; i--) {
      
      List<String> names = nameOrder.get(i);
       
      if (names != null) {
        for (String name : names) {
          String[] parts = name.split(" ");
          for (String part : parts) {
            part = part.toLowerCase();
            part = part.replaceAll("\"", "");
            part = part.trim();
            if (!getStopWords().contains(part)) {
              if (threshold > 0) 
                mostConnectedNames.add(part);
            }
          }
          
          // Decremented once per name, even when all of its words were stopwords. After seven
          // names no further words are added, though the loop keeps running.
          threshold--;
            
          LOGGER.debug("Name " + name + " used " + i + " times in this model");
        }
      }
    }

    
    return mostConnectedNames;
  }
}
