/*
 * Extends the phone controller for tablets, where an alphabetic list fragment may sit beside the
 * content. onActivityCreated embeds that list when the application reports a large heap and tears
 * it down otherwise. dispatchViewWord and onWordSelected then keep the list in step by starting a
 * WordIndexTask. Recent and favorites lists are added to the content container on the back stack.
 * They are popped again by Back, by choosing the same menu item twice, or by opening the action
 * bar menu.
 */
package com.jalbenor.dictionary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.about.AboutMwFragment;
import com.jalbenor.dictionary.activity.about.AboutWebFragment;
import com.jalbenor.dictionary.activity.dictionary.DictionaryFragment;
import com.jalbenor.dictionary.activity.dictionary.DictionaryPhoneController;
import com.jalbenor.dictionary.activity.dictionary.WordIndexTask;
import com.jalbenor.dictionary.activity.dictionary.wordpager.WordSelectionListener;
import com.jalbenor.dictionary.activity.recent.RecentFavoritesFragment;
import com.jalbenor.dictionary.activity.wotd.WotdHelper;
import com.jalbenor.dictionary.data.cursor.InMemoryJavaCursor;
import com.jalbenor.dictionary.data.cursor.InMemoryNativeCursor;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.dictionary.util.MWStatsManager.Event;
import com.jalbenor.learners.R;

/**
 * Logic controller for tablets, the alphabetic list may be embedded inside the activity.
 */
