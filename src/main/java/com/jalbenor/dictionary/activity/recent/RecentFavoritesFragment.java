/*
 * Shows the recent-search or favorites word list, chosen by the mode argument, and manages
 * checking and deleting rows. A loader reads the mode's word records, newest first, and in
 * favorites mode folds records that share a word id. Once loaded, the list gets a
 * RecentListAdapter, and checks saved before recreation are restored. Checking a row turns on
 * multi-choice mode and starts or updates the contextual action mode; that callback and the delete
 * dialog call back into deleteMarked. Deletions go through the query handler, and finished delete
 * tokens notify observers of the mode's URI.
 */
package com.jalbenor.dictionary.activity.recent;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.BackHandler;
import com.jalbenor.dictionary.activity.ManagedFragment;
import com.jalbenor.dictionary.activity.MenuItemSelectListener;
import com.jalbenor.dictionary.activity.dictionary.DictionaryHelper;
import com.jalbenor.dictionary.data.ContentLoaderUtils;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.events.EventBus;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.CommonUtils;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.dictionary.util.ScreenTracker;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.d.a.i;
import com.stanfy.enroscar.views.StateView;
import com.stanfy.enroscar.views.list.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides layout for multiple selection in recent/favorite lists.
 */
@SuppressLint("NewApi")
public final class RecentFavoritesFragment extends com.stanfy.enroscar.e.a_2 implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        MenuItemSelectListener, com.stanfy.enroscar.d.a.j, com.stanfy.enroscar.d.b {

    private StateView stateView;
    /**
     * Package-visible so the action-mode callback can read checked ids and toggle rows. It is null
     * until onCreateView runs.
     */
    ListView listView;

