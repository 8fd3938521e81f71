// Stands in for the Enroscar framework (base dialog fragment).
package com.stanfy.enroscar.e;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/** Base dialog fragment on the support library's DialogFragment. */
public class a_2 extends DialogFragment {

  /**
   * Runs the action on the activity's UI thread; does nothing while detached.
   * @param action action
   */
  public void runOnUiThread(final Runnable action) {
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(action);
    }
  }

}
