/*
 * Configures a request for RssChanelItem: the constructor sets the model type, names the
 * "RssAnalyzer" content analyzer and reads the target URL from a string resource, so callers only
 * supply a Context.
 */
package com.jalbenor.dictionary.api.request;

import android.content.Context;

import com.jalbenor.dictionary.model.RssChanelItem;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.rest.request.e;

/**
 * Request builder for {@link com.jalbenor.dictionary.model.RssChanelItem}
 */
public class RssRequestBuilder extends e<RssChanelItem> {

  public RssRequestBuilder(final Context context) {
    super(context);
    setModelType(RssChanelItem.class);
    defineContentAnalyzer("RssAnalyzer");
    setTargetUrl(context.getString(R.string.WOTD_RSS_URL));
  }
}
