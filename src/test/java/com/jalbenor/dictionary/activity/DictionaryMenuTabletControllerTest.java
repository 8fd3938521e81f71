/*
 * Runs with the sw600dp qualifier and drives the tablet menu controller fragment by calling its
 * onOptionsItemSelected directly with fake menu items. After each choice it settles the looper,
 * then checks the fragment in the content container, the dialog fragments found by tag, or the
 * next intent the activity started. A second test checks how Back first empties the content pane
 * and then finishes the screen.
 */
package com.jalbenor.dictionary.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.activity.recent.RecentFavoritesFragment;
import com.jalbenor.dictionary.activity.wotd.WotdActivity;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet screen's options menu and content pane (the menu is blocked by the licence, so items are chosen directly). */
@Config(qualifiers = "sw600dp")
public class DictionaryMenuTabletControllerTest extends AppTestCase {

  /**
   * Made by the first choice in a test and reused by the later ones.
   */
  private DictionaryActivity activity;

  private void choose(final int id) throws Exception {
    if (activity == null) {
      activity = Robolectric.setupActivity(DictionaryActivity.class);
      settle();
    }
    // The controller must report each item as handled; the settle after it lets fragment
    // transactions and dialogs complete before the checks.
    assertTrue(activity.findFragment(DictionaryMenuTabletController.class).onOptionsItemSelected(new RoboMenuItem(id)));
    settle();
  }

  /**
   * Zero stands for an empty pane; any fragment in the container is read as a recents/favorites
   * list and its mode returned.
   */
  private int contentMode() {
    Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
    return content == null ? 0 : ((RecentFavoritesFragment) content).mode;
  }

  private Intent started() {
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void optionsMenu() throws Exception {
    choose(R.id.menu_favorites);
    // Favorites, then recents, swap the pane's mode; choosing recents while it is shown empties
    // the pane, and choosing it again brings it back.
    assertEquals(548, contentMode());
    choose(R.id.menu_recents);
    assertEquals(547, contentMode());
    choose(R.id.menu_recents);
    assertEquals("choosing the shown list closes it", 0, contentMode());
    choose(R.id.menu_recents);
    assertEquals(547, contentMode());

    choose(R.id.menu_about_mw);
    assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aboutMW")).getDialog().isShowing());
    choose(R.id.menu_copyrights);
    DialogFragment copyright = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("about");
    assertTrue(copyright.getDialog().isShowing());
    assertEquals("file:///android_asset/html/copyright.html",
        shadowOf((android.webkit.WebView) copyright.getView().findViewById(R.id.webView)).getLastLoadedUrl());

    // Takes any intent already queued, so each started() below returns the one from the item just
    // chosen.
    started();
    choose(R.id.menu_wotd);
    assertEquals(WotdActivity.class.getName(), started().getComponent().getClassName());
    choose(R.id.menu_recommended);
    Intent intent = started();
    assertTrue(Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null);
    choose(R.id.menu_feedback);
    // Feedback opens a mailto URI built from the feedback address string.
    assertEquals("mailto:" + activity.getString(R.string.feedback_email), started().getDataString());
    choose(R.id.menu_rate);
    // Rate opens the market base URL followed by the package name.
    assertEquals(activity.getString(R.string.market_base_url) + activity.getPackageName(), started().getDataString());
    choose(R.id.menu_share_app);
    intent = started();
    assertEquals(Intent.ACTION_SEND, intent.getAction());
    assertEquals(activity.getString(R.string.share_text), intent.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void backPopsContentPane() throws Exception {
    choose(R.id.menu_favorites);
    // The first Back pops the favorites pane without leaving the screen.
    activity.onBackPressed();
    settle();
    assertEquals(0, contentMode());
    assertFalse(activity.isFinishing());
    // nothing is left to pop: the next Back leaves the screen
    activity.onBackPressed();
    settle();
    // With the pane empty, the second Back finishes the activity.
    assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_container));
    assertTrue(activity.isFinishing());
  }
}
