/*
 * Runs the app's content provider on the sample data through the resolver. It checks suggestion
 * lookups with limits and thesaurus mode, word content ordered by case, a definition row, and the
 * all-words list with its section and position helpers. It also covers insert, update, delete and
 * change notices on the three user tables. The last test covers empty results when the data file
 * can't be opened and the fallbacks for a URI that matches nothing.
 */
package com.jalbenor.dictionary.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.model.WordRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.jalbenor.dictionary.data.strategy.AllWordsStrategy.positionForSection;
import static com.jalbenor.dictionary.data.strategy.AllWordsStrategy.sectionForPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The provider on the sample data, URI by URI. */
public class MWContentProviderTest extends AppTestCase {

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  /** @return the column of every row as text; closes the cursor */
  private static List<String> rows(final Cursor cursor, final int column) {
    // Each row's column is read as text, then the cursor is closed, so callers must not use it
    // again.
    final List<String> result = new ArrayList<>();
    while (cursor.moveToNext()) {
      result.add(cursor.getString(column));
    }
    cursor.close();
    return result;
  }

  private List<String> query(final Uri uri, final int column, final String... args) {
    // Selection args are passed only when given; with none, null goes to the provider.
    return rows(resolver.query(uri, null, null, args.length > 0 ? args : null, null), column);
  }

  @Test
  public void suggestionsHonourLimitAndThesaurusMode() {
    // Prefix "b" gives three words; a limit of 2 keeps the first two, and "B" matches them too.
    assertEquals(List.of("bank", "book", "bright"), query(Data.uri().searchSuggestions(), 1, "b"));
    assertEquals(List.of("bank", "book"), query(Data.uri().searchSuggestions(2), 1, "B"));
    // The prefix "may" matches both cases, lowercase first.
    assertEquals(List.of("may", "May"), query(Data.uri().searchSuggestions(), 1, "may"));
    // what WordSearchTask and the search view's VIEW intent read
    Cursor c = resolver.query(Data.uri().searchSuggestions(1), null, null, new String[] {"App"}, null);
    assertTrue(c.moveToFirst());
    assertEquals("Word[1, <apple>, source=DICTIONARY]", WordRecord.Factory.toSearchWord(c).toString());
    // Columns 4 and 3, joined by a slash, form the searchResult URI for word id 1.
    assertEquals(Data.uri().searchResult(1).toString(), c.getString(4) + "/" + c.getString(3));
    c.close();
    ((JalbeNorDictionary) RuntimeEnvironment.getApplication()).thesaurusMode = true;
    // In thesaurus mode "app" gives only apply, not apple.
    assertEquals(List.of("apply"), query(Data.uri().searchSuggestions(), 1, "app"));
  }

  @Test
  public void wordContentListsExactCaseFirstAndDefinitionLoads() {
    assertEquals(List.of("7", "8"), query(Data.uri().wordContent("may"), 1));
    assertEquals(List.of("May", "may"), query(Data.uri().wordContent("MAY"), 2));
    // The row whose word matches the query's case comes first: for "may" the list reads 7, 8, and
    // for "May" it reverses to 8, 7.
    assertEquals(List.of("8", "7"), query(Data.uri().wordContent("May"), 0));
    // Matching ignores case, so "3-d" finds 3-D.
    assertEquals(List.of("3-D"), query(Data.uri().wordContent("3-d"), 2));
    Cursor d = resolver.query(Data.uri().definitions(10), null, null, null, null);
    assertTrue(d.moveToFirst());
    // Definition 10's column 1 holds a link to dictionary/quick, and column 2 mentions sprint.
    assertTrue(d.getString(1).contains("href=\"dictionary/quick\"") && d.getString(2).contains("sprint"));
    d.close();
  }

