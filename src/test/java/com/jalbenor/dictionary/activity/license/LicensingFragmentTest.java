/*
 * Checks how a refused licence check looks and what it blocks. On the dictionary screen the
 * fragment tagged "license" starts hidden and turns visible once the refusal arrives. It then
 * shows the ban text with Retry and Play and no progress bar, while the options menu and drawer
 * stay shut. Play opens the store page for the package. Retry hides the buttons and shows progress
 * until the next refusal. On the licence screen the back key is consumed and the activity stays
 * open.
 */
package com.jalbenor.dictionary.activity.license;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The licence check refuses, in the dictionary screen and in the licence screen. */
public class LicensingFragmentTest extends AppTestCase {

  /** Waits for the refusal and checks that the ban message with Retry and Play shows. */
  private static void assertRefused(final View root) throws Exception {
    // The refusal arrives after setup, so this polls until both the root and its button bar are
    // visible.
    waitFor(() -> root.getVisibility() == View.VISIBLE
        && root.findViewById(R.id.licencing_buttons).getVisibility() == View.VISIBLE);
    assertEquals(root.getContext().getString(R.string.licence_ban),
        ((TextView) root.findViewById(R.id.message)).getText().toString());
    assertEquals(View.VISIBLE, root.findViewById(R.id.retry_button).getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.play_button).getVisibility());
    assertEquals(View.GONE, root.findViewById(R.id.licencing_progressbar).getVisibility());
  }

  @Test
  public void refusalBlocksDictionaryScreenAndRetryChecksAgain() throws Exception {
    DictionaryActivity activity = Robolectric.setupActivity(DictionaryActivity.class);
    LicensingFragment licence = (LicensingFragment) activity.getSupportFragmentManager().findFragmentByTag("license");
    View root = licence.getView();
    // Before the check answers, the whole licence view is hidden.
    assertEquals(View.GONE, root.getVisibility());
    assertRefused(root);
    // Creating and preparing the menu both return false, so no menu shows while refused.
    assertFalse(activity.onCreateOptionsMenu(new RoboMenu()));
    assertFalse(activity.onPrepareOptionsMenu(new RoboMenu()));
    // The home item is reported handled (true), yet the drawer stays closed.
    assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
    root.findViewById(R.id.play_button).performClick();
    // The started activity's data is the store base URL followed by the package name.
    assertEquals(activity.getString(R.string.market_base_url) + activity.getPackageName(),
        shadowOf(activity).getNextStartedActivity().getDataString());

    root.findViewById(R.id.retry_button).performClick();
    // Checked right after the click, before the second refusal arrives: buttons hidden, progress
    // shown, Retry disabled.
    assertEquals(View.GONE, root.findViewById(R.id.licencing_buttons).getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.licencing_progressbar).getVisibility());
    assertFalse(root.findViewById(R.id.retry_button).isEnabled());
    assertRefused(root);
    // The menu stays blocked after the repeated refusal.
    assertFalse(activity.onPrepareOptionsMenu(new RoboMenu()));
  }

  @Test
  public void licenceScreenShowsRefusalAndSwallowsBack() throws Exception {
    LicencingActivity activity = Robolectric.setupActivity(LicencingActivity.class);
    assertRefused(activity.getSupportFragmentManager().findFragmentById(R.id.license_fragment).getView());
    // onKeyDown returning true means the back press was consumed, and the activity is not
    // finishing.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(activity.isFinishing());
  }
}
