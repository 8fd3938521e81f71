package com.jalbenor.dictionary.activity.dictionary;

import com.jalbenor.dictionary.activity.BaseActivityFragment;

public abstract class DictionaryBase extends BaseActivityFragment {
  
  /**
   * Lets the content consume Back; always false here.
   */
  public boolean onBackPressed() {
    return false;
  }
  
}
