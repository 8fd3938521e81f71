/*
 * Shows the app's menu entries in a list built by MenuAdapter and acts on clicks. The click
 * listener switches on the item id, which is a string resource id: some entries build an intent
 * that is then started, others act at once. After each click, when the host is a
 * DictionaryActivity, its drawer is pinned if an activity was started and unpinned otherwise.
 */
package com.jalbenor.dictionary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.activity.wotd.WotdActivity;
import com.jalbenor.dictionary.activity.wotd.WotdHelper;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.dictionary.util.MWStatsManager.Event;
import com.jalbenor.learners.R;

/** Menu fragment showing a list with menu entries */
public class MenuFragment extends com.stanfy.enroscar.e.b {

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			// The long id is narrowed to int to match the string resource ids. An id that no case
			// matches leaves the intent null.
			switch ((int)id) {
				// Main app sections
				case R.string.menu_dictionary:
					intent = IntentHelper.dictionaryIntent(getActivity());
					break;
				case R.string.menu_favorite:
					// Recents and favorites open the same screen with mode 547 or 548, the same
					// mode values the tablet controller uses.
					intent = IntentHelper.recentIntent(getActivity(), 548);
					MWStatsManager.event(getActivity(), Event.ViewFavorites);
					break;
				case R.string.menu_recent:
					intent = IntentHelper.recentIntent(getActivity(), 547);
					MWStatsManager.event(getActivity(), Event.ViewRecent);
					break;
				case R.string.menu_wotd:
					// When the word of the day is unavailable, nothing is started and the drawer
					// is unpinned.
					if (WotdHelper.isWotdAvailable(getActivity())) {
						intent = new Intent(getActivity(), WotdActivity.class);
					}
					break;
				// Info & Settings
				case R.string.menu_buy_premium:
					IntentHelper.openPremiumMarket(getActivity());
					break;
				case R.string.menu_about_mw:
					intent = IntentHelper.aboutIntent(getActivity(), null, null);
					MWStatsManager.event(getActivity(), Event.ViewAbout);
					break;
				case R.string.menu_copyrights:
					intent = IntentHelper.aboutIntent(getActivity(),
							"file:///android_asset/html/copyright.html", R.string.menu_copyrights);
					MWStatsManager.event(getActivity(), Event.ViewCopyright);
					break;
				case R.string.menu_recommended:
					MWStatsManager.event(getActivity(), Event.ViewRecommendedApps);
					intent = IntentHelper.storeIntent(getActivity());
					break;
				case R.string.menu_feedback:
					IntentHelper.sendContactEmail(getActivity(),
							getString(R.string.feedback_email), getString(R.string.feedback_subject));
					break;
				case R.string.menu_share:
					IntentHelper.shareApp(getActivity());
					break;
				case R.string.menu_rate:
					IntentHelper.rateApp(getActivity());
					break;
			}
			// Entries that act directly, such as feedback, share and rate, leave the intent null,
			// so opening is false for them.
			boolean opening = intent != null;
			if (opening) {
				startActivity(intent);
			}
			if (getActivity() instanceof DictionaryActivity) {
				((DictionaryActivity)getActivity()).setDrawerPinned(opening);
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it, since the fragment manager adds it to the
		// container.
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_menu, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		list.setAdapter(new MenuAdapter(getActivity()));
		list.setOnItemClickListener(itemClickListener);
	}

}
