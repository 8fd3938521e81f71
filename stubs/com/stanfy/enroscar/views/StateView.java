// Stands in for the Enroscar framework (state view).
package com.stanfy.enroscar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.stanfy.enroscar.d.a.i;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Frame that shows one state at a time: 0 its content (the children given in a layout or by
 * addView, each with the visibility it had), 1 and 2 the message of the response data, 3 a
 * progress bar.
 */
public class StateView extends FrameLayout {

  /** Content. */
  private static final int STATE_NORMAL = 0;
  /** Nothing to show: the message. */
  private static final int STATE_EMPTY = 1;
  /** Message, e.g. an error. */
  private static final int STATE_MESSAGE = 2;
  /** Loading. */
  private static final int STATE_LOADING = 3;

  private int state = STATE_NORMAL;

  /** Message view, made on first use. */
  private TextView messageView;

  /** Progress view, made on first use. */
  private ProgressBar progressView;

  /** Visibility each content child had before another state hid it. */
  private final Map<View, Integer> contentVisibility = new WeakHashMap<View, Integer>();

  public StateView(final Context context) {
    super(context);
  }

  public StateView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows a state.
   * @param state 0 content, 1 or 2 message, 3 progress
   * @param data response data ({@link i}) whose message states 1 and 2 show, or null
   */
  public void setState(final int state, final Object data) {
    this.state = state;
    if (state == STATE_EMPTY || state == STATE_MESSAGE) {
      if (messageView == null) {
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      }
      messageView.setText(data instanceof i ? ((i<?>) data).b : null);
    } else if (state == STATE_LOADING && progressView == null) {
      progressView = new ProgressBar(getContext());
      addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
    for (int n = 0; n < getChildCount(); n++) {
      updateVisibility(getChildAt(n));
    }
  }

  /** Same as {@link #setState(int, Object)}. */
  public void a(final int state, final Object data) {
    setState(state, data);
  }

  /** Shows progress. */
  public void a() {
    setState(STATE_LOADING, null);
  }

  /** Shows the content. */
  public void b() {
    setState(STATE_NORMAL, null);
  }

  /** @return the state shown */
  public int getState() {
    return state;
  }

  @Override
  public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    updateVisibility(child);
  }

  private void updateVisibility(final View child) {
    if (child == messageView) {
      child.setVisibility(state == STATE_EMPTY || state == STATE_MESSAGE ? VISIBLE : GONE);
    } else if (child == progressView) {
      child.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
    } else if (state == STATE_NORMAL) {
      final Integer visibility = contentVisibility.remove(child);
      if (visibility != null) {
        child.setVisibility(visibility);
      }
    } else {
      if (!contentVisibility.containsKey(child)) {
        contentVisibility.put(child, child.getVisibility());
      }
      child.setVisibility(GONE);
    }
  }

}
