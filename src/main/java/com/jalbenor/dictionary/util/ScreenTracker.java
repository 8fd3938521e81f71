package com.jalbenor.dictionary.util;

import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalbenor.dictionary.JalbeNorDictionary;

/**
 * Tracks screen events.
 */
public final class ScreenTracker {

  /**
   * Track screen.
   * @param fragment current screen fragment
   * @param screenName target screen name
   */
  public static void trackScreen(final Fragment fragment, final String screenName) {
    // The fragment must be attached and its application must be a JalbeNorDictionary.
    // Otherwise this throws.
    final Tracker tracker = ((JalbeNorDictionary) fragment.getActivity().getApplication()).getTracker();
    // The screen name stays on the tracker for later hits, so it is set before sending.
    tracker.setScreenName(screenName);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

}
