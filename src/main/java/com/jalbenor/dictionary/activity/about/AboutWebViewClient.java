package com.jalbenor.dictionary.activity.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient used by AboutActivity's WebView.
 */
final class AboutWebViewClient extends WebViewClient {

  /**
   * Owning fragment.
   */
  final AboutWebFragment owner;

  /**
   * {@link AboutWebFragment}.
   *
   * @param owner link to the owner
   */
  AboutWebViewClient(final AboutWebFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    boolean handled = true;
    // Bundled asset pages and null URLs load in the WebView. Every other link opens in an external
    // activity and counts as handled.
    if (url == null || url.contains("file:///android_asset/html/")) {
      handled = super.shouldOverrideUrlLoading(view, url);
    } else {
      // Open link in a browser.
      Uri uri = Uri.parse(url);
      owner.startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
    }
    return handled;
  }

  @Override
  public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    boolean showProgress = true;
    // No progress state is shown for bundled asset pages.
    if (url != null && url.contains("file:///android_asset/html/")) {
      showProgress = false;
    }
    if (showProgress) {
      owner.stateView.a();
    }
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
    if (owner.stateView.getState() != 0) {
      owner.stateView.b();
    }

    super.onPageFinished(view, url);

    // Drop the history of previously loaded pages after a new URL was loaded.
    if (owner.loadingUrl) {
      // clearHistory keeps the current entry, so running it after the page finishes leaves the new
      // page and drops only earlier ones.
      view.clearHistory();
      owner.loadingUrl = false;
    }
  }
}
