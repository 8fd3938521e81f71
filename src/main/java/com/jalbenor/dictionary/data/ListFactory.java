/*
 * Turns each remaining cursor row into an item through the wrapped single-element factory and
 * keeps them in cursor order; an empty cursor gives an empty list.
 */
package com.jalbenor.dictionary.data;

import android.database.Cursor;

import com.jalbenor.dictionary.util.CommonUtils;
import com.stanfy.enroscar.d.a.d;

import java.util.LinkedList;
import java.util.List;

/**
 * Factory for creating lists.
 *
 * @param <T> item type.
 */
class ListFactory<T> implements d<List<T>> {
  private final d<T> singleElementFactory;

  public ListFactory(final d<T> singleElementFactory) {
    this.singleElementFactory = singleElementFactory;
  }

  @Override
  public List<T> createWithCursor(final Cursor cursor) {
    try {
      final List<T> result = new LinkedList<T>();
      while (cursor.moveToNext()) {
        result.add(singleElementFactory.createWithCursor(cursor));
      }
      return result;
    } finally {
      // Closing in finally releases the cursor even when the element factory throws, so callers
      // must not use it afterwards.
      CommonUtils.closeQuietly(cursor);
    }
  }
}
