package com.jalbenor.dictionary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that lies over the content beneath it. Closed, it covers that content and shows its
 * children; opened, it is slid away to the right, so the content beneath shows and its children
 * are hidden.
 */
public class HorizontalSlider extends FrameLayout {

  /**
   * Hears the changes of the opened state.
   */
  public interface SliderOpenListener {
    /**
     * Called when the slider was opened or closed.
     * @param opened {@code true} if the slider is opened now
     */
    void onOpenedStateChanged(boolean opened);
  }

  /** Whether the panel is slid away. */
  private boolean opened;

  /** Listener of the opened state, may be null. */
  private SliderOpenListener openListener;

  /**
   * @param context context
   */
  public HorizontalSlider(final Context context) {
    super(context);
  }

  /**
   * @param context context
   * @param attrs attributes
   */
  public HorizontalSlider(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * @param listener listener of the opened state, {@code null} to clear it
   */
  public void setOpenListener(final SliderOpenListener listener) {
    this.openListener = listener;
  }

  /**
   * @return {@code true} if the panel is slid away
   */
  public boolean isOpened() {
    return opened;
  }

  /**
   * Slides the panel away.
   * @param force {@code true} to move without animation; the slider always moves at once
   */
  public void open(final boolean force) {
    setOpened(true);
  }

  /**
   * Slides the panel back over the content.
   * @param force {@code true} to move without animation; the slider always moves at once
   */
  public void close(final boolean force) {
    setOpened(false);
  }

  /**
   * Changes the state and tells the listener, if the state is a new one.
   * @param opened new state
   */
  private void setOpened(final boolean opened) {
    if (this.opened == opened) {
      return;
    }
    this.opened = opened;
    updatePosition();
    if (openListener != null) {
      openListener.onOpenedStateChanged(opened);
    }
  }

  /**
   * @return width in pixels that stays on the screen while the panel is opened
   */
  protected int getOpenedEdgeWidth() {
    return 0;
  }

  /**
   * @param child a child view
   * @return {@code true} if the child is content that is hidden while the panel is opened
   */
  protected boolean isContent(final View child) {
    return true;
  }

  /**
   * Moves the panel and shows or hides its content after the current state.
   */
  protected void updatePosition() {
    setTranslationX(opened ? getWidth() - getOpenedEdgeWidth() : 0);
    for (int i = 0; i < getChildCount(); i++) {
      if (isContent(getChildAt(i))) {
        getChildAt(i).setVisibility(opened ? INVISIBLE : VISIBLE);
      }
    }
  }

  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updatePosition();
  }

}
