package com.jalbenor.dictionary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.jalbenor.dictionary.util.DensityUtils;

/**
 * A slider with a handle on its left edge. While active and opened, the handle stays on the
 * screen and a click on it closes the drawer. An inactive drawer cannot be closed.
 */
public class RightHandleDrawer extends HorizontalSlider {

  /** Handle width in dp. */
  private static final int HANDLE_WIDTH = 12;

  /** Whether the drawer can be closed. */
  private boolean active = true;

  /** Handle on the left edge. */
  private final View handle;

  /**
   * @param context context
   */
  public RightHandleDrawer(final Context context) {
    this(context, null);
  }

  /**
   * @param context context
   * @param attrs attributes
   */
  public RightHandleDrawer(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    handle = new View(context);
    handle.setBackgroundColor(Color.DKGRAY);
    handle.setVisibility(GONE);
    handle.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
        close(false);
      }
    });
    addView(handle, new LayoutParams(DensityUtils.dpToPx(HANDLE_WIDTH, context), LayoutParams.MATCH_PARENT, Gravity.LEFT));
  }

  /**
   * @param active whether the drawer can be closed
   * @param openWhenInactive {@code true} to open the drawer when it becomes inactive
   */
  public void setActive(final boolean active, final boolean openWhenInactive) {
    this.active = active;
    if (!active && openWhenInactive) {
      open(false);
    }
    updatePosition();
  }

  /**
   * @return whether the drawer can be closed
   */
  public boolean isActive() {
    return active;
  }

  /**
   * Closes the drawer; an inactive drawer stays as it is.
   * @param force {@code true} to move without animation; the drawer always moves at once
   */
  @Override
  public void close(final boolean force) {
    if (active) {
      super.close(force);
    }
  }

  @Override
  protected int getOpenedEdgeWidth() {
    return active ? handle.getLayoutParams().width : 0;
  }

  @Override
  protected boolean isContent(final View child) {
    return child != handle;
  }

  @Override
  protected void updatePosition() {
    super.updatePosition();
    if (active && isOpened()) {
      handle.setVisibility(VISIBLE);
      // Children added after the handle would cover it
      if (indexOfChild(handle) != getChildCount() - 1) {
        handle.bringToFront();
      }
    } else {
      handle.setVisibility(GONE);
    }
  }

}
