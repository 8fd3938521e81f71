// Stands in for the Enroscar framework (charsets).
package com.stanfy.enroscar.f;

import java.nio.charset.Charset;

/** Charsets. */
public final class c {

  /** UTF-8. */
  public static final Charset a = Charset.forName("UTF-8");

  private c() { }

}
