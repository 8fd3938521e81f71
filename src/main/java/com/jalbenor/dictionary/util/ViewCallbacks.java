package com.jalbenor.dictionary.util;

import com.jalbenor.dictionary.activity.ManagedFragment;

/**
 * Callback for view that should react on loaded data state.
 *
 */
public interface ViewCallbacks extends ManagedFragment {

  /** Should show loading indicator. */
  void showLoading();

  /** Should stop loading indicator.  */
  void hideLoading();

  /** Should show error message. */
  void showError();

}
