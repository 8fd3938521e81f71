// Stands in for the Enroscar framework (query handler listener).
package com.stanfy.enroscar.d;

/** Told when the query handler's operations complete. */
public interface b {

  /**
   * A delete or update has completed.
   * @param token the operation's token
   */
  void a(int token);

  /** An insert has completed. */
  void c();

}
