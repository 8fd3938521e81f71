// Stands in for the Enroscar framework (base fragment).
package com.stanfy.enroscar.e;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Base fragment on the support library's Fragment. */
public class b extends Fragment {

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
