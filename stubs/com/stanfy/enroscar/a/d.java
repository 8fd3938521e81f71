// Stands in for the Enroscar framework (crucial GUI operation manager bean).
package com.stanfy.enroscar.a;

/** Tells that a GUI operation that must not be disturbed has finished. */
public class d {

  /**
   * Marks the crucial GUI operation finished. Nothing in this application starts one, so there is
   * nothing waiting on it.
   */
  public void dispatchCrucialGUIOperationFinish() {
  }

}
