// Stands in for the Enroscar framework (activity behaviour).
package com.stanfy.enroscar.a;

import android.app.Activity;
import android.os.Bundle;

import com.stanfy.enroscar.c.c;

/** Behaviour an activity delegates to: reports its screens to the "StatsManager" bean. */
public class b {

  /** The activity. */
  private final Activity activity;

  /** True while the activity is restarting. */
  public boolean restarting;

  /** The application's crucial GUI operation manager bean. */
  public d crucialOperations;

  /** @param activity the activity */
  public b(final Activity activity) {
    this.activity = activity;
    this.crucialOperations = c.b(activity).b.a(d.class);
  }

  /** @return the activity */
  public Activity a() {
    return activity;
  }

  /** @param savedInstanceState saved state */
  public void onCreate(final Bundle savedInstanceState) {
    final com.stanfy.enroscar.h.b stats = stats();
    if (stats != null) {
      stats.onStartScreen(activity);
    }
  }

  /** Activity started: a session starts and the screen is shown. */
  public void onStart() {
    final com.stanfy.enroscar.h.b stats = stats();
    if (stats != null) {
      stats.onStartSession(activity);
      stats.onComeToScreen(activity);
    }
  }

  /** Activity stopped: the screen is left and the session ends. */
  public void onStop() {
    final com.stanfy.enroscar.h.b stats = stats();
    if (stats != null) {
      stats.onLeaveScreen(activity);
      stats.onEndSession(activity);
    }
  }

  private com.stanfy.enroscar.h.b stats() {
    return c.b(activity).b.a("StatsManager", com.stanfy.enroscar.h.b.class);
  }

}
