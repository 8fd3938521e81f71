package com.jalbenor.dictionary.data.strategy;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jalbenor.dictionary.data.MWContentProvider;
import com.jalbenor.dictionary.data.MWDatabaseManager;
import com.jalbenor.dictionary.data.cursor.InMemoryJavaCursor;
import com.jalbenor.dictionary.data.cursor.InMemoryNativeCursor;
import com.stanfy.enroscar.d.d;

/**
 * All words of the dictionary in alphabetical order: first the words that do not start with a
 * letter, then the words of A to Z. Sections follow R.array.alphabet: 0 is "#" (no letter), 1 to 26
 * are A to Z.
 * <p>
 * Without selection arguments the cursor has the word ID in column 0, the word in column 1 and
 * _id. With the selection arguments {wordId, word} it has one row whose column 0 is the position
 * of that word in the list, or no row when the word is not in it.
 * </p>
 */
public class AllWordsStrategy extends d<MWDatabaseManager> {

  /** Number of sections: "#" and A to Z. */
  private static final int SECTIONS_COUNT = 27;

  /** The list query: section order, then the word without case, then the word. */
  private static final String ALL_WORDS_SQL = buildAllWordsSql();

  /** Position of each section's first word, computed by the last list query; null before. */
  private static int[] sectionPositions;

  /** Number of words in the last list. */
  private static int wordsCount;

  /**
   * @return a query of every word table, in section order
   */
  private static String buildAllWordsSql() {
    final StringBuilder sql = new StringBuilder();
    for (int section = 0; section < SECTIONS_COUNT; section++) {
      if (section > 0) {
        sql.append(" UNION ALL ");
      }
      final String first = section == 0 ? "#" : String.valueOf((char) ('a' + section - 1));
      sql.append("SELECT content_id, value, ").append(section).append(" AS section FROM ")
          .append(MWContentProvider.getTableName(MWContentProvider.DICTIONARY_TABLE_NAME_PREFIX, first));
    }
    return sql.append(" ORDER BY section, value COLLATE NOCASE, value").toString();
  }

  /**
   * @param section section index
   * @return position of the section's first word, kept within the list
   */
  public static synchronized int positionForSection(final int section) {
    if (sectionPositions == null) {
      return 0;
    }
    final int position = sectionPositions[Math.max(0, Math.min(section, SECTIONS_COUNT - 1))];
    return Math.max(0, Math.min(position, wordsCount - 1));
  }

  /**
   * @param position list position
   * @return section of the word at that position
   */
  public static synchronized int sectionForPosition(final int position) {
    if (sectionPositions == null) {
      return 0;
    }
    int section = 0;
    for (int i = 1; i < SECTIONS_COUNT; i++) {
      if (sectionPositions[i] <= position) {
        section = i;
      }
    }
    return section;
  }

  /**
   * @param word a word
   * @return its section, split as the word tables are
   */
  private static int sectionOf(final String word) {
    if (word == null || word.length() == 0) {
      return 1;
    }
    final char first = word.charAt(0);
    return MWContentProvider.isEnglishLetter(first) ? Character.toLowerCase(first) - 'a' + 1 : 0;
  }

  /**
   * Keeps the sections of a new list.
   * @param list the list
   */
  private static synchronized void computeSections(final Cursor list) {
    final int[] positions = new int[SECTIONS_COUNT];
    int next = 0;
    list.moveToPosition(-1);
    while (list.moveToNext()) {
      final int section = sectionOf(list.getString(1));
      for (; next <= section && next < SECTIONS_COUNT; next++) {
        positions[next] = list.getPosition();
      }
    }
    for (; next < SECTIONS_COUNT; next++) {
      positions[next] = list.getCount();
    }
    list.moveToPosition(-1);
    sectionPositions = positions;
    wordsCount = list.getCount();
  }

  @Override
  public Cursor query(final MWDatabaseManager manager, final Uri uri, final String[] projection,
      final String selection, final String[] selectionArgs, final String sortOrder) {
    final SQLiteDatabase db = manager.getDataDB();
    if (db == null) {
      return new MatrixCursor(InMemoryJavaCursor.COLUMNS);
    }
    final InMemoryJavaCursor list = InMemoryJavaCursor.copyOf(InMemoryNativeCursor.get(db, ALL_WORDS_SQL));
    if (selectionArgs != null && selectionArgs.length >= 2) {
      return positionOf(list, Long.parseLong(selectionArgs[0]), selectionArgs[1]);
    }
    computeSections(list);
    return list;
  }

  /**
   * @param list the list
   * @param wordId word ID
   * @param word the word
   * @return a cursor with the word's position in column 0, or with no row
   */
  private static Cursor positionOf(final Cursor list, final long wordId, final String word) {
    final MatrixCursor result = new MatrixCursor(new String[] {"position"});
    while (list.moveToNext()) {
      if (list.getLong(0) == wordId && word.equalsIgnoreCase(list.getString(1))) {
        result.addRow(new Object[] {list.getPosition()});
        break;
      }
    }
    list.close();
    return result;
  }

}
