/*
 * Shows the search history as a swipeable pager of word definitions. A loader reads the history
 * rows oldest first, and each new result replaces the records and builds a new WordPagerAdapter.
 * The pager then reopens the last opened page or the newest word, and the shown word goes to a
 * registered WordSelectionListener, stats and screen tracking. Later swipes come back through
 * PageChangeListener into showWord, and lastOpenedPage, saved across recreation, links loads and
 * swipes. History is trimmed by deleting all but the newest rows through the query handler, and
 * change notifications on the history URI are sent from its callback and from c().
 */
package com.jalbenor.dictionary.activity.dictionary.wordpager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.BaseActivity;
import com.jalbenor.dictionary.activity.ManagedFragment;
import com.jalbenor.dictionary.activity.MenuItemSelectListener;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.activity.dictionary.DictionaryPhoneController;
import com.jalbenor.dictionary.activity.dictionary.definition.WordDefinitionFragment;
import com.jalbenor.dictionary.data.ContentLoaderUtils;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.events.BooleanEvent;
import com.jalbenor.dictionary.events.EventBus;
import com.jalbenor.dictionary.events.EventHolder;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.model.WordRecord.Contract;
import com.jalbenor.dictionary.model.WordRecord.WordSource;
import com.jalbenor.dictionary.util.CommonUtils;
import com.jalbenor.dictionary.util.ScreenTracker;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.dictionary.widget.PagerTabStrip;
import com.jalbenor.dictionary.widget.SafeViewPager;
import com.jalbenor.dictionary.widget.SafeViewPager.OnPageChangeListener;
import com.jalbenor.learners.R;
import com.squareup.otto.Subscribe;
import com.stanfy.enroscar.d.a.i;
import com.stanfy.enroscar.views.StateView;

import java.util.Collections;
import java.util.List;

