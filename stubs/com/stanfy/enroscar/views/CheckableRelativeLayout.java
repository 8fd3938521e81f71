// Stands in for the Enroscar framework (checkable relative layout).
package com.stanfy.enroscar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/** RelativeLayout with a checked state, shared with its Checkable children and told to a listener. */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

  private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

  private boolean checked;

  private c listener;

  public CheckableRelativeLayout(final Context context) {
    super(context);
  }

  public CheckableRelativeLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /** @param listener told of checked state changes, or null */
  public void setOnCheckedChangeListener(final c listener) {
    this.listener = listener;
  }

  @Override
  public void setChecked(final boolean checked) {
    if (this.checked == checked) {
      return;
    }
    this.checked = checked;
    checkChildren(this, checked);
    refreshDrawableState();
    if (listener != null) {
      listener.a(checked);
    }
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  @Override
  protected int[] onCreateDrawableState(final int extraSpace) {
    final int[] state = super.onCreateDrawableState(extraSpace + 1);
    if (checked) {
      mergeDrawableStates(state, CHECKED_STATE_SET);
    }
    return state;
  }

  private static void checkChildren(final ViewGroup group, final boolean checked) {
    for (int i = 0; i < group.getChildCount(); i++) {
      final View child = group.getChildAt(i);
      if (child instanceof Checkable) {
        ((Checkable) child).setChecked(checked);
      } else if (child instanceof ViewGroup) {
        checkChildren((ViewGroup) child, checked);
      }
    }
  }

}