    /**
     * Queries mode.
     */
    public int mode;
    /**
     * Pending task that is used to restore item choice mode.
     */
    final Runnable clearChoiceModeTask = new Runnable() {

        @Override
        public void run() {
            if (listView != null) {
                // Once the list is back in no-choice mode, a row click opens its word again, since
                // onItemClick tests for multi-choice mode.
                listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        }
    };
    /**
     * Selected items on save state.
     */
    private boolean[] pendingCheckedState;
    /**
     * Query handler.
     */
    private com.stanfy.enroscar.d.a_2 queryHandler;
    /**
     * Current action mode.
     */
    android.support.v7.view.ActionMode actionMode;
    /**
     * Back handler.
     */
    private BackHandler backHandler;

    @Override
    public void onLoadFinished(final Loader loader, final Object o) {
        i result = (i) o;
        if (result.c != null && !((List) result.c).isEmpty()) {
            List<WordRecord> r = (List<WordRecord>) result.c;
            listView.setAdapter(new RecentListAdapter(this, r));
            listView.setOnItemClickListener(this);
            stateView.a(0, null);
            // Saved checks are applied only if the row count still matches, for example a 6-entry
            // array against 6 rows. If the counts differ, the saved array is left unused.
            if (listView != null && pendingCheckedState != null && listView.getCount() == pendingCheckedState.length) {
                enableMultiSelect();
                for (int i = 0; i < listView.getCount(); i++) {
                    listView.setItemChecked(i, pendingCheckedState[i]);
                }
                // Clearing the array keeps later reloads from applying old checks again.
                pendingCheckedState = null;
            }
            // Starts the action mode when restored checks exist. With nothing checked and no mode
            // running, updateActionMode does nothing.
            if (actionMode == null) {
                updateActionMode();
            }
        } else {
            result.b = getString(mode == 548 ? R.string.favorite_no_words : R.string.recent_no_words);
            stateView.a(1, result);
        }
    }

    @Override
    public boolean onItemSelected(final ManagedFragment fragment) {
        boolean res = false;
        // Only a BackHandler is kept; closeActionMode calls its handleBack.
        if (fragment instanceof BackHandler) {
            backHandler = (BackHandler) fragment;
            res = true;
        }

        return res;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate because it needs the activity's content resolver; onDestroy drops it
        // again.
        queryHandler = new com.stanfy.enroscar.d.a_2(getActivity().getContentResolver(), this);

        // RecentActivity sets this key from its intent and defaults to the recent list.
        mode = getArguments().getInt("recent_favorite_mode");

        // EVENT >>
        JalbeNorDictionary.getStatsManager(getActivity()).event("Open - " + (548 == mode ? "Favorites" : "Recent"));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (548 == mode) {
            ScreenTracker.trackScreen(this, "Favorites List");
        } else {
            ScreenTracker.trackScreen(this, "Recents List");
        }
    }

    /** Fragment is created, start loading data. */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stateView.a(3, null);
        // Id 476 is this fragment's only loader. initLoader reuses an existing loader with that id
        // after recreation instead of creating a new one.
        getLoaderManager().initLoader(476, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result;
        listView = new ListView(getActivity());
        // Rows start in no-choice mode; multi-choice mode is switched on only when a row is
        // checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setItemsCanFocus(false);
        listView.setFrozeScrollPosition(true);

        stateView = new StateView(getActivity());
        stateView.addView(listView);

        // On tablets the list is a fixed-size panel in the top-right corner of a full-screen
        // frame. Touches that reach the frame itself go to onTouch, which closes the action mode.
        if (CommonUtils.isTablet(getActivity())) { // tablet
            stateView.setBackgroundResource(R.drawable.bg_recent_dialog);

            final Resources res = getResources();

            // margin size
            int margin = (int) (8 * res.getDisplayMetrics().density);
            int width = res.getDimensionPixelSize(R.dimen.tablet_recent_favorite_width);
            int height = res.getDimensionPixelSize(R.dimen.tablet_recent_list_height);
            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(width, height);
            fllp.gravity = Gravity.RIGHT | Gravity.TOP;
            fllp.setMargins(0, 0, margin, 0);

            FrameLayout fl = new FrameLayout(getActivity());
            fl.setId(R.id.dialog_like_frame_id);
            fl.setOnTouchListener(this);
            fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl.addView(stateView, fllp);

            result = fl;
        } else { // not a tablet
            result = stateView;

            listView.setBackgroundColor(Color.WHITE);
        }

        // Saved checks are held until the data loads, because the rows do not exist yet.
        if (savedInstanceState != null && savedInstanceState.containsKey("recent_checked_words")) {
            pendingCheckedState = savedInstanceState.getBooleanArray("recent_checked_words");
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        // cancel deletion of selected words and of all words
        queryHandler.cancelOperation(477);
        queryHandler.cancelOperation(478);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        queryHandler.a(null);
        queryHandler = null;

        backHandler = null;
        super.onDestroy();

    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View v, final int pos, final long id) {
        // In multi-choice mode the list itself toggles the tapped row's check, so no word opens.
        if (listView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE) {
            openWord((WordRecord) adapterView.getItemAtPosition(pos), null);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // delete all words
            case R.id.recent_edit_delete_all:
                // Deletes every row under the mode's URI because there is no where clause. Token
                // 478 matches a case handled in a(int).
                queryHandler.startDelete(478, null, currentUri(), null, null);
                break;

            // open word row
            case R.id.fav_def:
            case R.id.fav_thes:
                // The view's tag must hold an Integer row position, or this cast fails.
                int pos = (Integer) v.getTag(); // gets item number
                if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    // While selecting, tapping a row's word flips its check instead of opening it.
                    listView.setItemChecked(pos, !listView.isItemChecked(pos));
                } else {
                    // fav_thes opens the thesaurus entry and fav_def opens the dictionary entry.
                    openWord(
                            (WordRecord) listView.getItemAtPosition(pos),
                            (R.id.fav_thes == v.getId() ? WordRecord.WordSource.THESAURUS : WordRecord.WordSource.DICTIONARY)
                    );
                }
                break;
        }

    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Multi-choice mode is turned on before checking the row, then the action mode shows the
        // new count.
        enableMultiSelect();
        listView.setItemChecked((Integer) buttonView.getTag(), isChecked);
        updateActionMode();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean res = true;
        switch (v.getId()) {
            case R.id.dialog_like_frame_id:
                // Touches on the tablet frame around the panel end the action mode and trigger
                // back handling.
                closeActionMode();
                break;
            default:
                res = false;
        }
        return res;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when the sparse array has at least one entry. The array length equals the row
        // count, so the restore step can compare counts.
        if (listView != null && listView.getCheckedItemPositions() != null && listView.getCheckedItemPositions().size() > 0) {
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            boolean[] state = new boolean[listView.getCount()];
            for (int i = 0; i < listView.getCount(); i++) {
                // Positions missing from the sparse array are saved as unchecked.
                state[i] = checkedItems.get(i, false);
            }
            outState.putBooleanArray("recent_checked_words", state);
        }
    }

    /**
     * Provides Uri accordingly to current mode.
     *
     * @return Uri
     */
    private Uri currentUri() {
        Uri u;
        if (548 == mode) {
            u = Data.uri().favorites();
        } else {
            u = Data.uri().searchHistory();
        }
        return u;
    }

    /** Turns on multi select mode. */
    void enableMultiSelect() {
        // Switching only when needed leaves an existing multi-choice mode and its checks alone.
        if (listView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
    }

    /**
     * Starts or updates action mode when items are checked, finishes it otherwise.
     */
    private void updateActionMode() {
        // getCheckedItemIds depends on the adapter reporting stable ids, which RecentListAdapter
        // does. An empty result finishes any running mode.
        final long[] checked = listView.getCheckedItemIds();
        if (checked != null && checked.length > 0) {
            if (actionMode == null) {
                actionMode = ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(
                        new ActionModeCallback(this)
                );

            }
            actionMode.setTitle(getString(R.string.recent_menu_title));
            // The subtitle ends with the count; for example, 3 checked rows give the subtitle
            // string followed by 3.
            actionMode.setSubtitle(getString(R.string.recent_menu_subtitle) + checked.length);
        } else {
            if (actionMode != null) {
                // Finishing runs the callback's onDestroyActionMode, which nulls actionMode and
                // posts the choice-mode reset.
                actionMode.finish();
            }
        }
    }

    /** Opens given word. */
    private void openWord(final WordRecord word, final WordRecord.WordSource source) {
        if (actionMode != null) {
            actionMode.finish();
        }
        // fresh record with only id and word
        WordRecord rec = new WordRecord(word.getWordId(), word.getWord());
        // With no explicit source, the row's stored source is used. A BOTH record asks the
        // application to choose one.
        if (source == null) {
            rec.setSource(word.getSource());
            if (rec.getSource() == WordRecord.WordSource.BOTH) {
                rec.updateSourceFromApplication(getActivity());
            }
        } else {
            rec.setSource(source);
        }
        // DICTIONARY is the fallback when the record still has no source.
        if (rec.getSource() == null) {
            rec.setSource(WordRecord.WordSource.DICTIONARY);
        }

        if (getActivity() instanceof RecentActivity) {
            EventBus.postOnMainThread(new DictionaryHelper());
        }

        startActivity(IntentHelper.wordIntent(getActivity(), rec));

        // EVENT >>
        if (548 == mode) {
            // Favorites report a separate event for thesaurus words.
            MWStatsManager.event(getActivity(), WordRecord.WordSource.THESAURUS == rec.getSource()
                    ? MWStatsManager.Event.FavoriteThesaurusSelected : MWStatsManager.Event.FavoriteSelected);
        } else {
            MWStatsManager.event(getActivity(), MWStatsManager.Event.RecentSelected);
        }

        // After a word opens, the back handler registered through onItemSelected, if there is one,
        // is told to go back.
        closeActionMode();
    }

    /** Closes action mode and notifies back handler. */
    private void closeActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
        if (backHandler != null) {
            backHandler.handleBack();
        }
    }

    @Override
    public void a(final int token) {
        // Both delete tokens notify observers of the mode's URI so the list can reload. Other
        // tokens are ignored.
        switch (token) {
            case 477:
            case 478:
                getActivity().getContentResolver().notifyChange(currentUri(), null, false);
                break;
        }
    }

    @Override
    public void c() {
        // do nothing
    }

    @Override
    public Loader<i<List<WordRecord>>> onCreateLoader(final int id, final Bundle args) {
        com.stanfy.enroscar.d.a.c loaderBuilder =
                com.stanfy.enroscar.d.a.b.a(ContentLoaderUtils.createListLoaderFactory(WordRecord.FACTORY))
                        .a(currentUri())
                        .a(WordRecord.Contract.PROJECTION)
                        .a("word_created DESC");
        // Only the favorites list folds records that share a word id; the recent list shows every
        // row it loads.
        loaderBuilder.b_3 = 548 == mode ? new DuplicateRecordFilter() : null;

        return loaderBuilder.a(getActivity());
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        // do nothing
    }

    /**
     * Proceeds multiple rows deletion.
     */
    protected void deleteMarked() {
        // An error toast is shown when the list, its adapter or the query handler is not there.
        if (listView == null || listView.getAdapter() == null || queryHandler == null) {
            UiUtils.showToast(getActivity(), R.string.recent_error_while_deleting);

        } else {

            SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
            ArrayList<Long> idList = new ArrayList<Long>();
            ArrayList<String> wordList = new ArrayList<String>();
            if (checkedPositions != null && checkedPositions.size() > 0) {
                // Every adapter position is visited, and ids and words are collected from checked
                // rows only. A favourites row may stand for several folded rows, so its word id is
                // collected.
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    WordRecord rec = (WordRecord) listView.getItemAtPosition(i);
                    if (rec != null && checkedPositions.get(i)) {
                        idList.add(548 == mode ? rec.getWordId() : rec.getId());
                        wordList.add(rec.getWord());
                    }
                }
            }

            if (idList.size() > 0) {
                // E.g. recent ids 4 and 9 give "_id IN (4,9)".
                String whereClause = (548 == mode ? "word_id" : "_id") + " IN (" + TextUtils.join(",", idList) + ")";
                // The checked words are passed along with token 477, which matches a case handled
                // in a(int).
                queryHandler.startDelete(477, wordList, currentUri(), whereClause, null);
            }
        }
        // The mode ends whether rows were deleted or only the error toast was shown.
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