public class WordPagerFragment extends com.stanfy.enroscar.e.b implements MenuItemSelectListener,
        com.stanfy.enroscar.d.a.j, com.stanfy.enroscar.d.b {

    /**
     * Loader id passed to initLoader; onCreateLoader ignores the id and always builds the history
     * loader.
     */
    private static final int LOADER = 535;

    /**
     * Token handed to the delete started by trimSearchHistory.
     */
    private static final int WORD_DELETE_TOKEN = 123;

    /**
     * History size above which c() trims, and also the number of newest rows that trim keeps.
     */
    private static final int TRIM_HISTORY_THRESHOLD = 100;

    /**
     * Prefix of the saved-state key under which lastOpenedPage is stored.
     */
    private static final String KEY_PAGE = "word_pager";

    public SafeViewPager pager;

    private PagerTabStrip tabStrip;

    /**
     * Index of the page last shown, or -1 before any page has been shown; package-private so
     * PageChangeListener can compare against it.
     */
    int lastOpenedPage = -1;

    private View searchSeparator;

    public com.stanfy.enroscar.d.a_2 queryHandler;

    private WordRecord currentWord;

    private final OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    /**
     * Rows from the last load, oldest first; null before any load and after the view is destroyed.
     */
    private List<WordRecord> records;

    /**
     * Rebuilt on every new load; null until the first load and after the view is destroyed.
     */
    public WordPagerAdapter adapter;

    private WordSelectionListener listener;

    public StateView stateView;

    /**
     * Takes the fragment as the word listener only if it implements WordSelectionListener,
     * returning true to claim it; any other fragment leaves the current listener in place.
     */
    @Override
    public final boolean onItemSelected(final ManagedFragment fragment) {
        if (fragment instanceof WordSelectionListener) {
            listener = (WordSelectionListener) fragment;
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Restores the page from before recreation so the next load reopens it; without a bundle
        // it stays -1.
        if (bundle != null) {
            this.lastOpenedPage = bundle.getInt(KEY_PAGE + "last_opened_page", this.lastOpenedPage);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(KEY_PAGE + "last_opened_page", this.lastOpenedPage);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup root, final Bundle bundle) {
        View view = inflater.inflate(R.layout.word_pager_fragment, root, false);
        pager = (SafeViewPager) view.findViewById(R.id.word_pager_pager);
        // A one-pixel margin painted black draws a divider between neighbouring definition pages.
        pager.setPageMargin(1);
        Drawable drawable = new ColorDrawable(getActivity().getResources().getColor(android.R.color.black));
        pager.setPageMarginDrawable(drawable);
        // Keeps one page built on each side of the current one, so getFragmentAt gives null for
        // pages further away.
        pager.setOffscreenPageLimit(1);

        tabStrip = (PagerTabStrip) view.findViewById(R.id.word_pager_tab_strip);
        tabStrip.setTextColor(getResources().getColor(android.R.color.white));
        tabStrip.setTabIndicatorColorResource(R.color.word_pager_search_background_dict);

        // The tab strip is hidden only on phones in landscape; tablets keep it in either
        // orientation.
        if (CommonUtils.isLandscape(getActivity()) && !CommonUtils.isTablet(getActivity())) {
            tabStrip.setVisibility(View.GONE);
        }

        searchSeparator = view.findViewById(R.id.word_pager_search_separator);

        stateView = (StateView) view.findViewById(R.id.word_pager_state_view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateView.a(3, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The visibility and showcase checks test pager and adapter for null, so clearing both
        // makes them skip work while no view exists; clearing the records lets the list that the
        // loader hands a new view again fill its pager.
        if (pager != null) {
            pager = null;
            adapter = null;
            records = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        com.a.a.a_2.a("usedMemory", CommonUtils.usedMemoryMb());
        com.a.a.a_2.a("onLowMemory()");
        // Under low memory the history is cut harder, down to the newest 25 rows.
        trimSearchHistory(25);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader across recreation, so its last result is delivered
        // again to the new view.
        getLoaderManager().initLoader(LOADER, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
        showShowcaseIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A new handler is made on each attach with this fragment as its callback target;
        // trimSearchHistory relies on it, so history can only be trimmed while attached.
        queryHandler = new com.stanfy.enroscar.d.a_2(activity.getContentResolver(), this);
    }

    @Override
    public void onDetach() {
        listener = null;
        queryHandler.a(null);
        queryHandler = null;
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showShowcaseIfNeeded();
        }
        // The page fragments are added through the activity's fragment manager rather than as
        // children of this fragment, so the hint is passed to the current page by hand; pager and
        // adapter are null before a load and after the view is destroyed.
        if (pager != null && adapter != null) {
            final WordDefinitionFragment f = adapter.getFragmentAt(pager.getCurrentItem());
            if (f != null) {
                f.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    private void showShowcaseIfNeeded() {
        // The toast shows only while this fragment is visible and holds at least one word, and the
        // preference flag written right after keeps it from showing again.
        if (getUserVisibleHint() && adapter != null && adapter.getCount() > 0) {
            final BaseActivity activity = (BaseActivity) getActivity();
            final SharedPreferences p = ((JalbeNorDictionary) activity.getApplication()).preferences;
            if (p.getBoolean("com.jalbenor.learners.showcase.list", false)) {
                return;
            }
            UiUtils.showToast(getActivity(), R.string.showcase_text);
            p.edit().putBoolean("com.jalbenor.learners.showcase.list", true).apply();
        }
    }

    /* ---------- Change word ---------- */

    /**
     * @param position word position
     */
    final void showWord(final int position) {
        // A position outside the records, or null records, resets to page 0 with no current word,
        // and the listener is still told, with null; for example, position 4 with three records
        // gives lastOpenedPage 0.
        if (records != null && position >= 0 && position < records.size()) {
            lastOpenedPage = position;
            currentWord = records.get(position);
        } else {
            lastOpenedPage = 0;
            currentWord = null;
        }

        if (listener != null) {
            listener.onWordSelected(currentWord);
        }

        if (currentWord != null) {
            final String note;
            final String analyticsScreen;
            // Any source other than the dictionary is logged as a thesaurus lookup.
            if (currentWord.getSource() == WordSource.DICTIONARY) {
                note = "Search - Load definition";
                analyticsScreen = "Dictionary Definition";
            } else {
                note = "Search - Load thesaurus";
                analyticsScreen = "Thesaurus Definition";
            }
            final Activity activity = getActivity();
            final DictionaryPhoneController controller = ((BaseActivity) activity).findFragment(DictionaryPhoneController.class);
            final boolean drawerIsClosed = controller.isDrawerClosed();
            // The screen is tracked only while the drawer is closed, but the stats event below is
            // sent for every shown word.
            if (drawerIsClosed) {
                ScreenTracker.trackScreen(this, analyticsScreen);
            }
            JalbeNorDictionary.getStatsManager(activity).event(note, new String[][] { new String[] { "query", currentWord.getWord() }, new String[] { "success", "true" } });
        }

    }

    /* ---------- Event bus callbacks ---------- */

    @Subscribe
    public void updateThesaurusMode(final EventHolder event) {
    }

    @Subscribe
    public void updateTabStripColor(final BooleanEvent event) {

    }

    /* ---------- Loader callbacks ---------- */

    @Override
    public Loader<i<List<WordRecord>>> onCreateLoader(final int id, final Bundle args) {

        // Rows come sorted by creation time, oldest first, so the newest word is the last page,
        // which onLoadFinished opens by default.
        return com.stanfy.enroscar.d.a.b.a(ContentLoaderUtils.createListLoaderFactory(WordRecord.FACTORY))
                .a(Data.uri().searchHistory())
                .a(Contract.PROJECTION)
                .a("word_created ASC")
                .a(getActivity());

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        final i result = (i) data;
        // A delivery that carries the same list object as the current records does nothing.
        if (records != result.c) {
            records = (List<WordRecord>) result.c;
            // The swipe listener is removed while the adapter and current item are set, so these
            // programmatic changes log no swipes; showWord is called directly instead, and the
            // listener is attached again afterwards.
            pager.setOnPageChangeListener(null);
            if (records != null && !records.isEmpty()) {
                adapter = new WordPagerAdapter(getActivity().getSupportFragmentManager(), records);
                pager.setAdapter(adapter);
                // Set word position
                final int position = lastOpenedPage != -1 && lastOpenedPage < records.size() - 1 ? lastOpenedPage : records.size() - 1;
                // The move is animated only while the fragment is visible.
                pager.setCurrentItem(position, getUserVisibleHint());
                showWord(position);
                pager.setOnPageChangeListener(pageChangeListener);
                stateView.a(0, null);
            } else {
                result.b = getString(R.string.word_pager_no_history);
                stateView.a(1, result);
                // An empty adapter still replaces any old one, so no old pages stay behind the
                // no-history state.
                adapter = new WordPagerAdapter(getActivity().getSupportFragmentManager(), Collections.<WordRecord>emptyList());
                pager.setAdapter(adapter);
                final DictionaryPhoneController controller = ((DictionaryActivity) getActivity()).findFragment(DictionaryPhoneController.class);
                controller.openDrawer(false);
            }
            pager.requestFocus();
            showShowcaseIfNeeded();
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
    }

    /* ---------- Query handler callbacks ---------- */

    @Override
    public final void a(final int token) {
        // The token is not checked, so every call sends the same change notification on the
        // history URI.
        final Uri uri = Data.uri().searchHistory();
        final ContentResolver cr = getActivity().getContentResolver();
        cr.notifyChange(uri, null, false);
    }

    /* ---------- Trimming history ---------- */

    /**
     * Trims search history.
     */
    @Override
    public final void c() {
        // Setting lastOpenedPage to the current count makes the next load open the word added
        // after it: 5 records give 5, and a reloaded list of 6 opens index 5, its newest; a value
        // not below the last index falls back to the last page.
        if (records != null) {
            this.lastOpenedPage = records.size();
        }
        // Above 100 rows the delete keeps the newest 100; otherwise the history URI is notified
        // directly, so observers still hear of the change.
        if (records != null && records.size() > TRIM_HISTORY_THRESHOLD) {
            trimSearchHistory(TRIM_HISTORY_THRESHOLD);
        } else {
            final Uri uri = Data.uri().searchHistory();
            final ContentResolver cr = getActivity().getContentResolver();
            cr.notifyChange(uri, null, false);
        }
    }

    private void trimSearchHistory(final int limit) {
        // Deletes every row except the newest limit by creation time; with 130 rows and limit 100,
        // the 30 oldest go, and the limit is bound as a string argument.
        queryHandler.startDelete(WORD_DELETE_TOKEN,
                null,
                Data.uri().searchHistory(),
                "_id NOT IN (SELECT _id FROM search_history ORDER BY word_created DESC LIMIT ?)",
                new String[] { Integer.toString(limit) });
    }

}
