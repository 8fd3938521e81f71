package com.jalbenor.dictionary.activity.dictionary;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.widget.IndexView;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.d.a.i;
import com.stanfy.enroscar.views.StateView;
import com.stanfy.enroscar.views.list.ListView;

/**
 * Fragment that shows the word index.
 */
public final class DictionaryFragment extends com.stanfy.enroscar.e.b
    implements AdapterView.OnItemClickListener {

  /** List view this fragment contains. */
  public ListView listView;

  /** List view adapter. */
  AlphabeticIndexAdapter adapter;

  /** State view that manages the state of this fragment. */
  StateView stateView;

  /** Response data whose message the state view shows when the word list is empty. */
  i<Object> emptyResponse;

  /** Loader callbacks for the word list. */
  private final ListLoaderCallbacks loaderCallbacks = new ListLoaderCallbacks(this);

  /** Index view that is positioned next to the list. */
  public IndexView indexView;

  /** This is the task that runs when we're trying to
   * find the word that is selected. */
  public WordIndexTask lookupTask;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    emptyResponse = new i<Object>();
    emptyResponse.b = getString(R.string.maybe_no_free_space);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_alphabetic_list, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    stateView = (StateView) view.findViewById(R.id.alphabetic_index_states);
    listView = (ListView) view.findViewById(R.id.dictionary_index_listview);

    adapter = new AlphabeticIndexAdapter(getActivity());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

    indexView = (IndexView) view.findViewById(R.id.dictionary_index_view);
    indexView.setListView(listView);
    // Section 0 is selected at start, before any data arrives.
    indexView.setCurrentSection(0, true);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Started only once the activity exists. 95730 is this list's loader ID and must not clash
    // with other loaders in the same manager.
    getLoaderManager().initLoader(95730, null, loaderCallbacks);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // View references are dropped so a fragment kept without its view does not hold the old
    // hierarchy.
    listView = null;
    if (adapter != null) { adapter.changeCursor(null); }
    adapter = null;
    indexView = null;
    // Any running lookup is cancelled and released together with the views.
    if (lookupTask != null) { lookupTask.cancel(true); }
    lookupTask = null;
  }

  /** Lets the user work with the list again once it has been scrolled to a word. */
  public void enableListView() {
    if (listView != null) {
      listView.setEnabled(true);
    }
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position,
      final long id) {
    // Clicks after the view is destroyed are ignored.
    if (adapter != null) {
      // getItem moves the cursor to the clicked row. Column 0 is read as the word ID and column 1
      // as its text.
      Cursor cursor = (Cursor) adapter.getItem(position);
      WordRecord record = new WordRecord(cursor.getLong(0), cursor.getString(1));
      record.updateSourceFromApplication(getActivity());
      startActivity(IntentHelper.wordIntent(getActivity(), record));
    }
  }
}
