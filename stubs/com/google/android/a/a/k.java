// Stand-in for the licence client's callback.
package com.google.android.a.a;

/**
 * Receives the result of a licence check.
 */
public interface k {

  /**
   * Access allowed.
   * @param reason reason code
   */
  void a(int reason);

  /**
   * Access refused.
   * @param reason reason code
   */
  void b(int reason);

  /**
   * The check could not be made.
   * @param errorCode error code
   */
  void c(int errorCode);

}
