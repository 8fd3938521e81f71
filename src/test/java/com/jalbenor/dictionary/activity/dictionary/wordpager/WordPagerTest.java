/*
 * Tests the history pager on the dictionary screen. Each test seeds search-history rows through
 * the content resolver and swaps the StatsManager entry for a recorder. It then builds the
 * activity and waits until the pager's adapter holds every row. Recorded events mix word queries
 * with History swipe names, so one list shows both which word each page showed and which way the
 * swipe went. Further checks cover how the history is trimmed on a new search and on low memory,
 * how a recreated pager view gets its data, and how word records hash.
 */
package com.jalbenor.dictionary.activity.dictionary.wordpager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The history pager. */
public class WordPagerTest extends AppTestCase {

  private final Context app = RuntimeEnvironment.getApplication();
  private final List<String> events = new ArrayList<>();
  private ActivityController<DictionaryActivity> screen;
  private WordPagerFragment pager;

  /** Opens the screen on a history of the words w0 to w(n-1), recording swipes and words shown. */
  private void start(final int n) throws Exception {
    // Row i gets id 100+i, word "w"+i and created time i, so w0 is oldest and the last word is
    // newest; with n = 101 the newest, w100, sits on page 100.
    for (int i = 0; i < n; i++) {
      ContentValues row = new ContentValues();
      row.put("word_id", i + 100);
      row.put("word_value", "w" + i);
      row.put("word_created", i);
      app.getContentResolver().insert(Data.uri().searchHistory(), row);
    }
    // Reflection opens the private field named beans on the object this call returns and puts a
    // recording manager under the StatsManager key, before the activity is set up at all.
    Object beans = com.stanfy.enroscar.b.b.a(app).b;
    Field field = beans.getClass().getDeclaredField("beans");
    field.setAccessible(true);
    ((Map<String, Object>) field.get(beans)).put("StatsManager", new MWStatsManager(app) {
      // A History event has empty params and is kept by its name; any other event is kept only
      // with success "true", by its query, so a shown page of w99 records "w99".
      @Override public void event(final String name, final Map<String, String> params) {
        // words without definitions: only the pager reports them shown
        if (name.startsWith("History") || "true".equals(params.get("success"))) {
          events.add(params.isEmpty() ? name : params.get("query"));
        }
      }
    });
    screen = Robolectric.buildActivity(DictionaryActivity.class).setup();
    pager = (WordPagerFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.words_history_fragment);
    // The adapter is set asynchronously, so this waits until it exists and holds all n rows.
    waitFor(() -> pager.adapter != null && pager.adapter.getCount() == n);
  }

  /** Waits for the count of history rows, and gives the oldest word. */
  private String oldestOf(final int count) throws Exception {
    // A one-element array lets the polled lambda hand the last read word back out.
    final String[] oldest = new String[1];
    waitFor(() -> {
      // Rows are sorted by word_created ascending, so the first row is the oldest; an empty table
      // gives null.
      try (Cursor c = app.getContentResolver().query(Data.uri().searchHistory(), null, null, null, "word_created")) {
        oldest[0] = c.moveToFirst() ? c.getString(c.getColumnIndex("word_value")) : null;
        return c.getCount() == count;
      }
    });
    return oldest[0];
  }

  @Test
  public void swipesAndTrimsTheHistory() throws Exception {
    start(101);
    // With 101 rows the pager opens on the last index, 100, which holds w100.
    assertEquals(100, pager.pager.getCurrentItem());
    assertEquals(app.getString(R.string.showcase_text), ShadowToast.getTextOfLatestToast());
    // Drops the events recorded while the screen started, so the list below holds only the three
    // swipes.
    events.clear();
    pager.pager.setCurrentItem(99, true);
    pager.pager.setCurrentItem(98, true);
    pager.pager.setCurrentItem(99, true);
    // Each move records the shown word, then the direction: 100 to 99 and 99 to 98 are back, 98 to
    // 99 is forward.
    assertEquals(asList("w99", "HistorySwipeBack", "w98", "HistorySwipeBack", "w99", "HistorySwipeFwd"), events);
    // a new word trims the history to the newest 100 and opens the last page; a swipe from there goes back
    screen.newIntent(IntentHelper.searchIntent(screen.get(), "zebra"));
    // 101 rows plus zebra make 102; keeping the newest 100 leaves w2 to w100 plus zebra, so w2 is
    // oldest.
    assertEquals("w2", oldestOf(100));
    waitFor(() -> pager.adapter.getCount() == 100 && "zebra".equals(pager.adapter.getPageTitle(pager.pager.getCurrentItem())));
    events.clear();
    pager.pager.setCurrentItem(98, true);
    // From zebra on page 99, a move to page 98 shows w100 and records a back swipe.
    assertEquals(asList("w100", "HistorySwipeBack"), events);
    // the hint showed once; low memory keeps 25 entries
    assertEquals(1, ShadowToast.shownToastCount());
    screen.get().onLowMemory();
    // Of w2 to w100 plus zebra, the newest 25 are w77 to w100 (24 words) plus zebra, so w77 is
    // oldest.
    assertEquals("w77", oldestOf(25));
  }

  @Test
  public void newViewGetsTheLoadedHistory() throws Exception {
    start(3);
    final WordPagerFragment added = new WordPagerFragment();
    final FragmentManager fm = screen.get().getSupportFragmentManager();
    // A second pager fragment is placed in the activity's content view, next to the one from the
    // layout.
    fm.beginTransaction().add(android.R.id.content, added).commit();
    waitFor(() -> added.adapter != null && added.adapter.getCount() == 3);
    // the fragment outlives its view; the loader hands the same list to the new one
    fm.beginTransaction().detach(added).commit();
    // Running the detach first means the view is really torn down before the attach builds a new
    // one.
    fm.executePendingTransactions();
    fm.beginTransaction().attach(added).commit();
    waitFor(() -> added.adapter != null && added.adapter.getCount() == 3);
  }

  @Test
  public void recordsEqualIgnoringCaseHashAlike() {
    // Equality of the two records ignores case in the word, so they fold into one set element.
    assertEquals(1, new HashSet<>(asList(new WordRecord(7, "Bank"), new WordRecord(7, "bank"))).size());
    // Two records with the same id and an empty word also count as one.
    assertEquals(1, new HashSet<>(asList(new WordRecord(7, ""), new WordRecord(7, ""))).size());
  }
}
