package com.jalbenor.dictionary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalbenor.learners.R;
import com.stanfy.enroscar.views.d;

/** Common UI utilities. */
public final class UiUtils extends d {

  /**
   * Wrap view into the dialog.
   * @param dialog dialog instance
   * @param view target view
   * @param padding background padding (px)
   * @param square true if you want to have square background
   * @return view containing the passed instance
   */
  public static View wrapInDialog(final Dialog dialog, final View view, final int padding, final boolean square) {
    // With a null dialog or view, the view comes back unwrapped and the dialog is left untouched.
    if (dialog == null || view == null) {
      return view;
    }
    final Context context = view.getContext();
    // requestWindowFeature has to be called before the dialog's content is set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    // get metrics 
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
      .getDefaultDisplay().getMetrics(displayMetrics);

    final int width;
    final int height;
    if (square) {
      // The square size is 90% of the shorter side. On a 1080x1920 display the frame is 972x972.
      width = height = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.9f);
    } else {
      width = (int) (displayMetrics.widthPixels * 0.9f);
      height = (int) (displayMetrics.heightPixels * 0.9f);
    }

    // create wrapping frame
    final FrameLayout layout = new FrameLayout(context);
    // The inner view is the frame size minus padding on each side. A 972 frame with 20 px padding
    // leaves 932.
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - padding * 2, height - padding * 2, Gravity.CENTER);
    layout.setPadding(padding, padding, padding, padding);
    layout.addView(view, params);
    layout.setBackgroundColor(Color.WHITE);
    return layout;
  }

  /**
   * Hide software input.
   * @param activity current context
   */
  public static void hideKeyboard(Activity activity) {
    final View view = activity.getCurrentFocus();
    if (view != null) {
      a(view);
      view.clearFocus();
    }
  }

  /**
   * Hide software input.
   * @param view view that takes the input
   */
  public static void hideKeyboard(final View view) {
    a(view);
  }

  /**
   * Show software input.
   * @param view view that takes the input
   */
  public static void showKeyboard(final View view) {
    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
      .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Show toast correctly.
   * @param context activity context
   * @param messageId message resource ID
   */
  public static void showToast(final Context context, final int messageId) {
    try {
      // The application context keeps the toast from referencing the activity. Any failure is
      // swallowed so showing a toast never breaks the caller.
      Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_LONG).show();
    } catch (Throwable t) {
      // do nothing
    }
  }

  /**
   * Show network error.
   * @param context activity context accessor
   */
  public static void showNetworkErrorToast(final Context context) {
    try {
      Toast.makeText(context.getApplicationContext(), R.string.error_network, Toast.LENGTH_SHORT).show();
    } catch (Throwable t) {
      // do nothing
    }
  }

}
