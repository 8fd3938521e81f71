package com.jalbenor.dictionary.data.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the all-words rows as the dictionary data gives them, in list order: a cursor on the data
 * database, whose rows are kept in a native cursor window until {@link #destroy()}.
 * {@link InMemoryJavaCursor} copies its rows.
 */
public final class InMemoryNativeCursor {

  /** The held cursor, or null. */
  private static Cursor held;

  private InMemoryNativeCursor() {
  }

  /**
   * @param db the data database
   * @param sql the all-words query
   * @return the held cursor, after running the query when none is held
   */
  public static synchronized Cursor get(final SQLiteDatabase db, final String sql) {
    if (held == null) {
      held = db.rawQuery(sql, null);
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
