// Stands in for the Enroscar framework (statistics manager base).
package com.stanfy.enroscar.h;

import android.app.Activity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Statistics manager: screen and session hooks, events and errors. Every hook does nothing here. */
public class b {

  /** @param activity activity whose session starts */
  public void onStartSession(final Activity activity) {
  }

  /** @param activity activity being created */
  public void onStartScreen(final Activity activity) {
  }

  /** @param activity activity coming to the screen */
  public void onComeToScreen(final Activity activity) {
  }

  /** @param activity activity leaving the screen */
  public void onLeaveScreen(final Activity activity) {
  }

  /** @param activity activity whose session ends */
  public void onEndSession(final Activity activity) {
  }

  /**
   * @param name event name
   * @param params event parameters
   */
  public void event(final String name, final Map<String, String> params) {
  }

  /**
   * Event without parameters.
   * @param name event name
   */
  public void event(final String name) {
    event(name, Collections.<String, String>emptyMap());
  }

  /**
   * Event with parameters given as {key, value} pairs.
   * @param name event name
   * @param params pairs
   */
  public void event(final String name, final String[][] params) {
    final Map<String, String> map = new LinkedHashMap<String, String>();
    for (final String[] pair : params) {
      map.put(pair[0], pair[1]);
    }
    event(name, map);
  }

  /**
   * @param message short message
   * @param error error
   */
  public void error(final String message, final Throwable error) {
  }

  /**
   * @param error error
   * @param maxLen most characters to keep
   * @return the stack trace, cut to maxLen characters
   */
  public static String readException(final Throwable error, final int maxLen) {
    final StringWriter out = new StringWriter();
    error.printStackTrace(new PrintWriter(out));
    final String trace = out.toString();
    return trace.length() > maxLen ? trace.substring(0, maxLen) : trace;
  }

}
