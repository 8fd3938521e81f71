/*
 * Serves dictionary data by binding each URI path to a strategy object when the matcher is built.
 * Definition and word-content queries are written inline here. The all-words, suggestion, history,
 * favorites and word-of-the-day paths go to separate strategy classes, and a fallback handles URIs
 * that match nothing. Word lookups read a per-letter table whose name getTableName derives from
 * the word's first character. applyBatch runs a whole batch inside one transaction.
 */
package com.jalbenor.dictionary.data;

import android.app.SearchManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.a.a.a_2;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.data.strategy.AllWordsStrategy;
import com.jalbenor.dictionary.data.strategy.MWTableStrategy;
import com.jalbenor.dictionary.data.strategy.SearchStrategy;
import com.jalbenor.dictionary.model.Definition;
import com.jalbenor.dictionary.model.WordRecord;
import com.stanfy.enroscar.d.c;
import com.stanfy.enroscar.d.d;
import com.stanfy.enroscar.d.e;
import com.stanfy.enroscar.d.f;

import java.util.ArrayList;

public class MWContentProvider extends c<MWDatabaseManager> {

  private static final String TAG = "MWContentProvider";

  public static final String DICTIONARY_TABLE_NAME_PREFIX = "words_";
  public static final String NON_LETTERS_TABLE_NAME = "spec_char";
  public static final String THESAURUS_TABLE_NAME_PREFIX = "thesaurus_";

  public JalbeNorDictionary getApp() {
    return (JalbeNorDictionary) getContext().getApplicationContext();
  }

  @Override
  protected MWDatabaseManager getDatabaseManager(Context context) {
    return MWDatabaseManager.getHelper(context);
  }

  /**
   * If any operation throws, setTransactionSuccessful is skipped and endTransaction in finally
   * rolls back every change in the batch.
   */
  @Override
  public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
    final MWDatabaseManager helper = getDatabaseManager(getContext());
    final SQLiteDatabase db = helper.getWritableDatabase();
    try {
      db.beginTransaction();
      final ContentProviderResult[] result = super.applyBatch(operations);
      db.setTransactionSuccessful();
      return result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  protected void onStrategyMatcherCreate(final f<MWDatabaseManager> builder) {
    strategy(builder, "definitions/*", new d<MWDatabaseManager>() {
      @Override
      public Cursor query(MWDatabaseManager provider, Uri uri, String[] projection,
                          String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = provider.getDataDB();
        // An unavailable data database yields an empty cursor with the Definition columns instead
        // of null.
        if (db == null) {
          return new MatrixCursor(Definition.Contract.PROJECTION);
        }
        // parseId reads the last segment as a number, so definitions/42 selects id 42; a
        // non-numeric segment makes parseId throw.
        long id = ContentUris.parseId(uri);
        return db.rawQuery("SELECT id, contents, thesaurus FROM definitions " +
          "WHERE id = " + id, null);
      }
    });

    strategy(builder, Data.Uris.WORD_CONTENT_PATH + "/*", new d<MWDatabaseManager>() {
      @Override
      public Cursor query(MWDatabaseManager provider, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String query = uri.getLastPathSegment();
        // The empty check comes first so getTableName never receives an empty word here.
        if (TextUtils.isEmpty(query)) {
          return new MatrixCursor(WordRecord.Contract.PROJECTION_SHORT);
        }
        // WHERE matches case-insensitively, but the CASE test uses the default case-sensitive
        // comparison, so an exact-case row sorts first. For "polish", the row "polish" comes
        // before "Polish", and remaining ties sort by value.
        String sql = "SELECT content_id AS _id, content_id AS word_id, value AS word_value FROM "
          + getTableName(DICTIONARY_TABLE_NAME_PREFIX, query)
          + " WHERE value = ? COLLATE NOCASE ORDER BY CASE WHEN value = ? THEN 1 ELSE 2 END, value";
        SQLiteDatabase db = provider.getDataDB();
        if (db == null) {
          return new MatrixCursor(WordRecord.Contract.PROJECTION_SHORT);
        }
        // Both placeholders take the same word, one for the match and one for the ordering.
        return db.rawQuery(sql, new String[]{query, query});
      }
    });

    strategy(builder, Data.Uris.ALL_WORDS_PATH, new AllWordsStrategy());
    strategy(builder, SearchManager.SUGGEST_URI_PATH_QUERY, new SearchStrategy(getApp()));
    strategy(builder, "search_history", new MWTableStrategy("search_history"));
    strategy(builder, "search_favorites", new MWTableStrategy("search_favorites"));
    strategy(builder, "wotd", new MWTableStrategy("wotd"));

    // fallback strategy for unmatched URIs
    builder.c = new e<MWDatabaseManager>() {

      // With a projection, it returns a one-row cursor with the requested columns; with none, it
      // returns null. Either way, the URI is first passed to a_2.a inside a RuntimeException.
      public Cursor query(MWDatabaseManager provider, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        a_2.a(new RuntimeException("Matcher failed for " + uri));
        return projection != null ? new MatrixCursor(projection, 1) : null;
      }

      public Uri insert(MWDatabaseManager provider, Uri uri, ContentValues values) {
        a_2.a(new RuntimeException("Matcher failed for " + uri));
        // Appending -1 signals that no row was inserted.
        return ContentUris.withAppendedId(uri, -1);
      }

      public String getType(MWDatabaseManager provider, Uri uri) {
        return null;
      }

      // Reports zero affected rows, as update does, because nothing is matched.
      public int delete(MWDatabaseManager provider, Uri uri, String selection, String[] selectionArgs) {
        a_2.a(new RuntimeException("Matcher failed for " + uri));
        return 0;
      }

      public int update(MWDatabaseManager provider, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        a_2.a(new RuntimeException("Matcher failed for " + uri));
        return 0;
      }
    };
  }

  /**
   * The counter is incremented before use, so each registered path gets a new code. That code is
   * both the matcher result and the key under which the strategy is stored, so the two
   * registrations must stay together.
   */
  private static void strategy(
    final f<MWDatabaseManager> builder,
    final String path,
    final e<MWDatabaseManager> strategy) {
    builder.d++;
    builder.a.addURI("com.jalbenor.learners", path, builder.d);
    builder.b.put(builder.d, strategy);
  }

  @Override
  public void shutdown() {
    // Closes the object obtained for MWDatabaseManager.class.
    com.stanfy.enroscar.c.c.b(getContext()).b.a(MWDatabaseManager.class).close();
  }

  /**
   * Only the first character picks the table: "Apple" gives words_a, "3d" gives words_spec_char
   * with the dictionary prefix, and an empty query falls back to the "a" table.
   */
  public static String getTableName(String prefix, final String query) {
    if (query == null) {
      throw new IllegalArgumentException("query can't be null");
    }

    if (query.length() == 0) {
      return prefix + 'a';
    }

    final char firstLetter = query.charAt(0);

    if (isEnglishLetter(firstLetter)) {
      return prefix + Character.toLowerCase(firstLetter);
    } else {
      return prefix + MWContentProvider.NON_LETTERS_TABLE_NAME;
    }
  }

  /**
   * Only ASCII letters count, so a word starting with 'é' goes to the non-letter table.
   */
  public static boolean isEnglishLetter(char c) {
    return 'A' <= c && c <= 'Z' || 'a' <= c && c <= 'z';
  }
}
