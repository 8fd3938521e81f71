/*
 * Implemented by a managed fragment that is told which history word the pager shows, or null when
 * there is none.
 */
package com.jalbenor.dictionary.activity.dictionary.wordpager;

import com.jalbenor.dictionary.activity.ManagedFragment;
import com.jalbenor.dictionary.model.WordRecord;

public interface WordSelectionListener extends ManagedFragment {

    void onWordSelected(WordRecord record);

}
