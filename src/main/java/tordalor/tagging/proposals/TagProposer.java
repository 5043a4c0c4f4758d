package tordalor.tagging.proposals;

import java.util.ArrayList;
import java.util.List;

import seeme.model.structure.Model;

/**
 * 
 * Creates tag proposals for the examined model.
 */
public class TagProposer {

  /**
   * Returns tag proposals for the examined model; no proposals are created yet.
   * 
   * @param model The examined model.
   * 
   * @return The list of tag proposals, always empty.
   */
  public List<String> proposeTags(Model model) {
    // A new list per call; the model is not read.
    List<String> proposals = new ArrayList<String>();
    
    
    return proposals;
  }
}
