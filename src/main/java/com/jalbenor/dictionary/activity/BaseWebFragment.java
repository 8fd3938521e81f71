package com.jalbenor.dictionary.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.jalbenor.learners.R;
import com.stanfy.enroscar.views.StateView;

/**
 * Base of the fragments showing web content: the view holds a WebView tagged R.id.webView inside a
 * StateView tagged R.id.stateView.
 */
public abstract class BaseWebFragment extends com.stanfy.enroscar.e.a_2 {

  /** Web view; null until the view is created. */
  protected WebView webView;

  /** State view around the web view; null until the view is created. */
  public StateView stateView;

  /**
   * Sets a web view up for the application's pages: JavaScript on and its console warnings and
   * errors in the log.
   * @param webView web view
   * @param activity activity showing the web view
   */
  @SuppressLint("SetJavaScriptEnabled")
  public static void setupWebView(final WebView webView, final FragmentActivity activity) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new ConsoleLogChromeClient());
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    webView = (WebView) view.findViewById(R.id.webView);
    stateView = (StateView) view.findViewById(R.id.stateView);
    setupWebView(webView, getActivity());
  }

}
