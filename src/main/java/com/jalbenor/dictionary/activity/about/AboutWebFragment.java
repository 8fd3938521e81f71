package com.jalbenor.dictionary.activity.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalbenor.dictionary.activity.BaseWebFragment;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.views.StateView;

/**
 * Fragment shown when loading web content.
 */
public final class AboutWebFragment extends BaseWebFragment {

  /** This flag is set true when we are loading a new page. */
  boolean loadingUrl = false;

  /**
   * This field holds the URL last given to loadUrl, loaded once the view exists.
   * It is kept in the saved instance state.
   */
  private String savedUrl = null;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    WebView webView = new WebView(getActivity());
    webView.setId(R.id.webView);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(layoutParams);

    StateView stateView = new StateView(getActivity());
    stateView.setId(R.id.stateView);
    stateView.addView(webView);
    stateView.b();

    // Unlike the about page, web content gets the about_page_padding inset.
    int padding = getResources().getDimensionPixelSize(R.dimen.about_page_padding);
    return UiUtils.wrapInDialog(getDialog(), stateView, padding, true);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    webView.setPadding(0, 0, 0, 0);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setHorizontalScrollBarEnabled(true);

    // The client needs this fragment to open external links, reach the state view and clear
    // history.
    webView.setWebViewClient(new AboutWebViewClient(this));

    // A URL restored from saved state replaces one queued by loadUrl before the view existed.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("webview_saved_url")) {
        savedUrl = savedInstanceState.getString("webview_saved_url");
      }
    }

    if (savedUrl != null) {
      loadUrl(savedUrl);
    }
  }

  /**
   * Loads the specified URL.
   * @param url the URL
   */
  public void loadUrl(final String url) {
    // Before the view exists the URL is only queued and onViewCreated loads it. A null or empty
    // URL is never loaded.
    if (webView == null) {
      // If we do not have a web view yet, we keep the URL
      // for loading later on.
      savedUrl = url;
    } else if (!TextUtils.isEmpty(url)) { // Precondition check.
      savedUrl = url;
      // Set before loading so the client clears history once this page finishes.
      loadingUrl = true;
      webView.loadUrl(url);
    }
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Links followed inside the WebView are not saved; the last URL given to loadUrl is.
    if (savedUrl != null) {
      outState.putString("webview_saved_url", savedUrl);
    }
  }
}
