/*
 * Starts the dictionary screen, posts blocking waiter events on the bus and checks the progress
 * dialog they drive. An event with a message shows a dialog that cannot be cancelled, a second
 * message changes the text of that same dialog, and an event without a message hides it. It then
 * checks that two messages posted back to back, closed by one hide, leave no dialog showing.
 */
package com.jalbenor.dictionary.activity;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.events.BlockingWaiterEvent;
import com.jalbenor.dictionary.events.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blocking wait dialog. */
public class BlockerTest extends AppTestCase {

  @Test
  public void busEventsShowUpdateAndHideTheBlocker() throws Exception {
    Robolectric.setupActivity(DictionaryActivity.class);
    EventBus.postOnMainThread(new BlockingWaiterEvent("Saving"));
    // Runs the main looper so the posted event is delivered before the latest dialog is read.
    settle();
    ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Saving", shadowOf(dialog).getMessage().toString());
    // Neither Back nor a touch outside may dismiss the blocker.
    assertFalse(shadowOf(dialog).isCancelable() || shadowOf(dialog).isCancelableOnTouchOutside());
    // a second message updates the same dialog
    EventBus.postOnMainThread(new BlockingWaiterEvent("Loading"));
    settle();
    // Still one dialog shown since the screen started, so the second message reused it.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    assertEquals("Loading", shadowOf(dialog).getMessage().toString());
    EventBus.postOnMainThread(new BlockingWaiterEvent());
    settle();
    assertFalse(dialog.isShowing());
    // two messages before the first blocker is added give one blocker, which one hide closes
    EventBus.postOnMainThread(new BlockingWaiterEvent("Saving"));
    EventBus.postOnMainThread(new BlockingWaiterEvent("Loading"));
    settle();
    EventBus.postOnMainThread(new BlockingWaiterEvent());
    settle();
    // Checks every dialog shown so far, whichever one the second round used; any still showing
    // would mean a blocker outlived its hide.
    for (Dialog shown : ShadowDialog.getShownDialogs()) {
      assertFalse(shown.isShowing());
    }
  }
}
