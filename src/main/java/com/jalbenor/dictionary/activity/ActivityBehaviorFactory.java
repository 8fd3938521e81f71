package com.jalbenor.dictionary.activity;

import android.app.Activity;

/**
 * We just use a factory that creates the behavior class
 * for the activity.
 */
public class ActivityBehaviorFactory extends com.stanfy.enroscar.a.a_2 {

  @Override
  public com.stanfy.enroscar.a.b createActivityBehavior(final Activity activity) {
    // Each activity gets its own new OrientationBehavior.
    return new OrientationBehavior(activity);
  }
}
