// Stand-in for the recommendation ad view: shows nothing and loads nothing.
package com.jalbenor.dictionary.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Empty ad view.
 */
public class TaboolaRecommendation extends FrameLayout {

  public TaboolaRecommendation(final Context context) {
    super(context);
  }

  public TaboolaRecommendation(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Sets the view up for its activity.
   * @param activity owner activity
   */
  public void init(final FragmentActivity activity) {
  }

  /**
   * Tells the view it became visible.
   */
  public void notifyVisibile() {
  }

}