  @Test
  public void allWordsHaveSectionsAndPositions() {
    // 3-D comes first, then the words alphabetically ignoring case, with May before may.
    assertEquals(List.of("3-D", "apple", "apply", "bank", "book", "bright", "cat", "May", "may",
        "quick", "run", "water", "zebra"), query(Data.uri().allWords(), 1));
    assertEquals(List.of("13", "1", "2", "3"), query(Data.uri().allWords(), 0).subList(0, 4));
    // In the list above, 3-D is at index 0 in section 0 and bank at index 3 opens section 2.
    assertEquals(3, positionForSection(2));
    // an empty section goes to the next word, a section after the last word to the last word
    assertEquals(7, positionForSection(4));
    assertEquals(12, positionForSection(26));
    assertEquals(0, sectionForPosition(0));
    // Index 5 (bright) lies in section 2, index 8 (may) in 13 and index 12 (zebra) in 26.
    assertEquals(2, sectionForPosition(5));
    assertEquals(13, sectionForPosition(8));
    assertEquals(26, sectionForPosition(12));
    // WordIndexTask: {wordId, word} gives the word's position
    assertEquals(List.of("8"), query(Data.uri().allWords(), 0, "7", "may"));
    assertEquals(List.of(), query(Data.uri().allWords(), 0, "7", "apple"));
  }

  @Test
  public void userTablesInsertQueryUpdateDeleteAndNotify() {
    for (Uri uri : new Uri[] {Data.uri().searchHistory(), Data.uri().favorites(), Data.uri().wordOfTheDay()}) {
      final int[] changes = {0};
      // The observer counts notices; each table expects 4: two inserts, one update and one delete.
      resolver.registerContentObserver(uri, false, new ContentObserver(null) {
        @Override
        public void onChange(final boolean selfChange) {
          changes[0]++;
        }
      });
      ContentValues values = new ContentValues();
      values.put("word_created", 5L);
      // The wotd table is seeded with the word and created time only, without word_id or
      // word_source.
      if (!uri.getPath().equals("/wotd")) {
        values.put("word_id", 10L);
        values.put("word_source", 0);
      }
      values.put("word_value", "run");
      Uri run = resolver.insert(uri, values);
      values.put("word_value", "cat");
      resolver.insert(uri, values);
      values.clear();
      values.put("word_created", 9L);
      // The inserted URI's last segment is the row id, so the update hits only the run row.
      assertEquals(1, resolver.update(uri, values, "_id = ?", new String[] {run.getLastPathSegment()}));
      // Sorted by created time, cat (5) now comes before run (9).
      Cursor c = resolver.query(uri, null, null, null, "word_created");
      assertEquals(List.of("cat", "run"), rows(c, c.getColumnIndex("word_value")));
      assertEquals(1, resolver.delete(uri, "word_value = ?", new String[] {"run"}));
      assertEquals(1, query(uri, 0).size());
      // The URI is the failure message, naming the table that got the wrong count.
      assertEquals(uri.toString(), 4, changes[0]);
    }
  }

  @Test
  public void noDataGivesEmptyCursorsAndUnmatchedUriFallsBack() {
    // a directory where the data file belongs: the data can't be opened
    assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("dictionary.db").mkdirs());
    // With the data unreadable, suggestions, word content and all words all give empty cursors.
    assertEquals(List.of(), query(Data.uri().searchSuggestions(), 0, "b"));
    assertEquals(List.of(), query(Data.uri().wordContent("bank"), 0));
    assertEquals(List.of(), query(Data.uri().allWords(), 0));
    Cursor d = resolver.query(Data.uri().definitions(3), null, null, null, null);
    // Definitions come back with no rows but still have their columns, and column 2 is named
    // thesaurus.
    assertEquals("0 thesaurus", d.getCount() + " " + d.getColumnName(2));
    d.close();
    Uri unknown = Uri.withAppendedPath(Data.BASE_URI, "nothing");
    // An unmatched path gives an empty cursor for the asked projection; insert returns the URI
    // with /-1 appended and delete removes 0 rows.
    assertEquals(List.of(), rows(resolver.query(unknown, new String[] {"a"}, null, null, null), 0));
    assertEquals(unknown + "/-1", resolver.insert(unknown, new ContentValues()).toString());
    assertEquals(0, resolver.delete(unknown, null, null));
  }
}
