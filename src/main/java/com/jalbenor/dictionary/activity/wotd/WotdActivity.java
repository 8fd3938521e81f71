package com.jalbenor.dictionary.activity.wotd;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalbenor.dictionary.IntentHelper;
import com.jalbenor.dictionary.activity.BaseActivity;
import com.jalbenor.dictionary.api.request.RssRequestBuilder;
import com.jalbenor.dictionary.model.RssChanelItem;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.d.a.i;
import com.stanfy.enroscar.d.a.j;
import com.stanfy.enroscar.views.StateView;

/** Word of the day: the day's word from the feed, with a way to look it up in the dictionary. */
public class WotdActivity extends BaseActivity implements j<RssChanelItem> {

  /** Feed loader ID. */
  private static final int WOTD_LOADER = 9;

  /** State view: progress, the word or the failure message. */
  private StateView stateView;

  /** Word view. */
  private TextView wordView;
  /** Date view. */
  private TextView dateView;
  /** Description view. */
  private TextView descriptionView;

  /** Word shown. */
  private String word;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_wotd);
    stateView = (StateView) findViewById(R.id.wotd_state);
    wordView = (TextView) findViewById(R.id.wotd_word);
    dateView = (TextView) findViewById(R.id.wotd_date);
    descriptionView = (TextView) findViewById(R.id.wotd_description);
    findViewById(R.id.wotd_open).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        startActivity(IntentHelper.searchIntent(WotdActivity.this, word));
      }
    });

    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setTitle(R.string.menu_wotd);

    stateView.a(3, null);
    getSupportLoaderManager().initLoader(WOTD_LOADER, null, this);
  }

  @Override
  public Loader<i<RssChanelItem>> onCreateLoader(final int id, final Bundle args) {
    return new RssRequestBuilder(this).getLoader();
  }

  @Override
  public void onLoadFinished(final Loader<i<RssChanelItem>> loader, final i<RssChanelItem> data) {
    final RssChanelItem item = data.c;
    // No model means the feed could not be read or held no word.
    if (item == null) {
      data.b = getString(R.string.wotd_error);
      stateView.a(2, data);
      return;
    }
    word = item.getTitle();
    wordView.setText(word);
    dateView.setText(item.getPubDate());
    descriptionView.setText(item.getDescription() != null ? Html.fromHtml(item.getDescription()) : null);
    stateView.a(0, data);
  }

  @Override
  public void onLoaderReset(final Loader<i<RssChanelItem>> loader) {
    // nothing to release
  }

}
