// Stands in for the Enroscar framework (GUI utilities).
package com.stanfy.enroscar.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** GUI utilities. */
public class d {

  /**
   * Hides the soft keyboard shown for the view's window.
   * @param view view
   */
  public static void a(final View view) {
    final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

}
