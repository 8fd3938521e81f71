// Stand-in for the analytics agent: the static calls the app makes, doing nothing and sending nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Analytics agent stand-in.
 */
public final class FlurryAgent {

  private FlurryAgent() {
  }

  /**
   * Turns the agent's own logging on or off.
   * @param enabled whether to log
   */
  public static void setLogEnabled(final boolean enabled) {
  }

  /**
   * Turns the agent's capture of uncaught exceptions on or off.
   * @param capture whether to capture
   */
  public static void setCaptureUncaughtExceptions(final boolean capture) {
  }

  /**
   * Sets the agent up.
   * @param context any context
   * @param apiKey API key
   */
  public static void init(final Context context, final String apiKey) {
  }

  /**
   * Starts a session.
   * @param context session context
   */
  public static void onStartSession(final Context context) {
  }

  /** Counts a page view. */
  public static void onPageView() {
  }

  /**
   * Ends a session.
   * @param context session context
   */
  public static void onEndSession(final Context context) {
  }

  /**
   * Logs an event.
   * @param eventId event name
   * @param parameters event parameters
   */
  public static void logEvent(final String eventId, final Map<String, String> parameters) {
  }

  /**
   * Reports an error.
   * @param errorId error id
   * @param message error message
   * @param errorClass error class name
   */
  public static void onError(final String errorId, final String message, final String errorClass) {
  }

}
