// Stands in for the Enroscar framework (cursor-to-model factory).
package com.stanfy.enroscar.d.a;

import android.database.Cursor;

/**
 * Turns a cursor into a model.
 * @param <T> model type
 */
public interface d<T> {

  /**
   * @param cursor query result, positioned before its first row
   * @return the model
   */
  T createWithCursor(Cursor cursor);

}
