package com.jalbenor.dictionary.activity.dictionary;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.dictionary.wordpager.WordPagerFragment;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import static android.speech.RecognizerIntent.EXTRA_CONFIDENCE_SCORES;
import static android.speech.RecognizerIntent.EXTRA_RESULTS;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Suggestions, look-ups and the intents of the dictionary screen. */
public class SearchTest extends AppTestCase {

  private ActivityController<DictionaryActivity> screen;
  private DictionaryPhoneController controller;

  private void start(final Intent intent) throws Exception {
    screen = Robolectric.buildActivity(DictionaryActivity.class, intent).setup();
    DictionaryActivity activity = screen.get();
    controller = activity.findFragment(DictionaryPhoneController.class);
    // the host has no searchables, and its hidden window gets no suggestions
    controller.searchView.setSearchableInfo(ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
        from(Context.class, activity), from(XmlPullParser.class, activity.getResources().getXml(R.xml.searchable)),
        from(ComponentName.class, activity.getComponentName())));
    ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "handleAppVisibility", from(boolean.class, true));
    settle();
  }

  /** Types the text, if any, and lists the suggestions. */
  private String suggestions(final String text) throws Exception {
    if (text != null) {
      controller.searchText.requestFocus();
      controller.searchText.setText(text);
    }
    settle();
    String words = "";
    Cursor c = controller.searchView.getSuggestionsAdapter().getCursor();
    while (c.moveToNext()) {
      words += " " + c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
    }
    return words.trim();
  }

  private String query() {
    return controller.searchView.getQuery().toString();
  }

  private void send(final Intent intent) throws Exception {
    screen.newIntent(intent);
    settle();
  }

  /** Waits until the history pager shows the word, then checks the stored words and sources. */
  private void expectShown(final String word, final String history) throws Exception {
    final WordPagerFragment pager = (WordPagerFragment) screen.get().getSupportFragmentManager()
        .findFragmentById(R.id.words_history_fragment);
    waitFor(() -> pager.adapter.getCount() > 0 && word.equals(pager.adapter.getPageTitle(pager.pager.getCurrentItem())));
    String words = "";
    try (Cursor c = screen.get().getContentResolver().query(Data.uri().searchHistory(),
        WordRecord.Contract.PROJECTION, null, null, "word_created")) {
      while (c.moveToNext()) {
        words += " " + c.getString(2) + c.getInt(4);
      }
    }
    assertEquals(history, words.trim());
  }

  @Test
  public void suggestsWordsOfTheMode() throws Exception {
    start(null);
    assertEquals("apple apply", suggestions("ap"));
    // the switcher turns thesaurus mode on and lists again
    controller.dictThesaurusSwitch.setChecked(true);
    assertEquals("apply", suggestions(null));
    // tapping the suggestion opens the word from the thesaurus
    controller.searchText.getOnItemClickListener().onItemClick(null, null, 0, 0);
    send(shadowOf(screen.get()).getNextStartedActivity());
    expectShown("apply", "apply1");
  }

  @Test
  public void looksUpWords() throws Exception {
    start(null);
    controller.searchText.setText("apple");
    controller.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    expectShown("apple", "apple0");
    // an unknown word stays in the search view; an empty query starts nothing
    for (String text : new String[] {"qwerty", ""}) {
      controller.searchText.setText(text);
      controller.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
      settle();
      assertEquals(text, query());
    }
    // a search with one suggestion left opens it
    assertEquals("bright", suggestions("bri"));
    send(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bri"));
    expectShown("bright", "apple0 bright0");
    // voice results: the first counts when scored 0.4 or more, else the query is shown as typed
    suggestions("b");
    Intent voice = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "b")
        .putStringArrayListExtra(EXTRA_RESULTS, new ArrayList<>(asList("water")));
    send(new Intent(voice).putExtra(EXTRA_CONFIDENCE_SCORES, new float[] {0.4f}));
    expectShown("water", "apple0 bright0 water0");
    suggestions("b");
    send(new Intent(voice).putExtra(EXTRA_CONFIDENCE_SCORES, new float[] {0.3f}));
    assertEquals("b", query());
    // a word not found returns to the search view with the query
    controller.searchView.clearFocus();
    send(new Intent(voice).putExtra(EXTRA_RESULTS, new ArrayList<>(asList("xylo"))).putExtra(EXTRA_CONFIDENCE_SCORES, new float[] {1}));
    assertEquals("xylo", query());
    assertTrue(controller.searchText.hasFocus());
    expectShown("water", "apple0 bright0 water0");
  }

  @Test
  public void opensWordsFromIntents() throws Exception {
    // a deep link from a browser
    start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dictionary.example/dictionary/bank.html")));
    expectShown("bank", "bank0");
    JalbeNorDictionary app = (JalbeNorDictionary) screen.get().getApplication();
    assertTrue(app.premiumEnabled);
    // a suggestion's search result, without and with the record; a word-content URI
    send(new Intent(Intent.ACTION_VIEW, Data.uri().searchResult(6)).putExtra(SearchManager.EXTRA_DATA_KEY, "cat"));
    expectShown("cat", "bank0 cat0");
    WordRecord run = new WordRecord(10, "run");
    run.setSource(WordRecord.WordSource.THESAURUS);
    send(IntentHelper.wordIntent(screen.get(), run));
    expectShown("run", "bank0 cat0 run1");
    send(IntentHelper.searchIntent(screen.get(), "book"));
    expectShown("book", "bank0 cat0 run1 book0");
    // Back after a deep link finishes
    screen.get().onBackPressed();
    assertTrue(screen.get().isFinishing());
    assertFalse(app.premiumEnabled);
  }
}
