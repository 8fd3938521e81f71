// Stands in for the Enroscar framework (content query description and loader builder entry).
package com.stanfy.enroscar.d.a;

import android.net.Uri;

/** What a content loader queries. */
public class b {

  /** Content URI. */
  public Uri a;
  /** Projection. */
  public String[] b;
  /** Selection. */
  public String c;
  /** Selection arguments. */
  public String[] d;
  /** Sort order. */
  public String e;

  /**
   * @param factory turns the query's cursor into the model
   * @return a new loader builder
   */
  public static <T> c<T> a(final d<T> factory) {
    return new c<T>(factory);
  }

}
