package com.jalbenor.dictionary.activity.dictionary;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.jalbenor.dictionary.data.Data;

final class ListLoaderCallbacks implements LoaderCallbacks {
  
  final DictionaryFragment fragment;
  
  ListLoaderCallbacks(DictionaryFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;
    // A null or empty cursor shows state 2 with the fragment's empty response; any row shows
    // state 0.
    if (cursor == null || cursor.getCount() == 0) {
      // The adapter lets go of the earlier cursor, which the loader closes.
      if (fragment.adapter != null) fragment.adapter.swapCursor(cursor);
      fragment.stateView.setState(2, fragment.emptyResponse);
    } else {
      // The index resets to section 0 only when swapCursor returns null, so a reload that replaces
      // an existing cursor keeps the current section.
      if (fragment.adapter != null && fragment.adapter.swapCursor(cursor) == null) {
        fragment.indexView.setCurrentSection(0, true);
      }
      fragment.stateView.setState(0, null);
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle data) {
    fragment.stateView.setState(0, null);
    return new CursorLoader(fragment.getActivity(), Data.uri().allWords(), null, null, null, null);
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // Detaches the cursor so the adapter stops using one the loader is releasing.
    if (fragment.adapter != null) fragment.adapter.swapCursor(null);
  }
  
}
