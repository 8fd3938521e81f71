/*
 * Runs the dictionary screen on a tablet-sized configuration, where the alphabetic index fragment
 * is embedded next to the word view. Each test waits until the fragment's adapter holds all 13
 * sample words. One test touches the side index to scroll the list and then taps a word. Another
 * checks that viewing a word scrolls the list to it. A third turns off the large-heap preference
 * and checks that no list fragment is created and its container is gone.
 */
package com.jalbenor.dictionary.activity.dictionary;

import android.content.Intent;
import android.view.MotionEvent;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The alphabetic word index, embedded in the tablet screen (13 sample words, 3-D first). */
@Config(qualifiers = "sw600dp")
public class DictionaryFragmentTest extends AppTestCase {

  /**
   * Kept so later tests can send new intents to the same running activity.
   */
  private ActivityController<DictionaryActivity> controller;
  private DictionaryFragment index;

  private void start() throws Exception {
    controller = Robolectric.buildActivity(DictionaryActivity.class).setup();
    index = (DictionaryFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.alphabetic_list_fragment);
    // The adapter is filled asynchronously, so the test polls until all 13 words are present.
    waitFor(() -> index.adapter != null && index.adapter.getCount() == 13);
  }

  @Test
  public void sectionsAndTappedWord() throws Exception {
    start();
    DictionaryActivity activity = controller.get();
    assertArrayEquals(activity.getResources().getStringArray(R.array.alphabet), index.adapter.getSections());
    // touching "B" (the third of 27 labels) scrolls the list to "bank"
    float y = index.indexView.getHeight() * 2.5f / 27;
    // 2.5 / 27 of the index height is the middle of the third label's band, between 2/27 and 3/27,
    // so the touch lands on "B".
    index.indexView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
    settle();
    assertEquals(3, index.listView.getFirstVisiblePosition());

    // After the scroll the tapped row is the first visible child, while position 3 and id 3 refer
    // to "bank" in the adapter.
    index.listView.performItemClick(index.listView.getChildAt(0), 3, 3);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(DictionaryActivity.class.getName(), intent.getComponent().getClassName());
    WordRecord word = intent.getParcelableExtra("extra_word");
    assertEquals("bank", word.getWord());
    assertEquals(3, word.getWordId());
  }

  @Test
  public void viewedWordScrollsEmbeddedList() throws Exception {
    start();
    assertEquals(0, index.listView.getFirstVisiblePosition());
    controller.newIntent(IntentHelper.wordIntent(controller.get(), new WordRecord(2, "apply")));
    // "apply" is at position 2, so the embedded list scrolls until that row is first visible.
    waitFor(() -> index.listView.getFirstVisiblePosition() == 2);
  }

  @Test
  public void smallHeapEmbedsNoList() throws Exception {
    // A stored false for the large-heap key makes the activity skip the embedded index; it is
    // committed before the activity is built.
    RuntimeEnvironment.getApplication().getSharedPreferences("com.jalbenor.learners", 0).edit()
        .putBoolean("com.jalbenor.dictionary.large_heap", false).commit();
    DictionaryActivity activity = Robolectric.setupActivity(DictionaryActivity.class);
    settle();
    assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.alphabetic_list_fragment));
    // The container view still exists in the layout but is hidden.
    assertEquals(android.view.View.GONE, activity.findViewById(R.id.alphabetic_list_fragment).getVisibility());
  }
}
