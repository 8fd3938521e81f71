package com.jalbenor.dictionary.data.strategy;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.data.MWContentProvider;
import com.jalbenor.dictionary.data.MWDatabaseManager;
import com.stanfy.enroscar.d.d;

/**
 * Search suggestions: the words that start with the query (selection argument 0), without case,
 * from the dictionary words or, in thesaurus mode, from the thesaurus words. The query parameter
 * limit caps their number.
 */
public class SearchStrategy extends d<MWDatabaseManager> {

  /** Suggestion columns. */
  private static final String[] COLUMNS = new String[] {
    BaseColumns._ID,
    SearchManager.SUGGEST_COLUMN_TEXT_1,
    SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
    SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
    SearchManager.SUGGEST_COLUMN_INTENT_DATA
  };

  /**
   * Intent data of a suggestion: the search result URI without its ID. The search view appends
   * "/" and the intent data ID, which makes the word's search result URI.
   */
  private static final String INTENT_DATA = searchResultBase();

  /** Application, for its thesaurus mode. */
  private final JalbeNorDictionary app;

  /**
   * @param app application
   */
  public SearchStrategy(final JalbeNorDictionary app) {
    this.app = app;
  }

  /**
   * @return search result URI without the ID segment
   */
  private static String searchResultBase() {
    final String uri = Data.uri().searchResult(0).toString();
    return uri.substring(0, uri.lastIndexOf('/'));
  }

  @Override
  public Cursor query(final MWDatabaseManager manager, final Uri uri, final String[] projection,
      final String selection, final String[] selectionArgs, final String sortOrder) {
    final MatrixCursor result = new MatrixCursor(COLUMNS);
    final String query = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null;
    if (TextUtils.isEmpty(query)) {
      return result;
    }
    final SQLiteDatabase db = manager.getDataDB();
    if (db == null) {
      return result;
    }

    final String prefix = app.thesaurusMode
        ? MWContentProvider.THESAURUS_TABLE_NAME_PREFIX
        : MWContentProvider.DICTIONARY_TABLE_NAME_PREFIX;
    final String limit = uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT);
    final String pattern = query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    // words equal without case come in word order, the one equal to the query first
    String sql = "SELECT content_id, value FROM " + MWContentProvider.getTableName(prefix, query)
        + " WHERE value LIKE ? ESCAPE '\\'"
        + " ORDER BY value COLLATE NOCASE, CASE WHEN value = ? THEN 0 ELSE 1 END, value";
    final String[] args;
    if (TextUtils.isEmpty(limit)) {
      args = new String[] {pattern, query};
    } else {
      sql += " LIMIT ?";
      args = new String[] {pattern, query, limit};
    }

    final Cursor words = db.rawQuery(sql, args);
    try {
      while (words.moveToNext()) {
        final long id = words.getLong(0);
        final String word = words.getString(1);
        result.addRow(new Object[] {id, word, word, id, INTENT_DATA});
      }
    } finally {
      words.close();
    }
    return result;
  }

}