public class DictionaryMenuTabletController extends DictionaryPhoneController
		implements ActionBar.OnMenuVisibilityListener, WordSelectionListener, BackHandler {

	/**
	 * Null when nothing is embedded or after onDetach; every user checks it first.
	 */
	private DictionaryFragment alphabeticListFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// AppCompat configuration
		getBaseActivity().getSupportActionBar().addOnMenuVisibilityListener(this);
		// Handle embedded alphabetic list
		FrameLayout alphabeticListContainer = (FrameLayout)getActivity().findViewById(R.id.alphabetic_list_fragment);
		// A layout without the container gets no embedded list.
		if (alphabeticListContainer != null) {
			alphabeticListFragment = (DictionaryFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.alphabetic_list_fragment);
			JalbeNorDictionary app = (JalbeNorDictionary)getActivity().getApplication();
			// With a large heap, an existing list fragment is reused or a new one replaces the
			// container's content. Without one, an existing list is removed and its cursors
			// destroyed; when none exists, the container is left as it is.
			if (app.isLargeHeap()) {
				if (alphabeticListFragment == null) {
					alphabeticListFragment = new DictionaryFragment();
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.alphabetic_list_fragment, alphabeticListFragment).commitAllowingStateLoss();
				}
				alphabeticListContainer.setVisibility(View.VISIBLE);
			} else if (alphabeticListFragment != null) {
				// Unattach, kill
				getActivity().getSupportFragmentManager().beginTransaction().remove(alphabeticListFragment).commit();
				// Runs the removal now, so the fragment is gone before the in-memory cursors below
				// are destroyed.
				getActivity().getSupportFragmentManager().executePendingTransactions();
				com.a.a.a_2.b("cursor", null);
				InMemoryJavaCursor.destroy();
				InMemoryNativeCursor.destroy();
				alphabeticListFragment = null;
				// Hide container
				alphabeticListContainer.setVisibility(View.GONE);
			}
			if (alphabeticListContainer.getVisibility() == View.VISIBLE && alphabeticListFragment != null) {
				// getDimension returns pixels, so the hint is true only for a positive list width;
				// a width of 0 gives false.
				alphabeticListFragment.setUserVisibleHint(getResources().getDimension(R.dimen.alphabetic_list_width) > 0.5f);
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onDetach() {
		// Dropping the reference makes later word updates and selection clears skip the embedded
		// list.
		alphabeticListFragment = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Intercept menu clicks
		clearSearchQuery();
		// clearSearchQuery has already run for every item, including ones this switch does not
		// handle.
		switch (item.getItemId()) {
			case -1:
				IntentHelper.openPremiumMarket(getActivity());
				return true;
			case R.id.menu_favorites:
			case R.id.menu_recents:
				FragmentActivity activity = getActivity();
				// Favorites map to mode 548 and recents to 547. The mode is stored under
				// recent_favorite_mode and compared with the mode of the shown fragment.
				int mode = R.id.menu_favorites == item.getItemId()
						   ? 548
						   : 547;
				Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
				if (current != null) {
					if (current instanceof RecentFavoritesFragment) {
						RecentFavoritesFragment rf = (RecentFavoritesFragment)current;
						// Choosing the list that is already shown toggles it off instead of adding
						// it again.
						if (rf.mode == mode) {
							popFragment(current);
							return true;
						}
					}
					// Any other fragment in the content pane is popped before the new list is
					// added. For example, with favorites shown, choosing recents pops favorites
					// and adds recents.
					activity.getSupportFragmentManager().popBackStack();
				}
				MWStatsManager.event(activity,
						R.id.menu_favorites == item.getItemId() ? Event.ViewFavorites : Event.ViewRecent);
				RecentFavoritesFragment f = new RecentFavoritesFragment();
				Bundle options = new Bundle(1);
				options.putInt("recent_favorite_mode", mode);
				f.setArguments(options);
				activity.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_container, f).commitAllowingStateLoss();
				return true;
			case R.id.menu_wotd:
				WotdHelper.openWotd(getActivity());
				return true;
			case R.id.menu_recommended:
				MWStatsManager.event(getActivity(), Event.ViewRecommendedApps);
				startActivity(IntentHelper.storeIntent(getActivity()));
				return true;
			case R.id.menu_feedback:
				IntentHelper.sendContactEmail(getActivity(),
						getString(R.string.feedback_email), getString(R.string.feedback_subject));
				return true;
			case R.id.menu_rate:
				IntentHelper.rateApp(getActivity());
				return true;
			case R.id.menu_share_app:
				IntentHelper.shareApp(getActivity());
				return true;
			case R.id.menu_about_mw:
				showInfoPage(null, Event.ViewAbout);
				return true;
			case R.id.menu_copyrights:
				showInfoPage("file:///android_asset/html/copyright.html", Event.ViewCopyright);
				return true;
		}
		// Unhandled ids return false without calling the superclass.
		return false;
	}

	@Override
	public final void onMenuVisibilityChanged(boolean show) {
		// Pop recent/favorites list if it is shown
		if (!show) {
			return;
		}
		// When the action bar menu opens, a recent or favorites list in the content pane is
		// popped; closing the menu does nothing.
		Fragment current = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_container);
		if (current != null && current instanceof RecentFavoritesFragment) {
			popFragment(current);
		}
	}

	@Override
	public void onDestroy() {
		// Removes the listener added in onActivityCreated, so the action bar no longer calls back
		// into this fragment.
		getBaseActivity().getSupportActionBar().removeOnMenuVisibilityListener(this);
		super.onDestroy();
	}

	private void showInfoPage(String uri, Event event) {
		FragmentActivity activity = getActivity();
		MWStatsManager.event(activity, event);
		// A null uri shows the about dialog tagged aboutMW. Any other uri opens a web dialog
		// tagged about and loads that uri into it.
		if (uri == null) {
			new AboutMwFragment().show(getActivity().getSupportFragmentManager(), "aboutMW");
		} else {
			AboutWebFragment fragment = new AboutWebFragment();
			fragment.show(getActivity().getSupportFragmentManager(), "about");
			fragment.loadUrl(uri);
		}
	}

	/* Back Handler */

	@Override
	public final boolean handleBack() {
		// Pop the fragment shown in the content container, if any
		Fragment current = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_container);
		return popFragment(current); // Returns true if and only if something was popped
	}

	/**
	 * Removes the given fragment by popping the back-stack entry that added it (the pane holds one);
	 * returns false only when it is null.
	 */
	private boolean popFragment(Fragment current) {
		if (current != null) {
			getActivity().getSupportFragmentManager().popBackStack();
			return true;
		}
		return false;
	}

	@Override
	public final boolean onBackPressed() {
		// Back is consumed here whenever the content pane holds a fragment; only an empty pane
		// falls through to the superclass.
		return handleBack() || super.onBackPressed();
	}

	/* Word Browsing */

	private void updateAlphabeticList(WordRecord word) {
		if (word != null && alphabeticListFragment != null) {
			DictionaryFragment fragment = alphabeticListFragment;
			// Only records with a valid id and a non-empty word are browsed
			if (word.getWordId() != -1L && !TextUtils.isEmpty(word.getWord())) {
				// Each call replaces lookupTask with a fresh task. For example, a record with id
				// 42 and word apple runs it with the strings "42" and "apple".
				fragment.lookupTask = new WordIndexTask(fragment);
				fragment.lookupTask.execute(new String[]{String.valueOf(word.getWordId()), word.getWord()});
			}
		}
	}

	@Override
	public final void dispatchViewWord(WordRecord word) {
		// The superclass handles the word first, then the embedded list is moved to it.
		super.dispatchViewWord(word);
		updateAlphabeticList(word);
	}

	@Override
	public final void onWordSelected(WordRecord record) {
		super.onWordSelected(record);
		updateAlphabeticList(record);
	}

	@Override
	public final void notifyRecommendationVisible() {
		super.notifyRecommendationVisible();
		if (alphabeticListFragment != null) {
			DictionaryFragment fragment = alphabeticListFragment;
			if (fragment.listView != null) {
				fragment.listView.clearSelection();
			}
		}
	}

}
