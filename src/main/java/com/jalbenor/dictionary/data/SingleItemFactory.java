package com.jalbenor.dictionary.data;

import android.database.Cursor;

import com.stanfy.enroscar.d.a.d;

/**
 * Create first item from cursor.
 *
 * @param <T> item type.
 */
class SingleItemFactory<T> implements d<T> {
  private final d<T> factory;

  SingleItemFactory(final d<T> factory) {
    this.factory = factory;
  }

  /**
   * Reads only the next row and returns null if there is none; unlike ListFactory it leaves the
   * cursor open.
   */
  @Override
  public T createWithCursor(final Cursor cursor) {
    if (!cursor.moveToNext()) {
      return null;
    }
    return factory.createWithCursor(cursor);
  }
}
