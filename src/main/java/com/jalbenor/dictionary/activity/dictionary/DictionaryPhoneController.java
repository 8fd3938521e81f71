/*
 * Drives the phone dictionary screen by wiring a search view, a right-hand history drawer with its
 * word pager fragment, and a dictionary/thesaurus switch, and keeping them in step through an
 * event bus. The search view comes from the portrait panel or from the action bar menu. A typed
 * search goes to lookupWord, which queries the content provider off the main thread and, on a hit,
 * passes the record to onWordLoaded. That calls dispatchViewWord, which closes the drawer and
 * inserts the word into search history. Drawer open/close callbacks swap the history fragment's
 * visibility and post mode events, and onResume reads the application's thesaurus flag to choose
 * the title and background levels. Views are found in lifecycle callbacks and dropped in
 * onDestroyView and onDetach, so many methods null-check them first.
 */
package com.jalbenor.dictionary.activity.dictionary;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenor.dictionary.DictionaryConfig;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.BaseActivity;
import com.jalbenor.dictionary.activity.dictionary.wordpager.WordPagerFragment;
import com.jalbenor.dictionary.activity.dictionary.wordpager.WordSelectionListener;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.events.BooleanEvent;
import com.jalbenor.dictionary.events.EventBus;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.CommonUtils;
import com.jalbenor.dictionary.util.ScreenTracker;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.dictionary.util.ViewCallbacks;
import com.jalbenor.dictionary.widget.HorizontalSlider;
import com.jalbenor.dictionary.widget.MWSearchView;
import com.jalbenor.dictionary.widget.RightHandleDrawer;
import com.jalbenor.dictionary.widget.TaboolaRecommendation;
import com.jalbenor.learners.R;
import com.squareup.otto.Subscribe;
import com.stanfy.enroscar.views.CheckableRelativeLayout;

/**
 * Dictionary screen layout controller for phones.
 *
 */
