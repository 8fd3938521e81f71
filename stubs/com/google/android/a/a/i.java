// Stand-in for the licence checker and its server: it asks no server and always refuses.
package com.google.android.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Licence checker stand-in: every check is refused as not licensed.
 */
public final class i {

  /** Refusal reason: not licensed. */
  private static final int NOT_LICENSED = 561;

  /** How long the answer takes, as a round trip to a server would (ms). */
  private static final long ANSWER_DELAY = 500;

  /**
   * @param context any context
   * @param policy policy
   * @param base64PublicKey the app's public key
   */
  public i(final Context context, final r policy, final String base64PublicKey) {
  }

  /**
   * Checks access; the refusal arrives later on the main thread, as a server's answer would.
   * @param callback receives the refusal
   */
  public void a(final k callback) {
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        callback.b(NOT_LICENSED);
      }
    }, ANSWER_DELAY);
  }

}
