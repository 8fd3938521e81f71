package com.jalbenor.dictionary.data.cursor;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * The all-words list copied into Java memory: the copy is held, and each cursor reads it with
 * its own position. Columns: the word ID, the word, and the word ID again as _id.
 */
public final class InMemoryJavaCursor extends AbstractCursor {

  /** Column names. */
  public static final String[] COLUMNS = new String[] {"content_id", "value", BaseColumns._ID};

  /** Cursor the held copy was made from. */
  private static Cursor heldSource;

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
   * @return a cursor on the held copy of the rows, copied again when the source has changed
   */
  public static synchronized InMemoryJavaCursor copyOf(final Cursor source) {
    if (heldIds == null || heldSource != source) {
      final long[] ids = new long[source.getCount()];
      final String[] words = new String[ids.length];
      source.moveToPosition(-1);
      for (int i = 0; i < ids.length && source.moveToNext(); i++) {
        ids[i] = source.getLong(0);
        words[i] = source.getString(1);
      }
      heldSource = source;
      heldIds = ids;
      heldWords = words;
    }
    return new InMemoryJavaCursor(heldIds, heldWords);
  }

  /**
   * Drops the held copy; cursors already given keep reading theirs.
   */
  public static synchronized void destroy() {
    heldSource = null;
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
  public int getType(final int column) {
    return column == 1 ? FIELD_TYPE_STRING : FIELD_TYPE_INTEGER;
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
