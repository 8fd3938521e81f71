// Stand-in for the crash reporting framework's entry point: keeps the kits, starts nothing.
package a.a.a.a;

import android.content.Context;

/**
 * Framework entry point stand-in.
 */
public final class e {

  /** Kits given to the last start. */
  private static m[] kits;

  private e() {
  }

  /**
   * Starts the framework with the given kits.
   * @param context any context
   * @param kits kits to start
   */
  public static void a(final Context context, final m[] kits) {
    e.kits = kits;
  }

}
