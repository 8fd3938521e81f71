// Stand-in for the licence client's obfuscator of stored answers; the checker stand-in stores none.
package com.google.android.a.a;

/**
 * Obfuscator stand-in.
 */
public final class a_2 {

  /**
   * @param salt salt
   * @param applicationId application id
   * @param deviceId device id
   */
  public a_2(final byte[] salt, final String applicationId, final String deviceId) {
  }

}
