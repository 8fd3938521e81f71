/*
 * Tests the Word of the Day screen against a local feed server on port 8089 that serves wotd.xml.
 * In the first test the screen waits for its state view to leave state 3 and expects state 0. It
 * then expects the first feed item's word and description, and a button that opens the word in
 * DictionaryActivity. In the second test the server is stopped before the screen loads, so the
 * state ends at 2 with the error text visible.
 */
package com.jalbenor.dictionary.activity.wotd;

import android.content.Intent;
import android.widget.TextView;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.feed.FeedServer;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.views.StateView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word of the Day reads the feed at WOTD_RSS_URL (the feed stand-in on port 8089). */
public class WotdActivityTest extends AppTestCase {

  @Test
  public void showsTheDaysWordFromTheFeed() throws Exception {
    FeedServer server = FeedServer.start(8089, new File("stubs/com/jalbenor/feed/wotd.xml"));
    // finally stops the server even when an assertion fails, which frees the port for the next
    // test.
    try {
      final WotdActivity activity = Robolectric.setupActivity(WotdActivity.class);
      final StateView state = activity.findViewById(R.id.wotd_state);
      // The feed is read asynchronously, so this polls until the state view leaves 3.
      waitFor(() -> state.getState() != 3);
      assertEquals(0, state.getState());
      // the channel's first item
      assertEquals("apple", ((TextView) activity.findViewById(R.id.wotd_word)).getText().toString());
      assertTrue(((TextView) activity.findViewById(R.id.wotd_description)).getText().toString()
          .startsWith("apple (noun): a round fruit"));

      activity.findViewById(R.id.wotd_open).performClick();
      Intent open = shadowOf(activity).getNextStartedActivity();
      assertEquals(DictionaryActivity.class.getName(), open.getComponent().getClassName());
      assertEquals(Intent.ACTION_VIEW, open.getAction());
      // The word travels as the last path segment of the VIEW intent's data.
      assertEquals("apple", open.getData().getLastPathSegment());
    } finally {
      server.stop();
    }
  }

  @Test
  public void showsTheFailureWhenTheFeedCannotBeRead() throws Exception {
    // Starting and at once stopping the server leaves nothing answering on the port, so the read
    // fails.
    FeedServer.start(8089, new File("stubs/com/jalbenor/feed/wotd.xml")).stop();
    final WotdActivity activity = Robolectric.setupActivity(WotdActivity.class);
    final StateView state = activity.findViewById(R.id.wotd_state);
    waitFor(() -> state.getState() != 3);
    assertEquals(2, state.getState());
    assertTrue(shown(state, activity.getString(R.string.wotd_error)));
  }

  /**
   * Returns the visibility of the first TextView child whose text equals the given text, and false
   * if no child matches.
   */
  private static boolean shown(final android.view.ViewGroup root, final String text) {
    for (int i = 0; i < root.getChildCount(); i++) {
      android.view.View child = root.getChildAt(i);
      if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
        return child.getVisibility() == android.view.View.VISIBLE;
      }
    }
    return false;
  }
}
