/*
 * Tests the recent and favourites list screen. The intent extra recent_favorite_mode picks the
 * list: 547 shows the history, titled Recent, and 548 the favourites, titled Favorites. Each test
 * seeds rows with store, opens the screen with open, and reads the rows from the fragment's list
 * and any empty message from its StateView. Together the tests cover newest-first order and
 * duplicate favourites folded into one row with source BOTH. They also cover which source a tap
 * opens, the empty messages and a switch of mode by new intent. Edit mode is covered last:
 * counting checked rows, deleting part of the list at once, and deleting all only after a
 * confirmation.
 */
package com.jalbenor.dictionary.activity.recent;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.model.WordRecord.WordSource;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.views.StateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recent and favourites lists and their edit mode. */
public class RecentActivityTest extends AppTestCase {

  /**
   * The same two provider URIs serve for seeding rows and for counting them afterwards.
   */
  private static final Uri RECENT = Data.uri().searchHistory();
  private static final Uri FAVORITES = Data.uri().favorites();

  @Test
  public void recentListNewestFirstAndTapOpensWord() throws Exception {
    store(RECENT, 11, "apple", 100, WordSource.DICTIONARY);
    store(RECENT, 12, "bank", 300, WordSource.THESAURUS);
    store(RECENT, 13, "cat", 200, WordSource.DICTIONARY);
    ActivityController<RecentActivity> controller = open(547);
    RecentActivity activity = controller.get();
    assertEquals("Recent", activity.getSupportActionBar().getTitle().toString());
    // Created times 300, 200 and 100 give bank, cat, apple, newest first.
    assertEquals("[bank, cat, apple]", words(activity).toString());

    ListView list = fragment(activity).listView;
    // Row 0 is bank, so the tap opens DictionaryActivity on searchResult(12), and its word extra
    // keeps the stored THESAURUS source.
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(DictionaryActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Data.uri().searchResult(12), started.getData());
    WordRecord word = started.getParcelableExtra("extra_word");
    assertEquals("bank", word.getWord());
    assertEquals(WordSource.THESAURUS, word.getSource());
  }

  @Test
  public void favoritesFoldDuplicatesNewestFirst() throws Exception {
    store(FAVORITES, 21, "apple", 100, WordSource.DICTIONARY);
    store(FAVORITES, 22, "bank", 200, WordSource.DICTIONARY);
    // Apple (id 21) is stored twice, once per source; its newest row at 300 puts it above bank at
    // 200.
    store(FAVORITES, 21, "apple", 300, WordSource.THESAURUS);
    RecentActivity activity = open(548).get();
    assertEquals("Favorites", activity.getSupportActionBar().getTitle().toString());
    assertEquals("[apple, bank]", words(activity).toString());
    ListView list = fragment(activity).listView;
    // The folded apple row carries source BOTH, since its stored rows came from the dictionary and
    // the thesaurus.
    assertEquals(WordSource.BOTH, ((WordRecord) list.getItemAtPosition(0)).getSource());

    // Bank has one stored row, so it opens with that row's own source, DICTIONARY.
    list.performItemClick(list.getChildAt(1), 1, 1);
    WordRecord word = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra_word");
    assertEquals(22, word.getWordId());
    assertEquals(WordSource.DICTIONARY, word.getSource());
    // a folded row opens in the mode the application is in
    ((JalbeNorDictionary) activity.getApplication()).thesaurusMode = true;
    list.performItemClick(list.getChildAt(0), 0, 0);
    word = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra_word");
    assertEquals(21, word.getWordId());
    // With thesaurusMode set, the folded apple row opens as THESAURUS.
    assertEquals(WordSource.THESAURUS, word.getSource());
  }

  @Test
  public void emptyListsShowTheirMessages() throws Exception {
    // Nothing was stored, so the recent list shows its empty message instead of rows.
    ActivityController<RecentActivity> controller = open(547);
    assertEquals(controller.get().getString(R.string.recent_no_words), message(controller.get()));
    // the same screen switched to favourites by a new intent
    controller.newIntent(new Intent().putExtra("recent_favorite_mode", 548));
    // A new intent reloads the fragment asynchronously, so this polls until its mode is 548 and a
    // message shows.
    waitFor(() -> fragment(controller.get()).mode == 548 && message(controller.get()) != null);
    assertEquals(controller.get().getString(R.string.favorite_no_words), message(controller.get()));
    assertEquals("Favorites", controller.get().getSupportActionBar().getTitle().toString());
  }

