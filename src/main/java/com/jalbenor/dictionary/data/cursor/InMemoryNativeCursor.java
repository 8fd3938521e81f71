package com.jalbenor.dictionary.data.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

/**
 * The all-words rows as the dictionary data gives them, in list order: a cursor on the data
 * database (its rows are kept in a native cursor window), held open while the word list is in use.
 * {@link InMemoryJavaCursor} copies its rows.
 */
public final class InMemoryNativeCursor extends CursorWrapper {

  /** The held cursor. */
  private static InMemoryNativeCursor held;

  /** Database the rows come from. */
  private final SQLiteDatabase db;

  /**
   * @param cursor cursor on the data database
   * @param db the data database
   */
  private InMemoryNativeCursor(final Cursor cursor, final SQLiteDatabase db) {
    super(cursor);
    this.db = db;
  }

  /**
   * @param db the data database
   * @param sql the all-words query
   * @return the held cursor, after running the query when none is held for this database
   */
  public static synchronized InMemoryNativeCursor get(final SQLiteDatabase db, final String sql) {
    if (held == null || held.db != db || held.isClosed()) {
      destroy();
      held = new InMemoryNativeCursor(db.rawQuery(sql, null), db);
    }
    return held;
  }

  /**
   * Closes the held cursor.
   */
  public static synchronized void destroy() {
    if (held != null) {
      held.close();
      held = null;
    }
  }

}
