/*
 * Shows either the built-in about page or a web page in content_container, and titles the action
 * bar to match, on creation and for each new intent. With no intent extras it adds an
 * AboutMwFragment unless one is already there; with extras it reads title_id and url, reuses an
 * existing AboutWebFragment or adds a new one, and hands it the URL.
 */
package com.jalbenor.dictionary.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalbenor.dictionary.activity.BaseActivity;
import com.jalbenor.learners.R;

public class AboutActivity extends BaseActivity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_about);
    showAboutContent();
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    // showAboutContent reads getIntent(), so the new intent must be stored first.
    setIntent(intent);
    showAboutContent();
  }

  private void showAboutContent() {
    Fragment rootFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);

    int titleId = R.string.about_mw_title;
    Bundle args = getIntent().getExtras();
    if (args == null) {
      if (rootFragment == null || !(rootFragment instanceof AboutMwFragment)) {
        addFragment(new AboutMwFragment());
      }
      titleId = R.string.about_mw_title;
    } else {
      // We show a web page
      titleId = args.getInt("title_id");
      String url = args.getString("url");
      AboutWebFragment webFragment = null;
      if (rootFragment == null || !(rootFragment instanceof AboutWebFragment)) {
        webFragment = new AboutWebFragment();
        addFragment(webFragment);
      } else { // reuse the existing web fragment
        webFragment = (AboutWebFragment) rootFragment;
      }
      // For a newly added fragment the commit has not run yet, and loadUrl keeps the URL until a
      // WebView exists.
      webFragment.loadUrl(url);
    }

    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setTitle(titleId);
  }

  private void addFragment(final Fragment frag) {
    getSupportFragmentManager().beginTransaction().replace(R.id.content_container, frag).commit();
  }
}
