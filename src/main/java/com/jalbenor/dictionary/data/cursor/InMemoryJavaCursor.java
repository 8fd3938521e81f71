package com.jalbenor.dictionary.data.cursor;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * The all-words list copied into Java memory: the copy is held until {@link #destroy()}, and each
 * cursor reads it with its own position. Columns: the word ID, the word, and the word ID again as
 * _id.
 */
public final class InMemoryJavaCursor extends AbstractCursor {

  /** Column names. */
  public static final String[] COLUMNS = new String[] {"content_id", "value", BaseColumns._ID};

  /** Held word IDs. */
  private static long[] heldIds;

  /** Held words. */
  private static String[] heldWords;

  /** Word IDs, one a row. */
  private final long[] ids;

  /** Words, one a row. */
  private final String[] words;

  /**
   * @param ids word IDs
   * @param words words
   */
  private InMemoryJavaCursor(final long[] ids, final String[] words) {
    this.ids = ids;
    this.words = words;
  }

  /**
   * @param source rows whose column 0 is the word ID and column 1 the word
   * @return a cursor on the held copy, made from the source when none is held
   */
  public static synchronized InMemoryJavaCursor copyOf(final Cursor source) {
    if (heldIds == null) {
      heldIds = new long[source.getCount()];
      heldWords = new String[heldIds.length];
      for (int i = 0; source.moveToPosition(i); i++) {
        heldIds[i] = source.getLong(0);
        heldWords[i] = source.getString(1);
      }
    }
    return new InMemoryJavaCursor(heldIds, heldWords);
  }

  /**
   * Drops the held copy; cursors already given keep reading theirs.
   */
  public static synchronized void destroy() {
    heldIds = null;
    heldWords = null;
  }

  @Override
  public int getCount() {
    return ids.length;
  }

  @Override
  public String[] getColumnNames() {
    return COLUMNS;
  }

  @Override
  public String getString(final int column) {
    return column == 1 ? words[getPosition()] : String.valueOf(ids[getPosition()]);
  }

  @Override
  public long getLong(final int column) {
    return column == 1 ? Long.parseLong(words[getPosition()]) : ids[getPosition()];
  }

  @Override
  public int getInt(final int column) {
    return (int) getLong(column);
  }

  @Override
  public short getShort(final int column) {
    return (short) getLong(column);
  }

  @Override
  public float getFloat(final int column) {
    return getLong(column);
  }

  @Override
  public double getDouble(final int column) {
    return getLong(column);
  }

  @Override
  public boolean isNull(final int column) {
    return column == 1 && words[getPosition()] == null;
  }

}
