/*
 * Looks up, off the main thread, a word's position in the list and scrolls the fragment's index
 * view to it. The execute arguments become the selection arguments of an all-words query, and the
 * first column of its first row gives the position. The list is re-enabled once the view has
 * moved.
 */
package com.jalbenor.dictionary.activity.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.util.CommonUtils;

public final class WordIndexTask extends AsyncTask<String, Void, Integer> {
  
  final DictionaryFragment fragment;
  
  public WordIndexTask(DictionaryFragment fragment) {
    super();
    this.fragment = fragment;
  }
  
  @Override
  protected void onPreExecute() {
    // With no adapter there is nothing to scroll, so the run is cancelled before it starts.
    if (fragment.adapter == null) {
      cancel(false);
    }
  }
  
  @Override
  protected void onPostExecute(Integer result) {
    if (result != null && fragment.indexView != null) {
      fragment.indexView.goToListItem(result);
      fragment.enableListView();
    }
  }
  
  @Override
  protected Integer doInBackground(String... params) {
    Integer result = null;
    if (params == null || params.length == 0 || isCancelled()) return result;
    // A detached fragment yields no context, so no query runs and null comes back, leaving the
    // list unchanged.
    Context context = (fragment.getActivity() == null) ? null : fragment.getActivity().getApplicationContext();
    Cursor cursor = null;
    try {
      if (context != null) {
        cursor = context.getContentResolver().query(Data.uri().allWords(), null, null, params, null);
        if (cursor != null && cursor.moveToFirst()) {
          result = cursor.getInt(0);
        }
      }
    } catch (Throwable t) {
      JalbeNorDictionary.getStatsManager(fragment.getActivity()).error("AlphabeticListFragment", t);
    } finally {
      CommonUtils.closeQuietly(cursor);
    }
    return result;
  }
  
}
