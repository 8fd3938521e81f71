/*
 * Checks each entry of the navigation drawer's menu list by opening the drawer, tapping the entry
 * and reading the intent the activity started. Each entry also says whether the drawer should
 * still be open afterwards. The shared `click` helper finds the entry by its item id and steps the
 * drawer animation with `slide`. The Word of the Day entry is tried once with no network, when
 * nothing starts, and once with a connected Wi-Fi network.
 */
package com.jalbenor.dictionary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.activity.about.AboutActivity;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.activity.recent.RecentActivity;
import com.jalbenor.dictionary.activity.wotd.WotdActivity;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each menu entry starts what its case says; the drawer stays pinned open only when an activity starts. */
public class MenuFragmentTest extends AppTestCase {

  /**
   * Set once per test, then read by `click` for every entry it taps.
   */
  private DictionaryActivity activity;
  private DrawerLayout drawer;

  @Test
  public void eachEntryStartsItsActivityOrIntent() throws Exception {
    activity = Robolectric.setupActivity(DictionaryActivity.class);
    drawer = activity.findViewById(R.id.drawer_layout);
    // Its shadow lets the test switch the active network off and on for the Word of the Day entry.
    ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

    // Passing true means the drawer must still be open after this entry is tapped.
    Intent intent = click(R.string.menu_dictionary, true);
    assertEquals(DictionaryActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
    intent = click(R.string.menu_favorite, true);
    assertEquals(RecentActivity.class.getName(), intent.getComponent().getClassName());
    // The favourites and recent entries start the same activity and differ only in this extra,
    // which is 547 for recent.
    assertEquals(548, intent.getIntExtra("recent_favorite_mode", 0));
    assertEquals(547, click(R.string.menu_recent, true).getIntExtra("recent_favorite_mode", 0));

    // Word of the Day only with a network
    shadowOf(network).setActiveNetworkInfo(null);
    // Without an active network the entry starts nothing, so the next started activity is null,
    // and the drawer closes.
    assertNull(click(R.string.menu_wotd, false));
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    assertEquals(WotdActivity.class.getName(), click(R.string.menu_wotd, true).getComponent().getClassName());

    assertEquals(activity.getString(R.string.premium_version_market_link), click(R.string.menu_buy_premium, false).getDataString());

    assertNull(click(R.string.menu_about_mw, true).getExtras());
    intent = click(R.string.menu_copyrights, true);
    assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("file:///android_asset/html/copyright.html", intent.getStringExtra("url"));
    assertEquals(R.string.menu_copyrights, intent.getIntExtra("title_id", 0));

    // no store app here: the web store
    assertTrue(click(R.string.menu_recommended, true).getDataString().startsWith("https://play.google.com/store/search"));

    intent = click(R.string.menu_feedback, false);
    assertEquals("mailto:" + activity.getString(R.string.feedback_email), intent.getDataString());
    assertEquals(activity.getString(R.string.feedback_subject), intent.getStringExtra(Intent.EXTRA_SUBJECT));
    intent = click(R.string.menu_share, false);
    assertEquals(Intent.ACTION_SEND, intent.getAction());
    assertEquals(activity.getString(R.string.share_text), intent.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("market://details?id=" + activity.getPackageName(), click(R.string.menu_rate, false).getDataString());
  }

  /** Opens the drawer, taps the entry, checks the pinning and gives the intent started. */
  private Intent click(final int titleId, final boolean pinned) throws Exception {
    // The drawer must be open and settled before its list can be tapped; the assertion below fails
    // if the slide did not finish.
    drawer.openDrawer(Gravity.LEFT);
    slide();
    assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    ListView list = activity.findViewById(R.id.menu_fragment);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // The adapter uses each entry's title string resource as its item id, so the title doubles
      // as the lookup key.
      if (list.getAdapter().getItemId(i) == titleId) {
        // The title id is passed as the click's row id as well, matching what the adapter reports.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, titleId);
        slide();
        // The entry's title is the failure message, so a wrong pinning names the entry.
        assertEquals(activity.getString(titleId), pinned, drawer.isDrawerOpen(Gravity.LEFT));
        // Taking the next started activity removes it, so each call sees only the intent its own
        // tap started, or null if there was none.
        return shadowOf(activity).getNextStartedActivity();
      }
    }
    // Reached only when no row's id equals the title, e.g. an entry dropped from the menu.
    throw new AssertionError("no menu entry " + activity.getString(titleId));
  }

  /** Runs the drawer's slide to its end (it moves on computeScroll, which no drawing calls here). */
  private void slide() {
    // Twenty steps of 50 ms give the drawer one second of main-looper time, with a scroll
    // computation after each step.
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      drawer.computeScroll();
    }
  }
}
