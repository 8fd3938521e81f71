/*
 * Resolves a typed query to a word off the main thread and hands it to the phone controller.
 * searchWord queries the search-suggestions URI with the query as its only selection argument. A
 * first row becomes the found WordRecord; otherwise a record with id -1 that carries the query is
 * returned. Each outcome is logged together with the current thesaurus mode. onPostExecute opens
 * found words and puts unmatched queries back into the focused search view.
 */
package com.jalbenor.dictionary.activity.dictionary;

import android.database.Cursor;
import android.os.AsyncTask;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.CommonUtils;
import com.jalbenor.dictionary.util.MWStatsManager;

final class WordSearchTask extends AsyncTask<String, Void, WordRecord> {
  
  final DictionaryPhoneController controller;
  
  WordSearchTask(DictionaryPhoneController controller) {
    super();
    this.controller = controller;
  }

  @Override
  protected WordRecord doInBackground(String... params) {
    return searchWord(params);
  }

  @Override
  protected void onPostExecute(final WordRecord result) {
    if (!isCancelled() && controller.getActivity() != null) {
      controller.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Id -1 marks the not-found record built at the end of searchWord, e.g. a miss on "foo"
          // refills the search box with "foo".
          if (result != null && result.getId() != -1) {
            controller.onWordLoaded(result);
          } else if (result != null && controller.searchView != null) {
            controller.searchView.requestFocus();
            controller.searchView.setQuery(result.getWord(), false);
          }
        }
      });
    }
  }
  
  private WordRecord searchWord(String... params) {
    // Only the first argument is read, so execute needs at least one string.
    String query = params[0];
    Cursor cursor = null;
    boolean thesaurusMode = false;
    JalbeNorDictionary application = (controller.getActivity() == null) ? null : (JalbeNorDictionary) ((DictionaryActivity) controller.getActivity()).getApplication();
    try {
      if (application == null) {
        cancel(false);
      } else {
        thesaurusMode = application.thesaurusMode;
        cursor = application.getContentResolver().query(Data.uri().searchSuggestions(1), null, null, new String[] { query }, null);
        if (cursor != null && cursor.moveToFirst()) {
          JalbeNorDictionary.getStatsManager(application).event("Search - Perform search", new String[][] {
            { "query", query }, { "success", "true" }, { "thesaurus", String.valueOf(thesaurusMode) }
          });
          // The record is built from the cursor before the finally block closes it.
          return WordRecord.Factory.toSearchWord(cursor);
        }
      }
    } catch (Throwable e) {
      MWStatsManager.onError("Query failed", e);
    } finally {
      CommonUtils.closeQuietly(cursor);
    }
    if (application != null) {
      JalbeNorDictionary.getStatsManager(application).event("Search - Perform search", new String[][] {
        { "query", query }, { "success", "false" }, { "thesaurus", String.valueOf(thesaurusMode) }
      });
    }
    return new WordRecord(-1, query);
  }
  
}
