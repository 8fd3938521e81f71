/*
 * Shows one word's definition card in a WebView and keeps its dictionary or thesaurus side in step
 * with the page and the app. onCreate takes the WordRecord, loader 1 brings its Definition, and
 * onLoadFinished renders it as HTML. The switcher flips sides through page script calls, stores
 * the side in search history via queryHandler and posts a BooleanEvent. Separate callbacks read
 * per-side favorite flags and set the stars. Lifecycle methods pause, stop and release the
 * WebView, the player and pending queries.
 */
package com.jalbenor.dictionary.activity.dictionary.definition;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.BaseWebFragment;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.events.BooleanEvent;
import com.jalbenor.dictionary.events.EventBus;
import com.jalbenor.dictionary.model.Definition;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.model.WordRecord.Contract;
import com.jalbenor.dictionary.model.WordRecord.WordSource;
import com.jalbenor.dictionary.util.PronunciationPlayer;
import com.jalbenor.dictionary.util.ScreenTracker;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.d.a.i;
import com.stanfy.enroscar.d.a.j;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class WordDefinitionFragment extends com.stanfy.enroscar.e.b implements LoaderCallbacks<Definition>, com.stanfy.enroscar.d.b {

  /**
   * Tokens for queryHandler operations; onDestroyView cancels all three so no pending favorite
   * query, insert or update outlives the view.
   */
  public static final int FAVORITE_STATE_QUERY_TOKEN = 938;

  public static final int FAVORITE_STATE_INSERTION_TOKEN = 939;

  public static final int FAVORITE_STATE_UPDATE_TOKEN = 940;

  /** Pattern matching audio links. */
  static final Pattern AUDIO_LINK_PATTERN = Pattern.compile("(<a class=\"au\".*?)/>");

  /**
   * Built in onCreate with this fragment as its listener and dropped in onDestroy; the switcher
   * uses it for non-blocking search-history updates.
   */
  com.stanfy.enroscar.d.a_2 queryHandler;

  WebView webView;

  View progressView;

  ImageButton switcherButton;

  /** Stored definition. */
  Definition definition;

  /** Arguments value. */
  WordRecord wordRecord;

  /** Current source. */
  WordSource wordSource = WordSource.DICTIONARY;

  /**
   * Calls a script function defined by the loaded page; it runs after the favorite stars are set.
   */
  protected void showTaboolaAds() {
    webView.loadUrl("javascript:showTaboolaAds();");
  }

  private final DefinitionWebViewClient webViewClient = new DefinitionWebViewClient(this);

  /** Info about the word source: thesaurus/dictionary. */
  final SparseBooleanArray sourceStates = new SparseBooleanArray(2);

  final PronunciationPlayer pronunciationPlayer = new PronunciationPlayer(this);

  /** Callbacks for favorite state source. */
  final j<SparseBooleanArray> sourceLoaderCallbacks = new j<SparseBooleanArray>() {

    @Override
    public void onLoadFinished(Loader<i<SparseBooleanArray>> loader, i<SparseBooleanArray> data) {
      // A result whose c is null ends this loader. Otherwise the two flags, keyed by WordSource
      // ordinal, replace the old ones, and each one drives an add-star or remove-star script call.
      if (data.c != null) {
        sourceStates.clear();
        sourceStates.append(WordSource.DICTIONARY.ordinal(), data.c.get(WordSource.DICTIONARY.ordinal()));
        sourceStates.append(WordSource.THESAURUS.ordinal(), data.c.get(WordSource.THESAURUS.ordinal()));
        if (sourceStates.get(WordSource.THESAURUS.ordinal())) {
          webView.loadUrl("javascript:mwAddStarThes();");
        } else {
          webView.loadUrl("javascript:mwRemoveStarThes();");
        }
        if (sourceStates.get(WordSource.DICTIONARY.ordinal())) {
          webView.loadUrl("javascript:mwAddStarDef();");
        } else {
          webView.loadUrl("javascript:mwRemoveStarDef();");
        }
        showTaboolaAds();
      } else {
        getLoaderManager().destroyLoader(loader.getId());
      }
    }

    @Override
    public void onLoaderReset(Loader<i<SparseBooleanArray>> loader) {

    }

    @Override
    public Loader<i<SparseBooleanArray>> onCreateLoader(int id, Bundle args) {
      com.stanfy.enroscar.d.a.c builder = com.stanfy.enroscar.d.a.b.a(WordSourceReader.INSTANCE)
          .a(Data.uri().favorites())
          .a(new String[] { Contract.COLUMN_SOURCE });
      // For a record with word id 42 this sets "word_id = 42" on the builder.
      builder.a.c = "word_id = " + wordRecord.getWordId();
      return builder.a(getActivity());
    }

  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The first creation reads the record from the arguments; a recreation reads the copy that
    // onSaveInstanceState stored under the same key, which carries the last shown source.
    if (savedInstanceState == null) {
      wordRecord = getArguments().getParcelable("word_definition_value");
    } else {
      wordRecord = savedInstanceState.getParcelable("word_definition_value");
    }
    // Every later method uses wordRecord without a null check, so a missing record fails here at
    // once.
    if (wordRecord == null) {
      throw new IllegalArgumentException("Argument [word_definition_value] is null");
    }
    wordSource = wordRecord.getSource();
    // Needs the activity already attached, since its content resolver is taken here.
    queryHandler = new com.stanfy.enroscar.d.a_2(getActivity().getContentResolver(), this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_word_definition, container, false);
    webView = (WebView) view.findViewById(R.id.word_definition_webview);
    BaseWebFragment.setupWebView(webView, getActivity());
    webView.setWebViewClient(webViewClient);
    progressView = view.findViewById(R.id.state_progress);
    switcherButton = (ImageButton) view.findViewById(R.id.word_definition_switcher);
    switcherButton.setVisibility(View.GONE);
    switcherButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final Map<String, String> params = Collections.singletonMap("headword", wordRecord.getWord());
        // When wordSource reports thesaurus mode the card switches to dictionary, otherwise to
        // thesaurus.
        if (wordSource.isInThesaurusMode()) {
          // Page, icon, source and the stored source row change only while the fragment is still
          // added; the bus event, stats event and screen tracking below run either way.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (isAdded()) {
                webView.loadUrl("javascript:showDictionary();");
                switcherButton.setImageResource(R.drawable.word_card_toggle_thes);
                wordSource = WordSource.DICTIONARY;
                ContentValues values = new ContentValues(1);
                values.put(Contract.COLUMN_SOURCE, WordSource.DICTIONARY.ordinal());
                // Stores the dictionary ordinal in this word's search-history row without
                // blocking, under the update token.
                queryHandler.startUpdate(FAVORITE_STATE_UPDATE_TOKEN, WordSource.DICTIONARY, Data.uri().searchHistory(), values, "word_id=" + wordRecord.getWordId(), null);
              }
            }
          });
          // False tells bus subscribers that thesaurus mode is off; the other branch posts true.
          EventBus.getBus().post(new BooleanEvent(false));
          JalbeNorDictionary.getStatsManager(getActivity()).event("Switch Word - Definition", params);
          ScreenTracker.trackScreen(WordDefinitionFragment.this, "Dictionary Definition");
        } else {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (isAdded()) {
                webView.loadUrl("javascript:showThesaurus();");
                switcherButton.setImageResource(R.drawable.word_card_toggle_dict);
                wordSource = WordSource.THESAURUS;
                ContentValues values = new ContentValues(1);
                values.put(Contract.COLUMN_SOURCE, WordSource.THESAURUS.ordinal());
                queryHandler.startUpdate(FAVORITE_STATE_UPDATE_TOKEN, WordSource.THESAURUS, Data.uri().searchHistory(), values, "word_id=" + wordRecord.getWordId(), null);
              }
            }
          });
          EventBus.getBus().post(new BooleanEvent(true));
          JalbeNorDictionary.getStatsManager(getActivity()).event("Switch Word - Thesaurus", params);
          ScreenTracker.trackScreen(WordDefinitionFragment.this, "Thesaurus Definition");
        }

      }
    });
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The current source is written into the record first, so the saved copy restores it in
    // onCreate.
    wordRecord.setSource(wordSource);
    outState.putParcelable("word_definition_value", wordRecord);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Read before super changes it, so a view is tracked only on a change from hidden to shown
    // while resumed; repeated true calls log nothing.
    boolean wasVisible = getUserVisibleHint();
    super.setUserVisibleHint(isVisibleToUser);
    // Hiding the page stops the player, passing playbackCompleteAction to it.
    if (!isVisibleToUser && pronunciationPlayer.mediaPlayer != null) {
      pronunciationPlayer.stop(null, playbackCompleteAction);
    }
    if (isVisibleToUser && isResumed() && !wasVisible) {
      trackViewEvent();
    }
  }

  private void trackViewEvent() {
    JalbeNorDictionary.getStatsManager(getActivity()).event("View Word", Collections.singletonMap("headword", wordRecord.getWord()));
  }

  /**
   * Called when this page becomes the pager's shown page: the application's thesaurus mode follows
   * the part this card shows.
   */
  public void onPageShown() {
    EventBus.getBus().post(new BooleanEvent(wordSource.isInThesaurusMode()));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    progressView.setVisibility(View.VISIBLE);
    // Loader 1 uses this fragment's callbacks, so DefinitionLoader is built in onCreateLoader and
    // its result arrives in onLoadFinished.
    getLoaderManager().initLoader(1, null, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // WebView.onResume and onPause exist only from Honeycomb on, hence the version checks here and
    // in onPause.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onResume();
    }
    // Resuming a visible card counts as a view too, since setUserVisibleHint only tracks while
    // resumed.
    if (isAdded() && getUserVisibleHint()) {
      trackViewEvent();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onPause();
    }
  }

  @Override
  public void onDestroyView() {
    // The view-bound resources go first: the player is released, pending queries are cancelled and
    // loading is stopped.
    PronunciationPlayer.release(pronunciationPlayer.mediaPlayer);
    queryHandler.cancelOperation(FAVORITE_STATE_QUERY_TOKEN);
    queryHandler.cancelOperation(FAVORITE_STATE_INSERTION_TOKEN);
    queryHandler.cancelOperation(FAVORITE_STATE_UPDATE_TOKEN);
    webView.stopLoading();
    // The WebView is taken out of its container without a layout pass before super runs; the
    // object itself is kept for onDestroy to destroy.
    ViewGroup parent = (ViewGroup) getView().findViewById(R.id.word_definition_webview_container);
    parent.removeViewInLayout(webView);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    queryHandler.a(null);
    queryHandler = null;
    // Guards against onCreateView never having run, as in a fragment destroyed before its view was
    // made.
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
  }

  @Override
  public Loader<Definition> onCreateLoader(int id, Bundle args) {
    return new DefinitionLoader(getActivity(), wordRecord);
  }

  @Override
  public void onLoadFinished(Loader<Definition> loader, Definition data) {
    // A null result shows an error page, resets the source, stars and client, and logs a failed
    // load for the record's word.
    if (data == null) {
      switcherButton.setVisibility(View.GONE);
      wordSource = WordSource.DICTIONARY;
      definition = null;
      sourceStates.clear();
      webViewClient.reset();
      webView.loadDataWithBaseURL("file:///android_asset/html/", "Error...", "text/html", "UTF-8", null);
      JalbeNorDictionary.getStatsManager(getActivity()).event("Search - Load definition", new String[][] {
        { "query", wordRecord.getWord() }, { "success", "false" }
      });
    } else if (definition != data) {
      // Compared by reference: the same Definition delivered again, e.g. when the loader is
      // re-attached, does not reload the page. A new one loads with the site base URL and resets
      // the source to dictionary.
      definition = data;
      webViewClient.reset();
      webView.loadDataWithBaseURL("http://www.dictionary.example/", definition.getContent(), "text/html", "UTF-8", null);
      switcherButton.setVisibility(View.GONE);
      wordSource = WordSource.DICTIONARY;
    }
  }

  public static void releaseResources() {
  }

  @Override
  public void onLoaderReset(Loader<Definition> loader) {}

  /** Playback complete action. */
  final Runnable playbackCompleteAction = new Runnable() {
    @Override
    public void run() {
      // Playback may finish after the fragment is detached, so the page script is called only
      // while the fragment is added.
      if (isAdded()) {
        webView.loadUrl("javascript:onPrononciationPlaybackComplete();");
      }
    }
  };

  @Override
  public final void a(int wordId) {
    // Notifies observers of the favorites URI, with no change observer and no sync, so anything
    // watching favorites can reload; c() does the same.
    getActivity().getContentResolver().notifyChange(Data.uri().favorites(), null, false);
  }

  @Override
  public final void c() {
    getActivity().getContentResolver().notifyChange(Data.uri().favorites(), null, false);
  }

}
