// Stand-in for the web analytics service's tracker: keeps the screen name, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Analytics tracker stand-in.
 */
public class Tracker {

  /** Screen name for later hits. */
  private String screenName;

  /**
   * @param screenName screen name for later hits
   */
  public void setScreenName(final String screenName) {
    this.screenName = screenName;
  }

  /**
   * Sends a hit (here: nowhere).
   * @param params hit parameters
   */
  public void send(final Map<String, String> params) {
  }

}
