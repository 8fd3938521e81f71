// Stands in for the Enroscar framework (query-only strategy).
package com.stanfy.enroscar.d;

import android.content.ContentValues;
import android.net.Uri;

/**
 * A strategy that only queries: inserts nothing, deletes and updates no row, has no type.
 * @param <T> database manager type
 */
public abstract class d<T> implements e<T> {

  @Override
  public Uri insert(final T manager, final Uri uri, final ContentValues values) {
    return null;
  }

  @Override
  public String getType(final T manager, final Uri uri) {
    return null;
  }

  @Override
  public int delete(final T manager, final Uri uri, final String selection, final String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(final T manager, final Uri uri, final ContentValues values, final String selection,
      final String[] selectionArgs) {
    return 0;
  }

}
