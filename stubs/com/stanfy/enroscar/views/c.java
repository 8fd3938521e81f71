// Stands in for the Enroscar framework (checked state listener).
package com.stanfy.enroscar.views;

/** Told when a {@link CheckableRelativeLayout} changes its checked state. */
public interface c {

  /** @param checked new checked state */
  void a(boolean checked);

}
