// Stands in for the Enroscar framework (strategy matcher).
package com.stanfy.enroscar.d;

import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

/**
 * URI matcher with a strategy for each match code.
 * @param <T> database manager type
 */
public class f<T> {

  /** URI matcher giving the match codes. */
  public final UriMatcher a = new UriMatcher(UriMatcher.NO_MATCH);

  /** Strategies by match code. */
  public final SparseArray<e<T>> b = new SparseArray<e<T>>();

  /** Fallback strategy for unmatched URIs. */
  public e<T> c;

  /** Last match code given out. */
  public int d;

  /**
   * @param uri URI
   * @return its strategy, else the fallback
   */
  e<T> a(final Uri uri) {
    final e<T> strategy = b.get(a.match(uri));
    return strategy != null ? strategy : c;
  }

}