  @Test
  public void checkingRowsCountsAndDeletesMarkedFavorites() throws Exception {
    store(FAVORITES, 31, "apple", 100, WordSource.DICTIONARY);
    store(FAVORITES, 32, "bank", 200, WordSource.DICTIONARY);
    store(FAVORITES, 31, "apple", 300, WordSource.THESAURUS);
    // Four stored rows fold into three list rows: apple (newest at 300), bank, cat.
    store(FAVORITES, 33, "cat", 50, WordSource.DICTIONARY);
    RecentActivity activity = open(548).get();
    RecentFavoritesFragment fragment = fragment(activity);
    // No action mode exists until a row is checked.
    assertNull(fragment.actionMode);

    checkBox(fragment, 0).performClick();
    // settle lets the posted UI work run before the action mode is read.
    settle();
    // The subtitle counts the checked rows: one, for apple.
    assertEquals("Selected: 1", fragment.actionMode.getSubtitle().toString());
    assertEquals(activity.getString(R.string.recent_menu_title), fragment.actionMode.getTitle());
    // while editing, a tap checks the row instead of opening the word
    fragment.listView.performItemClick(fragment.listView.getChildAt(2), 2, 2);
    settle();
    assertNull(shadowOf(activity).getNextStartedActivity());
    // Cat is now checked too, making two.
    assertEquals("Selected: 2", fragment.actionMode.getSubtitle().toString());

    // two of three rows: deleted at once, the folded apple with both its stored rows
    fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
    // The delete runs asynchronously; it ends when only bank is left.
    waitFor(() -> fragment.listView.getCount() == 1);
    // With only part of the rows checked, no dialog shows and the action mode closes after the
    // delete.
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(fragment.actionMode);
    assertEquals("[bank]", words(activity).toString());
    // Of the four stored rows, both apple rows and cat are gone, leaving bank's single row.
    assertEquals(1, count(FAVORITES));
  }

  @Test
  public void selectAllThenDeleteAsksFirst() throws Exception {
    store(RECENT, 41, "apple", 100, WordSource.DICTIONARY);
    store(RECENT, 42, "bank", 200, WordSource.DICTIONARY);
    RecentActivity activity = open(547).get();
    RecentFavoritesFragment fragment = fragment(activity);
    checkBox(fragment, 0).performClick();
    settle();

    // Select all checks every row, so the count becomes 2 and the unchecked bank box turns on.
    fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
    settle();
    assertEquals("Selected: 2", fragment.actionMode.getSubtitle().toString());
    assertTrue(checkBox(fragment, 1).isChecked());

    // With every row checked, delete asks first, and the rows stay until the answer.
    fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
    settle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.recent_delete_confirmation), shadowOf(dialog).getMessage().toString());
    assertEquals(2, count(RECENT));
    // "no" keeps the rows
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    settle();
    assertFalse(dialog.isShowing());
    assertEquals(2, count(RECENT));

    // The action mode is still open after the "no", so delete can be chosen again.
    fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
    settle();
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // After "yes" the list empties, and polling stops once its empty message shows.
    waitFor(() -> message(activity) != null);
    assertEquals(0, count(RECENT));
    assertEquals(activity.getString(R.string.recent_no_words), message(activity));
  }

  /**
   * The source is stored by its ordinal, so the stored number follows the declaration order of
   * WordSource.
   */
  private static void store(final Uri uri, final long wordId, final String word, final long created,
      final WordSource source) {
    ContentValues values = new ContentValues();
    values.put("word_id", wordId);
    values.put("word_value", word);
    values.put("word_created", created);
    values.put("word_source", source.ordinal());
    RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
  }

  private static int count(final Uri uri) {
    // try-with-resources closes the cursor after the count is read.
    try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
      return c.getCount();
    }
  }

  /**
   * Waits until the list has an adapter or an empty message shows, because either one means
   * loading is done, then settles pending UI work.
   */
  private static ActivityController<RecentActivity> open(final int mode) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentActivity.class)
        .putExtra("recent_favorite_mode", mode);
    ActivityController<RecentActivity> controller = Robolectric.buildActivity(RecentActivity.class, intent).setup();
    waitFor(() -> fragment(controller.get()).listView.getAdapter() != null || message(controller.get()) != null);
    settle();
    return controller;
  }

  private static RecentFavoritesFragment fragment(final RecentActivity activity) {
    // The list fragment is found by its container id.
    return (RecentFavoritesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
  }

  private static List<String> words(final RecentActivity activity) {
    ListView list = fragment(activity).listView;
    List<String> words = new ArrayList<>();
    // The adapter check yields an empty list while no adapter is set.
    for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
      words.add(((WordRecord) list.getItemAtPosition(i)).getWord());
    }
    return words;
  }

  private static CheckBox checkBox(final RecentFavoritesFragment fragment, final int position) {
    // The position is a child index among the list's laid-out row views, not an adapter position.
    return fragment.listView.getChildAt(position).findViewById(R.id.recent_row_checkbox);
  }

  /** The message the list's state view shows, or null while it shows none. */
  private static String message(final RecentActivity activity) {
    // Scans the StateView holding the list and returns the text of the first visible TextView
    // child.
    StateView state = (StateView) fragment(activity).listView.getParent();
    for (int i = 0; i < state.getChildCount(); i++) {
      if (state.getChildAt(i) instanceof TextView && state.getChildAt(i).getVisibility() == View.VISIBLE) {
        return ((TextView) state.getChildAt(i)).getText().toString();
      }
    }
    return null;
  }
}
