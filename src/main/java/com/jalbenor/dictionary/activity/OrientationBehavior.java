/*
 * Stats behavior created for each activity by ActivityBehaviorFactory. In onCreate, after the
 * superclass call, it reads the current configuration and records a LandscapeMode event only when
 * the orientation is landscape; portrait or undefined orientations report nothing.
 */
package com.jalbenor.dictionary.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jalbenor.dictionary.util.MWStatsManager;

/**
 * Behavior that reports landscape mode to stats.
 */
public final class OrientationBehavior extends com.stanfy.enroscar.a.b {

  /**
   * @param activity activity
   */
  public OrientationBehavior(final Activity activity) {
    super(activity);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Activity activity = a();
    Configuration configuration = activity.getResources().getConfiguration();
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      MWStatsManager.event(activity, MWStatsManager.Event.LandscapeMode);
    }
  }
}