public class DictionaryPhoneController extends DictionaryBase
        implements WordSelectionListener, ViewCallbacks, HorizontalSlider.SliderOpenListener {

    /** Right drawer with the search history. */
    RightHandleDrawer historyDrawer;

    /** Search history fragment. */
    private WordPagerFragment historyFragment;

    /** Search view. */
    SearchView searchView;
    /**
     * The native text field inside the search view, looked up in setupSearchView; its editor
     * action starts lookupWord.
     */
    AutoCompleteTextView searchText;

    /**
     * Created in onActivityCreated and set back to null in onDetach.
     */
    private DictionaryConfig tracker;

    /** Panel background view. */
    private View searchPanelBg;

    /** Switch for changing thesaurus/dictionary modes. */
    CheckableRelativeLayout dictThesaurusSwitch;

    /** Pending query while the search view is not ready to be set. */
    CharSequence pendingQuery;

    /** Search task. */
    private AsyncTask<String, Void, WordRecord> searchTask;

    /**
     * Recommendation view found in onActivityCreated; it may be absent from the layout, so every
     * use checks for null.
     */
    private TaboolaRecommendation taboolaView;

    /** Closes drawer. */
    private final Runnable closeDrawerTask = new Runnable() {
        // Posted by dispatchViewWord when the drawer is open, so the close runs on a later pass of
        // the main thread; onDetach removes any pending run.
        @Override public void run() {
            historyDrawer.close(false);
        }
    };

    /** Hides keyboard */
    private final Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            // Posted from onOptionsItemSelected and removed in onDestroyView, before searchView is
            // set to null.
            UiUtils.hideKeyboard(searchView);
        }
    };

    /** Tells if we should open drawer when it will be created. */
    private boolean drawerPendingOpen = false;

    /** Subscriber for EventBus. */
    private final ThesaurusModeListener busSubscriber = new ThesaurusModeListener(this);

    // Public methods

    /**  Public constructor. */
    public DictionaryPhoneController() {}

    /**
     * The host must be a DictionaryActivity, otherwise the cast throws ClassCastException.
     */
    @Override
    public final BaseActivity getBaseActivity() {
        return (DictionaryActivity) getActivity();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Registers this object so the @Subscribe onEvent method receives DictionaryHelper events;
        // onDetach unregisters it, keeping the pair balanced.
        EventBus.register(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Restore search state if possible
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_search_state")) {
            // Reads the SearchState written by onSaveInstanceState under the same key. Its query
            // is null when the saved query was empty, so pendingQuery then stays null and nothing
            // is restored.
            pendingQuery = ((SearchState) savedInstanceState.getParcelable("extra_search_state")).query;
        }

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The drawer is looked up here, so it is null before this callback; openDrawer handles
        // that case through drawerPendingOpen.
        historyFragment = (WordPagerFragment) getFragmentManager().findFragmentById(R.id.words_history_fragment);

        historyDrawer = (RightHandleDrawer) getActivity().findViewById(R.id.history_drawer);
        historyDrawer.setOpenListener(this);

        if (savedInstanceState == null) {
            // On a fresh start the drawer begins inactive; onWordSelected or openDrawer activates
            // it later.
            historyDrawer.setActive(false, true);
        }

        tracker = new DictionaryConfig();

        // getActivity().findViewById returns null when the layout has no such view, hence the
        // guard.
        taboolaView = (TaboolaRecommendation) getActivity().findViewById(R.id.taboola_recommendation);
        if (taboolaView != null) {
            taboolaView.init(getActivity());
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        final int orientation = getResources().getConfiguration().orientation;
        // The layout search panel is used only in portrait; the action bar search is set up
        // separately in onCreateOptionsMenu when CommonUtils.isSearchInActionBar allows it.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            MWSearchView view = (MWSearchView) getActivity().findViewById(R.id.scrabble_search_panel);
            View bg = getActivity().findViewById(R.id.search_panel_bg);
            setupSearchView(view, bg);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // The thesaurus-mode subscriber listens only between onStart and onStop.
        EventBus.register(busSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.unregister(busSubscriber);
    }

    @Override public void onResume() {
        super.onResume();

        final boolean thesaurusMode = ((JalbeNorDictionary) ((DictionaryActivity) getActivity()).getApplication()).thesaurusMode;

        if (isResumed()) {
            // isDrawerClosed returns false when the drawer has not been found, so a missing drawer
            // counts as open here.
            final boolean drawerClosed = isDrawerClosed();
            final boolean switchVisible = dictThesaurusSwitch != null && dictThesaurusSwitch.getVisibility() == View.VISIBLE;

            final ActionBar actionBar = getBaseActivity().getSupportActionBar();
            if (actionBar != null) {
                // Thesaurus title and level 2 only when thesaurus mode is on and either the drawer
                // is closed or the switch is shown. Example: drawer open, switch GONE (as
                // setupSearchView leaves it), mode on gives level 1 and the dictionary title.
                actionBar.setTitle((drawerClosed || switchVisible) && thesaurusMode ? R.string.thesaurus_title : R.string.dictionary_title);

                final DictionaryActivity activity = (DictionaryActivity) getActivity();
                // Drawable.setLevel returns true only when the level change altered the drawable,
                // so the redraw below runs only then.
                if (activity.actionBarBackground.setLevel((drawerClosed || switchVisible) && thesaurusMode ? 2 : 1)) {
                    // Set the background again on older platforms, otherwise just redraw it
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        activity.getSupportActionBar().setBackgroundDrawable(activity.actionBarBackground);
                    } else {
                        activity.actionBarBackground.invalidateSelf();
                    }
                }
            }

            if (dictThesaurusSwitch != null) {
                dictThesaurusSwitch.setChecked(thesaurusMode);
            }

            // Uses the same rule as the action bar, applied to the portrait panel background;
            // searchPanelBg is null for the action bar search, so the panel step is skipped there.
            if (searchPanelBg != null && searchPanelBg.getBackground().setLevel((drawerClosed || switchVisible) && thesaurusMode ? 2 : 1)) {
                searchPanelBg.invalidate();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity broadcast re-runs updateVoiceButton; the receiver must be unregistered
        // in onDestroyView, which Android enforces by throwing on a second unregister.
        getActivity().registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public final void onDestroyView() {
        getActivity().unregisterReceiver(connectivityReceiver);

        // Detaches every listener and pending runnable that points back at this fragment before
        // the view reference is dropped.
        if (searchView != null) {
            searchView.setOnQueryTextFocusChangeListener(null);
            searchView.setOnQueryTextListener(null);
            searchView.removeCallbacks(hideKeyboardTask);

            final View button = searchView.findViewById(R.id.search_voice_btn);
            if (button != null) {
                button.setOnTouchListener(null);
            }
        }

        if (searchTask != null) {
            // Cancels only the task started by loadWordRecord, which is the only one stored in
            // searchTask.
            searchTask.cancel(true);
        }

        // Nulling the view makes onWordLoaded, clearSearchQuery and onSaveInstanceState skip their
        // search view work after the view is gone.
        searchView = null;
        searchTask = null;

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // No state is saved when no search view was set up, so onCreate then finds no key.
        if (searchView != null) {
            final SearchState state = new SearchState();
            if (!TextUtils.isEmpty(searchView.getQuery())) {
                state.query = searchView.getQuery().toString();
            }
            outState.putParcelable("extra_search_state", state);
        }
    }

    @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is inflated in all cases; the search action view is set up only when the search
        // lives in the action bar.
        inflater.inflate(R.menu.activity_dictionary, menu);

        if (CommonUtils.isSearchInActionBar(getActivity())) {

            // Add search view
            final MWSearchView view = (MWSearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
            setupSearchView(view, null);

            final SearchView nativeSearchView = view.getSearchView();

            final SearchView.SearchAutoComplete searchAutoComplete
                    = (SearchView.SearchAutoComplete) nativeSearchView.findViewById(R.id.search_src_text);
            // When a query will be restored, the suggestion drop-down is stretched to full height.
            if (pendingQuery != null) {
                searchAutoComplete.setDropDownHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // The text field and its edit frame are resized to the action bar search height and
            // the frame's top and bottom padding is zeroed, so the field fills the bar.
            ViewGroup.LayoutParams params = searchAutoComplete.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            searchAutoComplete.setLayoutParams(params);

            final ViewGroup searchEditFrame = (ViewGroup) nativeSearchView.findViewById(R.id.search_edit_frame);

            params = searchEditFrame.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.action_bar_search_height);
            searchEditFrame.setLayoutParams(params);

            searchEditFrame.setPadding(searchEditFrame.getPaddingLeft(), 0, searchEditFrame.getPaddingRight(), 0);
        }
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item hides the keyboard but still returns false, leaving the event unconsumed;
        // other items go to the superclass.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (searchView != null && searchView.hasFocus()) {
                    // Posted rather than run directly, so the keyboard is hidden on a later pass
                    // of the main thread.
                    searchView.post(hideKeyboardTask);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.unregister(this);
        // historyDrawer is read without a check, so this relies on onActivityCreated having set
        // it.
        historyDrawer.setOpenListener(null);
        historyDrawer.removeCallbacks(closeDrawerTask);

        if (tracker != null) {
            tracker = null;
        }
        historyFragment = null;
    }

    @Override
    public boolean onBackPressed() {
        // Back first reopens the drawer and reports the "Home" screen, consuming the press; only
        // with the drawer already open does back go to the superclass.
        if (!historyDrawer.isOpened()) {
            ScreenTracker.trackScreen(this, "Home");
            openDrawer(true);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Called from onOpenedStateChanged each time the drawer opens.
     */
    public void notifyRecommendationVisible() {
        if (taboolaView != null) {
            taboolaView.notifyVisibile();
        }
    }

    /**
     * Opens word drawer, activating it first if needed.
     * @param force passed on to the drawer's open call
     */
    public final void openDrawer(final boolean force) {
        // Before onActivityCreated the drawer does not exist yet, so the request is stored and
        // carried out in onWordSelected when the drawer first becomes active.
        if (historyDrawer == null) {
            drawerPendingOpen = true;
        } else {
            if (!historyDrawer.isActive()) {
                historyDrawer.setActive(true, false);
            }
            historyDrawer.open(force);
        }
    }

    @Override
    public void onWordSelected(final WordRecord word) {
        // The open-or-close choice runs only on an inactive-to-active change. Example: drawer
        // inactive, a non-null word and drawerPendingOpen true opens the drawer and clears the
        // flag; with the flag false, the drawer is closed instead.
        final boolean drawerWasInactive = !historyDrawer.isActive();
        // A non-null word activates the drawer and a null word deactivates it; the second argument
        // is always the opposite of the first.
        historyDrawer.setActive(word != null, word == null);
        if (drawerWasInactive && historyDrawer.isActive()) {
            if (drawerPendingOpen) {
                drawerPendingOpen = false;
                historyDrawer.open(false);
            } else {
                historyDrawer.close(false);
            }
        }

        if (word == null) {
            // A null selection also empties the search field.
            clearSearchQuery();
        }

    }

    public void dispatchViewWord(final WordRecord word) {
        // Does nothing until the drawer exists. word must be non-null, because its fields are read
        // without a check.
        if (historyDrawer != null) {
            if (historyFragment == null) {
                Log.e("LayoutController", "Cannot find history fragment, dispatchViewWord call ignored, word=" + word);
                return;
            }

            // A direct word view overrides any queued open request.
            drawerPendingOpen = false;
            final DictionaryActivity activity = (DictionaryActivity) getActivity();

            final JalbeNorDictionary app = (JalbeNorDictionary) activity.getApplication();
            app.incrementSessionCount();

            final boolean opened = historyDrawer.isOpened();

            if (opened) {
                // The close is posted, while the pager reset below runs at once when the drawer
                // was open.
                historyDrawer.post(closeDrawerTask);
            }

            final WordPagerFragment fragment = historyFragment;
            if (opened) {
                fragment.pager.reset();
            }

            // Store the word in the search history
            final ContentValues values = new ContentValues();
            values.put(WordRecord.Contract.COLUMN_WORD_ID, word.getWordId());
            values.put(WordRecord.Contract.COLUMN_WORD, word.getWord());
            values.put(WordRecord.Contract.COLUMN_CREATED, System.currentTimeMillis());
            // The source is stored as its enum ordinal, so reordering that enum changes the
            // meaning of rows already saved.
            values.put(WordRecord.Contract.COLUMN_SOURCE, word.getSource().ordinal());
            // The insert runs through the fragment's query handler with token -1 and a null
            // cookie.
            fragment.queryHandler.startInsert(-1, null, Data.uri().searchHistory(), values);
        }
    }


    @Override
    public void onOpenedStateChanged(final boolean opened) {
        // The history fragment is shown only while the drawer is closed. Opening the drawer hides
        // it, clears the query and posts BooleanEvent(false); closing it posts the application's
        // current thesaurus-mode event.
        if (opened) {
            notifyRecommendationVisible();
        }

        if (historyFragment == null) {
            Log.e("LayoutController", "Cannot find history fragment, call to request focus is not performed");
        } else {
            final boolean showFragment = !opened;

            historyFragment.setUserVisibleHint(showFragment);
            if (!showFragment) {
                clearSearchQuery();
            }

            if (showFragment) {
                EventBus.getBus().post(((JalbeNorDictionary) ((DictionaryActivity) getActivity()).getApplication()).produceThesaurusModeEvent());
            } else {
                EventBus.getBus().post(new BooleanEvent(false));
            }
        }
    }

    @Subscribe
    public void onEvent(final DictionaryHelper dictionaryHelper) {
        // Closes an open drawer on a DictionaryHelper event, but only when the history adapter has
        // at least one item; a null adapter counts as zero.
        if (historyDrawer != null && historyFragment != null && historyDrawer.isOpened()) {
            final WordPagerFragment fragment = historyFragment;
            if ((fragment.adapter == null ? 0 : fragment.adapter.getCount()) > 0) {
                historyDrawer.close(false);
            }
        }
    }

    // Helpers

    /**
     * Configures search view.
     * @param searchView view instance.
     * @param searchPanelBg search panel background, may be null.
     */
    private void setupSearchView(final MWSearchView searchView, final View searchPanelBg) {

        // A layout or menu without the view yields null, and setup is skipped.
        if (searchView == null) {
            return;
        }

        ((DictionaryActivity) getActivity()).attachSearchView(searchView);
        this.searchView = searchView.getSearchView();
        this.searchText = (AutoCompleteTextView) this.searchView.findViewById(R.id.search_src_text);
        // Null when the search sits in the action bar, which makes onResume skip the panel
        // background.
        this.searchPanelBg = searchPanelBg;

        dictThesaurusSwitch = searchView.getDictThesaurusSwitcher();
        // The switch always starts hidden; its checked-change listener posts mode events through
        // switchListener.
        dictThesaurusSwitch.setVisibility(View.GONE);
        dictThesaurusSwitch.setOnCheckedChangeListener(switchListener);

        final SearchManager searchManager = (SearchManager)
                getActivity().getSystemService(Context.SEARCH_SERVICE);

        final SearchableInfo searchableInfo =
                searchManager.getSearchableInfo(getActivity().getComponentName());

        this.searchView.setSearchableInfo(searchableInfo);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extract editor,
        // for example in landscape.
        this.searchView.setImeOptions(this.searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // 'X' button handling
        final ImageView closeButton = (ImageView) this.searchView.findViewById(R.id.search_close_btn);
        if (!this.searchView.hasFocus()) {
            // An unfocused field shows the stub drawable in place of the clear icon; the focus
            // listener below switches between the two.
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.clear_stub));
        }

        this.searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Focus can change after the fragment is detached, when getResources would fail,
                // so the listener returns early.
                if (getActivity() == null) {
                    return;
                }

                final ViewGroup editFrame = (ViewGroup) DictionaryPhoneController.this.searchView.findViewById(R.id.search_edit_frame);
                if (editFrame != null && editFrame.getBackground() != null) {
                    editFrame.getBackground().setLevel(hasFocus ? 1 : 0);
                }

                closeButton.setImageDrawable(hasFocus ? getResources().getDrawable(R.drawable.ic_clear_normal) : getResources().getDrawable(R.drawable.clear_stub));

                EditText searchEditText = (EditText) DictionaryPhoneController.this.searchView.findViewById(R.id.search_src_text);
                if (hasFocus && searchEditText != null) {
                    // Selecting all text on focus lets a new word replace the old one in a single
                    // keystroke.
                    searchEditText.selectAll();
                }
            }
        });

        this.searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionClick(final int position) {
                // A suggestion click posts the current switch state; returning false leaves
                // SearchView to handle the suggestion itself.
                EventBus.getBus().post(new BooleanEvent(dictThesaurusSwitch.isChecked(), false));
                return false;
            }

            @Override
            public boolean onSuggestionSelect(final int position) {
                return false;
            }
        });

        searchText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                  @Override
                                  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                      // Only the search action is consumed: the keyboard is
                                      // hidden, non-empty text is looked up with force false, and
                                      // focus is cleared; any other action returns false.
                                      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                          UiUtils.hideKeyboard(v);
                                          if (!TextUtils.isEmpty(v.getText())) {
                                              DictionaryPhoneController.this.lookupWord(v.getText().toString(), false);
                                          }
                                          if (DictionaryPhoneController.this.searchView == null) {
                                              v.clearFocus();
                                          } else {
                                              DictionaryPhoneController.this.searchView.clearFocus();
                                          }
                                          return true;
                                      }
                                      return false;
                                  }
                              }
        );

        updateVoiceButton();

        // The pending query is applied on a later pass of the main thread, with submit false so
        // setting it does not start a search.
        this.searchView.post(new Runnable() {
            @Override
            public void run() {
                if (DictionaryPhoneController.this.searchView != null && pendingQuery != null) {
                    DictionaryPhoneController.this.searchView.setQuery(pendingQuery, false);
                }
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (searchView != null) {
            // Every menu preparation drops focus from the search field.
            searchView.clearFocus();
        }
    }

    private void updateVoiceButton(){
        if (this.searchView != null && getActivity() != null) {
            ImageView speechButton = (ImageView) searchView.findViewById(R.id.search_voice_btn);
            // Called from setupSearchView and on each connectivity broadcast, so the button
            // follows CommonUtils.isVoiceSearchAvailable each time.
            if (CommonUtils.isVoiceSearchAvailable(getActivity())) {
                speechButton.setBackgroundResource(R.drawable.abc_item_background_holo_light);
                speechButton.setImageResource(R.drawable.ic_search_view_voice);
                speechButton.setClickable(true);
                speechButton.setFocusable(true);
                speechButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, final MotionEvent event) {
                        // The click fires on ACTION_DOWN, with the stats event logged first.
                        // Because the listener returns true for every event, the view's own touch
                        // handling never runs, so there is no second click on ACTION_UP.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            JalbeNorDictionary.getStatsManager(v.getContext()).event("Voice - Search - Started");
                            v.setPressed(true);
                            v.performClick();
                        } else if (MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
                            v.setPressed(false);
                        }
                        return true;
                    }
                });
            } else {
                // When voice search is unavailable, the button is made transparent and inert, with
                // its touch listener removed.
                speechButton.setOnTouchListener(null);
                speechButton.setBackgroundResource(R.drawable.bg_transparent);
                speechButton.setImageResource(R.drawable.bg_transparent);
                speechButton.setClickable(false);
                speechButton.setFocusable(false);
                speechButton.setPressed(false);
            }

            // Horizontal padding is set to 2 pixels, as View.setPadding takes pixels; vertical
            // padding keeps its current values.
            speechButton.setPadding(2, speechButton.getPaddingTop(), 2, speechButton.getPaddingBottom());

        }
    }

    /**
     * Starts word loading.
     * @param word word to load.
     */
    final void loadWordRecord(final String word) {
        // Only the latest task is kept in searchTask, and onDestroyView cancels that one.
        searchTask = new WordSearchTask(this);
        searchTask.execute(word);
    }

    /**
     * Performs UI update when word was loaded.
     * @param record loaded record.
     */
    final void onWordLoaded(final WordRecord record) {
        // record must be non-null. The query text and focus are updated on the UI thread after the
        // history insert has been started.
        dispatchViewWord(record);
        if (searchView != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting the query with submit false shows the loaded word without running
                    // another search.
                    searchView.setQuery(record.getWord(), false);
                    searchView.clearFocus();
                }
            });
        }
    }

    /**
     * Clears current query state.
     */
    public final void clearSearchQuery() {
        if (searchView != null) {
            // Uses an empty query and no submit, so clearing never starts a lookup.
            searchView.setQuery("", false);
            searchView.clearFocus();
        }
    }

    /**
     * Performs word lookup over the {@link WordRecord} table.
     * @param word word to lookup.
     * @param force if false, the application's {@code largeHeapEnabled} flag is reset first.
     */
    public final void lookupWord(final String word, final boolean force) {
        // Empty words and calls made while detached are ignored.
        if(TextUtils.isEmpty(word) || getActivity() == null){
            return;
        }
        final DictionaryActivity activity = (DictionaryActivity) getActivity();
        final JalbeNorDictionary application = (JalbeNorDictionary)activity.getApplication();
        // A non-forced lookup resets the application's largeHeapEnabled flag before starting; a
        // miss resets it again in onPostExecute.
        if(!force && application.largeHeapEnabled){
            application.largeHeapEnabled = false;
        }

        AsyncTask<String, Void, WordRecord> lookupTask = new AsyncTask<String, Void, WordRecord>(){

            @Override
            protected WordRecord doInBackground(String... params) {
                return loadRecord(params);
            }

            @Override
            protected void onPostExecute(final WordRecord result) {
                // The fragment may have been detached while the query ran, so results arriving
                // then are dropped.
                if(getActivity() == null){
                    return;
                }
                if(result == null){
                    application.largeHeapEnabled = false;
                }else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onWordLoaded(result);
                            // After a hit, BooleanEvent(false) is posted, which is the same event
                            // that opening the drawer posts.
                            EventBus.getBus().post(new BooleanEvent(false));
                        }
                    });
                }
            }

            private WordRecord loadRecord(final String... query) {
                // Returns null for an empty argument array or a cancelled task, which
                // onPostExecute treats as a miss.
                if (query == null || query.length == 0 || isCancelled()) {
                    return null;
                }

                WordRecord record = null;
                // The application context is used for the query, so it does not rely on the
                // fragment staying attached.
                final Context context = application;
                Cursor cursor = null;
                if (context != null) {
                    try {
                        cursor = context.getContentResolver().query(Data.uri().wordContent(query[0]), WordRecord.Contract.PROJECTION_SHORT, null, null, null);
                        // Only the first row is used; an empty cursor gives null.
                        if (cursor != null && cursor.moveToFirst()) {
                            record = WordRecord.FACTORY.createWithCursor(cursor);
                        }
                    } catch (final Throwable e) {
                        // A failed lookup leaves the record as it is
                    } finally {
                        // Runs on success, on failure and on an empty result, so the cursor is
                        // always closed.
                        CommonUtils.closeQuietly(cursor);
                    }
                }
                return record;
            }
        };
        lookupTask.execute(word);
    }

    @Override
    public final void showLoading() {
        final DictionaryActivity activity = (DictionaryActivity) getActivity();
        // Both showLoading and hideLoading leave the activity unblocked; only showError sets
        // blocked to true.
        activity.blocked = false;
    }

    @Override
    public final void hideLoading() {
        final DictionaryActivity activity = (DictionaryActivity) getActivity();
        activity.blocked = false;
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag("license");
        if (f != null) {
            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    @Override
    public final void showError() {
        final DictionaryActivity activity = (DictionaryActivity) getActivity();
        activity.blocked = true;
    }

    /**
     * @return {@code true} if drawer is closed, {@code false} otherwise.
     */
    public final boolean isDrawerClosed() {
        // Returns false when the drawer has not been created yet.
        return historyDrawer != null && !historyDrawer.isOpened();
    }


    /**
     * Registered on the mode switch in setupSearchView. It posts the new switch state, then sets
     * the query again with submit false.
     */
    private final com.stanfy.enroscar.views.c switchListener = new com.stanfy.enroscar.views.c() {

        @Override
        public void a(boolean checked) {
            EventBus.getBus().post(new BooleanEvent(checked, false));
            searchView.setQuery(searchView.getQuery(), false);
            // Checked means thesaurus, as the posted event says. The event also records the current
            // query.
            String eventName = checked ? "Switch search - Thesaurus" : "Switch search - Definition";
            JalbeNorDictionary.getStatsManager(getActivity()).event(eventName, new String[][]{{"query", String.valueOf(searchView.getQuery())}});
        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            updateVoiceButton();
        }
    };

    /**
     * Contains search info.
     */
    static class SearchState implements Parcelable {
        /** Current search word. */
        String query;

        /**
         * Used when the state is saved; the private constructor below rebuilds it from a Parcel.
         */
        public SearchState() {}

        // CHECKSTYLE IGNORE WhitespaceAfter FOR NEXT 1 LINE
        public static final Creator<SearchState> CREATOR = new Creator() {
            @Override
            public Object createFromParcel(final Parcel source) {
                return new SearchState(source);
            }

            @Override
            public Object[] newArray(final int size) {
                return new SearchState[size];
            }
        };

        private SearchState(Parcel source) {
            // Reads the single string written by writeToParcel. The order must match
            // writeToParcel, and a null query round-trips as null.
            query = source.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the state holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(query);
        }
    }

}
