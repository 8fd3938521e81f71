// Stand-in for the crash reporting kit: keeps custom keys, writes logs and exceptions to the device log, sends nothing.
package com.a.a;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import a.a.a.a.m;

/**
 * Crash reporting kit stand-in.
 */
public class a_2 extends m {

  /** Log tag. */
  private static final String TAG = "CrashReports";

  /** Custom keys. */
  private static final Map<String, Object> KEYS = new HashMap<String, Object>();

  /**
   * @param answers answers part
   * @param beta beta part
   * @param core core part
   */
  public a_2(final com.a.a.a.a_2 answers, final com.a.a.b.c beta, final com.a.a.c.g core) {
  }

  /**
   * Logs a message.
   * @param message message
   */
  public static void a(final String message) {
    Log.d(TAG, message);
  }

  /**
   * Logs a caught exception.
   * @param throwable exception
   */
  public static void a(final Throwable throwable) {
    Log.w(TAG, throwable);
  }

  /**
   * Sets a custom key.
   * @param key key
   * @param value value
   */
  public static void a(final String key, final long value) {
    synchronized (KEYS) {
      KEYS.put(key, value);
    }
  }

  /**
   * Sets a custom key.
   * @param key key
   * @param value value
   */
  public static void b(final String key, final String value) {
    synchronized (KEYS) {
      KEYS.put(key, value);
    }
  }

}
