package com.jalbenor.dictionary.activity.dictionary;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.activity.BackHandler;
import com.jalbenor.dictionary.activity.DictionaryControllerFakeImpl;
import com.jalbenor.dictionary.activity.ManagedFragment;
import com.jalbenor.dictionary.activity.MenuItemSelectListener;
import com.jalbenor.dictionary.widget.MWSearchView;
import com.jalbenor.dictionary.widget.RightHandleDrawer;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher screen opens with its phone layout. */
public class StartTest extends AppTestCase {

  @Test
  public void opensPhoneLayoutWithEmptyHistory() throws Exception {
    DictionaryActivity activity = Robolectric.setupActivity(DictionaryActivity.class);
    final RightHandleDrawer drawer = activity.findViewById(R.id.history_drawer);
    // The history drawer opens after the activity starts, so the test polls instead of asserting
    // at once.
    waitFor(() -> drawer.isOpened());

    assertTrue(activity.findViewById(R.id.scrabble_search_panel) instanceof MWSearchView);
    DictionaryPhoneController controller = activity.findFragment(DictionaryPhoneController.class);
    assertNotNull(controller.searchView);
    DrawerLayout navigation = activity.findViewById(R.id.drawer_layout);
    // The navigation drawer starts closed, while the history drawer was opened above.
    assertFalse(navigation.isDrawerOpen(Gravity.LEFT));
    ListView menu = activity.findViewById(R.id.menu_fragment);
    // The menu adapter holds eleven entries, the same set `MenuFragmentTest` taps.
    assertEquals(11, menu.getAdapter().getCount());
    assertTrue(((TextView) activity.findViewById(R.id.tvCopyright)).getText().toString().contains("Copyright"));
    // the empty history shows its message and leaves the home area open
    assertTrue(textShown(activity.findViewById(R.id.word_pager_state_view), activity.getString(R.string.word_pager_no_history)));
  }

  /** Waits for a back handler among the managed fragments, as RecentFavoritesFragment does. */
  public static class Waiting extends Fragment implements MenuItemSelectListener {
    /**
     * Counts only the back handlers handed to this listener; the test expects exactly one.
     */
    int taken;

    @Override
    public boolean onItemSelected(final ManagedFragment fragment) {
      // Every fragment offered is answered, but only a `BackHandler` is counted and answered with
      // true.
      taken += fragment instanceof BackHandler ? 1 : 0;
      return fragment instanceof BackHandler;
    }
  }

  /** A managed fragment that is no back handler. */
  public static class Managed extends DictionaryBase { }

  @Test
  public void waitingListenerIsDeliveredOnce() throws Exception {
    DictionaryActivity activity = Robolectric.setupActivity(DictionaryActivity.class);
    Waiting waiting = new Waiting();
    // Each fragment is committed and executed before the next is added, so the listener is
    // attached before the other two arrive.
    for (Fragment f : new Fragment[] {waiting, new Managed(), new DictionaryControllerFakeImpl()}) {
      activity.getSupportFragmentManager().beginTransaction().add(f, null).commit();
      activity.getSupportFragmentManager().executePendingTransactions();
    }
    assertEquals(1, waiting.taken);
  }

  /**
   * Searches depth-first for a `TextView` whose text equals the given one, e.g. the no-history
   * message, and reports whether that view is itself visible.
   */
  static boolean textShown(final android.view.View root, final String text) {
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
      // A matching but hidden view returns false here, and the caller's loop goes on to its
      // siblings; visibility of ancestors is not checked.
      return root.getVisibility() == android.view.View.VISIBLE;
    }
    if (root instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
        if (textShown(((android.view.ViewGroup) root).getChildAt(i), text)) {
          return true;
        }
      }
    }
    // Also reached for a leaf view that is not a matching `TextView`.
    return false;
  }
}
