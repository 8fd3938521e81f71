// Stand-in for the web analytics service's entry point: hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Analytics entry point stand-in.
 */
public final class GoogleAnalytics {

  /** The one instance. */
  private static GoogleAnalytics instance;

  private GoogleAnalytics() {
  }

  /**
   * @param context any context
   * @return the analytics instance
   */
  public static synchronized GoogleAnalytics getInstance(final Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  /**
   * @param trackingId tracking id
   * @return a new tracker
   */
  public Tracker newTracker(final String trackingId) {
    return new Tracker();
  }

}
