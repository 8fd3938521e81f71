// Stands in for the Enroscar framework (content provider dispatching to strategies).
package com.stanfy.enroscar.d;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider that sends each call to the strategy matched by the URI.
 * @param <T> database manager type
 */
public abstract class c<T> extends ContentProvider {

  /** Strategies. */
  private f<T> matcher;

  /**
   * @param context provider context
   * @return the database manager handed to the strategies
   */
  protected abstract T getDatabaseManager(Context context);

  /**
   * Registers the strategies.
   * @param builder matcher to fill
   */
  protected abstract void onStrategyMatcherCreate(f<T> builder);

  @Override
  public boolean onCreate() {
    final f<T> builder = new f<T>();
    onStrategyMatcherCreate(builder);
    matcher = builder;
    return true;
  }

  @Override
  public Cursor query(final Uri uri, final String[] projection, final String selection,
      final String[] selectionArgs, final String sortOrder) {
    return matcher.a(uri).query(getDatabaseManager(getContext()), uri, projection, selection, selectionArgs, sortOrder);
  }

  @Override
  public String getType(final Uri uri) {
    return matcher.a(uri).getType(getDatabaseManager(getContext()), uri);
  }

  @Override
  public Uri insert(final Uri uri, final ContentValues values) {
    return matcher.a(uri).insert(getDatabaseManager(getContext()), uri, values);
  }

  @Override
  public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
    return matcher.a(uri).delete(getDatabaseManager(getContext()), uri, selection, selectionArgs);
  }

  @Override
  public int update(final Uri uri, final ContentValues values, final String selection,
      final String[] selectionArgs) {
    return matcher.a(uri).update(getDatabaseManager(getContext()), uri, values, selection, selectionArgs);
  }

}
