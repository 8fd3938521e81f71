/*
 * Tests the definition card that the history pager in the dictionary screen shows for the newest
 * history row. `open` puts in a stats manager that records events, starts the screen and inserts a
 * history row. `card` then waits for the pager's current card to load its page and calls the
 * page-finished callback by hand. The custom web view shadow keeps every loaded URL, so the tests
 * can check which page scripts ran after star, switcher and audio links. `column` reads rows of
 * word id 3 from the data provider to confirm what the card stored.
 */
package com.jalbenor.dictionary.activity.dictionary.definition;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.activity.dictionary.wordpager.WordPagerFragment;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The definition card of the history pager in the dictionary screen. */
@Config(shadows = WordDefinitionFragmentTest.ScriptWebView.class)
public class WordDefinitionFragmentTest extends AppTestCase {

  /** Keeps every URL a web view loads (the page's scripts), not only the last. */
  @Implements(WebView.class)
  public static class ScriptWebView extends ShadowWebView {
    /**
     * Filled in load order and never cleared by the shadow; tests clear it themselves.
     */
    final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(final String url) {
      // The URL is recorded before delegating, so the base shadow still tracks the last loaded URL
      // too.
      urls.add(url);
      super.loadUrl(url);
    }
  }

  /**
   * Each entry is the event name followed by its parameter map, e.g. "Search - Load
   * definition{query=nothing, success=false}".
   */
  final List<String> events = new ArrayList<>();
  DictionaryActivity activity;

  /** Starts the screen and adds a history row; returns the card the pager shows once it has a page. */
  WordDefinitionFragment open(final String word, final long id, final int source) throws Exception {
    final Context app = RuntimeEnvironment.getApplication();
    final com.stanfy.enroscar.c.d beans = new com.stanfy.enroscar.c.d(com.stanfy.enroscar.b.b.a(app).b);
    // Registered before the activity starts, so the screen's statistics events go to the `events`
    // list instead of being sent.
    beans.a("StatsManager", new MWStatsManager(app) {
      @Override
      public void event(final String name, final Map<String, String> params) {
        events.add(name + params);
      }
    });
    beans.a(beans.c);
    activity = Robolectric.setupActivity(DictionaryActivity.class);
    final ContentValues values = new ContentValues();
    // The history row holds word id, word, creation time and source; the pager shows the newest
    // row.
    values.put("word_id", id);
    values.put("word_value", word);
    values.put("word_created", System.currentTimeMillis());
    values.put("word_source", source);
    activity.getContentResolver().insert(Data.uri().searchHistory(), values);
    // Null means any loaded card will do, since no card exists yet.
    return card(null);
  }

  /** Waits for a shown card other than old with its page loaded, and lets its page finish. */
  WordDefinitionFragment card(final WordDefinitionFragment old) throws Exception {
    final WordPagerFragment pager = pager();
    // A one-element array lets the polling lambda hand the found card back.
    final WordDefinitionFragment[] card = new WordDefinitionFragment[1];
    // The card must be new, have a web view and have received its page data before it counts as
    // shown.
    waitFor(() -> pager.adapter != null && (card[0] = pager.adapter.getFragmentAt(pager.pager.getCurrentItem())) != null
        && card[0] != old && card[0].webView != null && shadowOf(card[0].webView).getLastLoadDataWithBaseURL() != null);
    // The test web view runs no page, so the finished callback is called by hand with an empty
    // URL.
    card[0].webView.getWebViewClient().onPageFinished(card[0].webView, "");
    settle();
    return card[0];
  }

  WordPagerFragment pager() {
    return (WordPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.words_history_fragment);
  }

  /**
   * Works only because the class configuration installs `ScriptWebView` for every web view.
   */
  static List<String> scripts(final WordDefinitionFragment card) {
    return ((ScriptWebView) Shadow.extract(card.webView)).urls;
  }

  static void tap(final WordDefinitionFragment card, final String link) {
    // Links are made relative to the page's base URL, and the client must take each one over
    // itself.
    assertTrue(card.webView.getWebViewClient().shouldOverrideUrlLoading(card.webView, "http://www.dictionary.example/" + link));
  }

  int[] column(final String table, final String column) {
    // Always filters on word id 3, the sample "bank", and sorts by the read column, so "[0, 1]"
    // lists both sources in order.
    final Cursor c = activity.getContentResolver().query(android.net.Uri.withAppendedPath(Data.BASE_URI, table),
        new String[] {column}, "word_id = ?", new String[] {"3"}, column);
    final int[] result = new int[c.getCount()];
    // Each row's single int column is copied in cursor order; no rows gives an empty array.
    for (int i = 0; c.moveToNext(); i++) {
      result[i] = c.getInt(0);
    }
    c.close();
    return result;
  }

