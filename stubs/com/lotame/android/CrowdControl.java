// Stand-in for the audience data client: collects behaviours per session, sends nothing.
package com.lotame.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Audience data client stand-in.
 */
public class CrowdControl {

  /** Behaviours of the current session, as type and value pairs. */
  private final List<String[]> behaviors = new ArrayList<String[]>();

  /** Whether a session was started. */
  private boolean initialized;

  /**
   * @param context any context
   * @param clientId client id
   */
  public CrowdControl(final Context context, final int clientId) {
  }

  /**
   * Turns debug logging on or off.
   * @param debug whether to log
   */
  public static void enableDebug(final boolean debug) {
  }

  /** Starts a session. */
  public void startSession() {
    initialized = true;
  }

  /**
   * Adds a behaviour.
   * @param type behaviour type
   * @param value behaviour value
   */
  public void add(final String type, final String value) {
    behaviors.add(new String[] {type, value});
  }

  /**
   * @return whether a session was started
   */
  public boolean isInitialized() {
    return initialized;
  }

  /** Sends the collected behaviours (here: drops them). */
  public void bcpAsync() {
    behaviors.clear();
  }

}
