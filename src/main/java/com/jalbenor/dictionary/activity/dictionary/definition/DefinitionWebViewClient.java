package com.jalbenor.dictionary.activity.dictionary.definition;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.model.WordRecord.Contract;
import com.jalbenor.dictionary.model.WordRecord.WordSource;
import com.jalbenor.learners.R;

import java.util.List;

/**
 * WebViewClient of the definition card: handles the page's links and finishes a loaded page.
 */
final class DefinitionWebViewClient extends WebViewClient {

  /** Host of the page's base URL, which relative links resolve against. */
  static final String PAGE_HOST = "www.dictionary.example";

  /** Owning fragment. */
  final WordDefinitionFragment fragment;

  /** True once the loaded definition page has finished. */
  private boolean pageFinished;

  /**
   * @param fragment owning fragment
   */
  DefinitionWebViewClient(final WordDefinitionFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Forgets the finished page; called before another page is loaded.
   */
  void reset() {
    pageFinished = false;
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    final Uri uri = Uri.parse(url);
    final List<String> segments = uri.getPathSegments();
    // The page's own links are favorite/PART, audio/NAME and dictionary/WORD.
    if (PAGE_HOST.equals(uri.getHost()) && segments.size() == 2) {
      final String kind = segments.get(0);
      final String value = segments.get(1);
      if ("favorite".equals(kind)) {
        toggleFavorite("thesaurus".equals(value) ? WordSource.THESAURUS : WordSource.DICTIONARY);
        return true;
      }
      if ("audio".equals(kind)) {
        fragment.pronunciationPlayer.play(value, fragment.playbackCompleteAction);
        return true;
      }
      if ("dictionary".equals(kind)) {
        fragment.startActivity(IntentHelper.searchIntent(fragment.getActivity(), value));
        return true;
      }
    }
    // Any other link opens in a browser.
    fragment.startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
    return true;
  }

  /**
   * Adds the word to the favorites of one source, or removes it when it is there. The star
   * loader then shows the stored state.
   * @param source dictionary or thesaurus
   */
  private void toggleFavorite(final WordSource source) {
    final int ordinal = source.ordinal();
    final boolean favorite = fragment.sourceStates.get(ordinal);
    if (favorite) {
      fragment.queryHandler.startDelete(WordDefinitionFragment.FAVORITE_STATE_INSERTION_TOKEN, source, Data.uri().favorites(),
          Contract.COLUMN_WORD_ID + " = ? AND " + Contract.COLUMN_SOURCE + " = ?",
          new String[] { String.valueOf(fragment.wordRecord.getWordId()), String.valueOf(ordinal) });
    } else {
      final ContentValues values = new ContentValues(4);
      values.put(Contract.COLUMN_WORD_ID, fragment.wordRecord.getWordId());
      values.put(Contract.COLUMN_WORD, fragment.wordRecord.getWord());
      values.put(Contract.COLUMN_CREATED, System.currentTimeMillis());
      values.put(Contract.COLUMN_SOURCE, ordinal);
      fragment.queryHandler.startInsert(WordDefinitionFragment.FAVORITE_STATE_INSERTION_TOKEN, source, Data.uri().favorites(), values);
    }
    // A second tap before the loader reports does the opposite, not the same change again.
    fragment.sourceStates.put(ordinal, !favorite);
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);
    // Only a loaded definition of an attached fragment gets the switcher and the stars, once per
    // page.
    if (!pageFinished && fragment.definition != null && fragment.isAdded()) {
      pageFinished = true;
      if (fragment.definition.getThesaurus() != null) {
        fragment.switcherButton.setVisibility(View.VISIBLE);
        // The card opens in the source its history row holds; the switcher stores it there.
        if (fragment.wordRecord.getSource().isInThesaurusMode()) {
          view.loadUrl("javascript:showThesaurus();");
          fragment.switcherButton.setImageResource(R.drawable.word_card_toggle_dict);
          fragment.wordSource = WordSource.THESAURUS;
        }
      }
      // The stars can be set only once the page's functions exist.
      fragment.getLoaderManager().initLoader(WordDefinitionFragment.FAVORITE_STATE_QUERY_TOKEN, null, fragment.sourceLoaderCallbacks);
    }
    fragment.progressView.setVisibility(View.GONE);
  }

}
