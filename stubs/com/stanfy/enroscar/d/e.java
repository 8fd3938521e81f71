// Stands in for the Enroscar framework (content provider strategy).
package com.stanfy.enroscar.d;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the provider calls for the URIs it is registered for.
 * @param <T> database manager type
 */
public interface e<T> {

  Cursor query(T manager, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

  Uri insert(T manager, Uri uri, ContentValues values);

  String getType(T manager, Uri uri);

  int delete(T manager, Uri uri, String selection, String[] selectionArgs);

  int update(T manager, Uri uri, ContentValues values, String selection, String[] selectionArgs);

}
