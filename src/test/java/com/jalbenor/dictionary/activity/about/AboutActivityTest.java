package com.jalbenor.dictionary.activity.about;

import android.content.Intent;
import android.webkit.WebView;

import com.jalbenor.dictionary.AppTestCase;
import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.learners.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About screen shows the about page, or a web page in a state view. */
public class AboutActivityTest extends AppTestCase {

  /**
   * The bundled asset URL, used both to start the screen and as the page the client callbacks
   * report.
   */
  private static final String COPYRIGHT = "file:///android_asset/html/copyright.html";

  @Test
  public void showsTheAboutPageWithoutExtras() throws Exception {
    AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
        IntentHelper.aboutIntent(RuntimeEnvironment.getApplication(), null, null)).setup().get();
    // Lets the fragment transaction and first load run before the fragment is looked up.
    settle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container)
        instanceof AboutMwFragment);
    assertEquals(activity.getString(R.string.about_mw_title), activity.getSupportActionBar().getTitle());
  }

  @Test
  public void showsTheCopyrightPageAndOpensOutsideLinksInABrowser() throws Exception {
    AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
        IntentHelper.aboutIntent(RuntimeEnvironment.getApplication(), COPYRIGHT, R.string.menu_copyrights))
        .setup().get();
    settle();
    AboutWebFragment fragment =
        (AboutWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
    assertEquals(activity.getString(R.string.menu_copyrights), activity.getSupportActionBar().getTitle());
    WebView webView = (WebView) activity.findViewById(R.id.webView);
    // The web view must be a child of the fragment's state view, which swaps it for progress while
    // a page loads.
    assertTrue(fragment.stateView.indexOfChild(webView) >= 0);
    assertEquals(COPYRIGHT, shadowOf(webView).getLastLoadedUrl());
    activity.getAssets().open("html/copyright.html").close();

    AboutWebViewClient client = (AboutWebViewClient) shadowOf(webView).getWebViewClient();
    // the bundled page shows no progress, and its history is cleared once it has finished
    client.onPageStarted(webView, COPYRIGHT, null);
    // Only the bundled page is meant here: for it, starting to load leaves the state view in the
    // same state a finished web page returns to.
    assertEquals(0, fragment.stateView.getState());
    client.onPageFinished(webView, COPYRIGHT);
    assertFalse(fragment.loadingUrl);
    assertTrue(shadowOf(webView).wasClearHistoryCalled());
    // False means the web view loads another bundled asset page itself instead of handing it to a
    // browser.
    assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/html/other.html"));

    // an outside link opens in a browser, and a web page shows progress until it has finished
    assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.dictionary.example/"));
    // The override above must have started a VIEW intent carrying the same URL.
    Intent browser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://www.dictionary.example/", browser.getDataString());
    client.onPageStarted(webView, "https://www.dictionary.example/", null);
    // While an outside page loads, the state view leaves its finished state.
    assertEquals(3, fragment.stateView.getState());
    client.onPageFinished(webView, "https://www.dictionary.example/");
    assertEquals(0, fragment.stateView.getState());

    // a new intent loads another page into the same fragment
    activity.onNewIntent(IntentHelper.aboutIntent(activity, "https://www.dictionary.example/terms",
        R.string.menu_about_mw));
    assertEquals("https://www.dictionary.example/terms", shadowOf(webView).getLastLoadedUrl());
    // The new URL is loading in the fragment found earlier, and its flag stays set until a
    // finished callback clears it.
    assertTrue(fragment.loadingUrl);
  }
}
