// Stand-in for the crash reporting kit's core part.
package com.a.a.c;

/**
 * Core part stand-in.
 */
public class g {

  /** Whether reporting is off. */
  final boolean disabled;

  /** A core that reports. */
  public g() {
    this(false);
  }

  g(final boolean disabled) {
    this.disabled = disabled;
  }

}
