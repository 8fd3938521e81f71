/*
 * Turns a cursor of source ordinals into flags marking which sources have rows; the definition
 * fragment's favourites loader uses the single shared instance.
 */
package com.jalbenor.dictionary.activity.dictionary.definition;

import android.database.Cursor;
import android.util.SparseBooleanArray;

public final class WordSourceReader implements com.stanfy.enroscar.d.a.d<SparseBooleanArray> {
  
  public static final WordSourceReader INSTANCE = new WordSourceReader();

  @Override
  public SparseBooleanArray createWithCursor(Cursor cursor) {
    SparseBooleanArray result = new SparseBooleanArray(2);
    // A null or empty cursor yields an empty array, so every source reads false.
    if (cursor != null && cursor.moveToFirst()) {
      do {
        // Column 0 holds the ordinal; duplicate rows just set the same flag again.
        result.put(cursor.getInt(0), true);
      } while (cursor.moveToNext());
    }
    return result;
  }

}
