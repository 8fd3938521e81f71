// Stand-in for the licence client's policy; the checker stand-in consults none.
package com.google.android.a.a;

import android.content.Context;

/**
 * Policy stand-in.
 */
public final class r {

  /**
   * @param context any context
   * @param obfuscator obfuscator of stored answers
   */
  public r(final Context context, final a_2 obfuscator) {
  }

}
