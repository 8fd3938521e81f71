/*
 * Serves content-provider calls for one user-database table through the manager's writable
 * database. Query cursors watch the requested URI. Insert, delete and update notify that URI only
 * when a row actually changed, so watching cursors reload after real writes and not after no-ops.
 */
package com.jalbenor.dictionary.data.strategy;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jalbenor.dictionary.data.MWDatabaseManager;
import com.stanfy.enroscar.d.e;

/**
 * Queries and changes one table of the user database; observers of the URI hear of every change.
 */
public class MWTableStrategy implements e<MWDatabaseManager> {

  /** Table name. */
  private final String table;

  /**
   * @param table table name
   */
  public MWTableStrategy(final String table) {
    this.table = table;
  }

  @Override
  public Cursor query(final MWDatabaseManager manager, final Uri uri, final String[] projection,
      final String selection, final String[] selectionArgs, final String sortOrder) {
    // Reads also go through the writable database; on first access the helper runs onCreate, which
    // creates the user tables.
    final Cursor cursor = manager.getWritableDatabase().query(table, projection, selection,
        selectionArgs, null, null, sortOrder);
    // Ties the cursor to the URI, so notifyChange on that same URI marks it for reload.
    cursor.setNotificationUri(manager.getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public Uri insert(final MWDatabaseManager manager, final Uri uri, final ContentValues values) {
    final long id = manager.getWritableDatabase().insert(table, null, values);
    // SQLiteDatabase.insert returns -1 when the row was not written; then observers are not told,
    // and the returned URI ends in -1.
    if (id != -1) {
      notifyChange(manager, uri);
    }
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public String getType(final MWDatabaseManager manager, final Uri uri) {
    // For the table search_history this gives
    // vnd.android.cursor.dir/vnd.com.jalbenor.learners.search_history.
    return "vnd.android.cursor.dir/vnd.com.jalbenor.learners." + table;
  }

  @Override
  public int delete(final MWDatabaseManager manager, final Uri uri, final String selection,
      final String[] selectionArgs) {
    final int count = manager.getWritableDatabase().delete(table, selection, selectionArgs);
    // A count of zero means no row matched, so observers are not told.
    if (count > 0) {
      notifyChange(manager, uri);
    }
    return count;
  }

  @Override
  public int update(final MWDatabaseManager manager, final Uri uri, final ContentValues values,
      final String selection, final String[] selectionArgs) {
    final int count = manager.getWritableDatabase().update(table, values, selection, selectionArgs);
    if (count > 0) {
      notifyChange(manager, uri);
    }
    return count;
  }

  /**
   * @param manager database manager
   * @param uri changed URI
   */
  private static void notifyChange(final MWDatabaseManager manager, final Uri uri) {
    manager.getContext().getContentResolver().notifyChange(uri, null);
  }

}
