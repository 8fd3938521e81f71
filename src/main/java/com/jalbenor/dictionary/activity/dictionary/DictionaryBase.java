package com.jalbenor.dictionary.activity.dictionary;

import com.jalbenor.dictionary.activity.BaseActivityFragment;

public abstract class DictionaryBase extends BaseActivityFragment {
  
  /**
   * Always false here; subclasses may override it to report thesaurus mode.
   */
  public boolean isThesaurusMode() {
    return false;
  }
  
}
