// Stand-in for the crash reporting kit's core builder.
package com.a.a.c;

/**
 * Core builder stand-in.
 */
public class h {

  /** Whether reporting is off. */
  public boolean a;

  /**
   * @return the core
   */
  public g a() {
    return new g(a);
  }

}
