package com.jalbenor.dictionary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager that ignores the touch events with bad pointer indexes instead of failing on them.
 */
public class SafeViewPager extends ViewPager {

  /**
   * Hears the page changes of this pager.
   */
  public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
  }

  /**
   * @param context context
   */
  public SafeViewPager(final Context context) {
    super(context);
  }

  /**
   * @param context context
   * @param attrs attributes
   */
  public SafeViewPager(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(final MotionEvent ev) {
    try {
      return super.onInterceptTouchEvent(ev);
    } catch (final IllegalArgumentException e) {
      // bad pointer index
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent ev) {
    try {
      return super.onTouchEvent(ev);
    } catch (final IllegalArgumentException e) {
      // bad pointer index
      return false;
    }
  }

  /**
   * Returns the pager to an idle state: ends a fake drag and puts the current page in place
   * without animation.
   */
  public void reset() {
    if (isFakeDragging()) {
      endFakeDrag();
    }
    setCurrentItem(getCurrentItem(), false);
  }

}
