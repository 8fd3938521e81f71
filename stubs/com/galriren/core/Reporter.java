// Stand-in for the crash reporter's custom keys: keeps them in memory, sends nothing.
package com.galriren.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash reporter stand-in.
 */
public final class Reporter {

  /** Custom keys. */
  private static final Map<String, Object> KEYS = new HashMap<String, Object>();

  private Reporter() {
  }

  /**
   * Sets a custom key.
   * @param key key
   * @param value value
   */
  public static void setLong(final String key, final long value) {
    synchronized (KEYS) {
      KEYS.put(key, value);
    }
  }

  /**
   * Sets a custom key.
   * @param key key
   * @param value value
   */
  public static void setBoolean(final String key, final boolean value) {
    synchronized (KEYS) {
      KEYS.put(key, value);
    }
  }

}
