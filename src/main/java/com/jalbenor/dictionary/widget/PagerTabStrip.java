package com.jalbenor.dictionary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip of the word pager.
 */
public class PagerTabStrip extends android.support.v4.view.PagerTabStrip {

  /**
   * @param context context
   */
  public PagerTabStrip(final Context context) {
    super(context);
  }

  /**
   * @param context context
   * @param attrs attributes
   */
  public PagerTabStrip(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

}