  @Test
  public void readsDefinitionOrShowsErrorPage() throws Exception {
    // Word id 1 with source 0 opens "apple" in dictionary mode.
    WordDefinitionFragment card = open("apple", 1, 0);
    ShadowWebView.LoadDataWithBaseURL page = shadowOf(card.webView).getLastLoadDataWithBaseURL();
    assertEquals("http://www.dictionary.example/", page.baseUrl);
    assertTrue(page.data.contains("the round fruit of a tree"));
    // The audio link is relative, so tapping it resolves against the base URL checked above.
    assertTrue(page.data.contains("<a class=\"au\" href=\"audio/apple001\">&#9658;</a>"));
    assertTrue(page.data.contains("function mwAddStarDef()") && page.data.contains("function showThesaurus()"));
    assertEquals(View.GONE, card.progressView.getVisibility());
    assertEquals(View.GONE, card.switcherButton.getVisibility()); // apple has no thesaurus part

    // a history row whose word has no definitions row, stored as a lookup stores it
    final ContentValues values = new ContentValues();
    values.put("word_id", 99);
    values.put("word_value", "nothing");
    values.put("word_created", System.currentTimeMillis() + 1000);
    values.put("word_source", 0);
    // The row goes in through the pager's own query handler with a later creation time, so it
    // becomes the newest row and the pager reloads.
    pager().queryHandler.startInsert(-1, null, Data.uri().searchHistory(), values);
    // Passing the old card waits for the rebuilt one instead of returning the current card.
    card = card(card);
    page = shadowOf(card.webView).getLastLoadDataWithBaseURL();
    // A word with no definitions row gets the bundled error page and a failed load event.
    assertEquals("file:///android_asset/html/", page.baseUrl);
    assertEquals("Error...", page.data);
    assertTrue(events.toString(), events.contains("Search - Load definition{query=nothing, success=false}"));
  }

  @Test
  public void switcherMovesCardRowAndModeBetweenParts() throws Exception {
    final JalbeNorDictionary app = (JalbeNorDictionary) RuntimeEnvironment.getApplication();
    // "bank" has a thesaurus part, so the switcher is visible.
    WordDefinitionFragment card = open("bank", 3, 0);
    assertEquals(View.VISIBLE, card.switcherButton.getVisibility());
    card.switcherButton.performClick();
    assertTrue(scripts(card).contains("javascript:showThesaurus();"));
    settle();
    // Switching stores source 1 in the history row and turns the app's thesaurus mode on.
    assertEquals(1, column("search_history", "word_source")[0]);
    assertTrue(app.thesaurusMode);

    // the history reload builds the card again: it opens on the thesaurus part the row holds
    card = card(card);
    assertTrue(scripts(card).contains("javascript:showThesaurus();"));
    card.switcherButton.performClick();
    assertTrue(scripts(card).contains("javascript:showDictionary();"));
    settle();
    // Switching back stores source 0 and turns thesaurus mode off.
    assertEquals(0, column("search_history", "word_source")[0]);
    assertTrue(!app.thesaurusMode);
  }

  @Test
  public void starLinksMarkAndUnmarkFavourites() throws Exception {
    final WordDefinitionFragment card = open("bank", 3, 0);
    final List<String> scripts = scripts(card);
    // On loading, the page is told that neither part of "bank" is a favourite.
    assertTrue(scripts.contains("javascript:mwRemoveStarDef();") && scripts.contains("javascript:mwRemoveStarThes();"));
    tap(card, "favorite/dictionary");
    tap(card, "favorite/thesaurus");
    waitFor(() -> scripts.contains("javascript:mwAddStarDef();") && scripts.contains("javascript:mwAddStarThes();"));
    // Marking both parts stores one favourites row for each source.
    assertEquals("[0, 1]", java.util.Arrays.toString(column("search_favorites", "word_source")));

    // Cleared so the next wait sees only scripts from the second tap.
    scripts.clear();
    tap(card, "favorite/dictionary");
    waitFor(() -> scripts.contains("javascript:mwRemoveStarDef();"));
    // Unmarking the dictionary part leaves only the thesaurus favourite.
    assertEquals("[1]", java.util.Arrays.toString(column("search_favorites", "word_source")));
    assertTrue(scripts.contains("javascript:mwAddStarThes();"));
  }

  @Test
  public void audioLinkPlaysPronunciationOrShowsNetworkError() throws Exception {
    final String url = "http://media.dictionary.example/audio/prons/en/us/mp3/b/bank0001.mp3";
    // A 300 ms clip with no preparation delay lets playback complete within the wait.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300, 0));
    final WordDefinitionFragment card = open("bank", 3, 0);
    final List<String> scripts = scripts(card);
    tap(card, "audio/bank0001");
    // The tapped link maps to the media server URL registered above.
    assertEquals(DataSource.toDataSource(url), shadowOf(card.pronunciationPlayer.mediaPlayer).getDataSource());
    waitFor(() -> scripts.contains("javascript:onPrononciationPlaybackComplete();"));
    // After completion the page is notified and the player is released.
    assertTrue(card.pronunciationPlayer.mediaPlayer == null);

    scripts.clear();
    // With no active network the audio tap can't play.
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    tap(card, "audio/bank0001");
    settle();
    assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    // The page is still told that playback completed after the network error, the same script as
    // for a finished clip.
    assertTrue(scripts.contains("javascript:onPrononciationPlaybackComplete();"));
  }
}
