package com.jalbenor.dictionary.activity.wotd;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jalbenor.dictionary.util.CommonUtils;
import com.jalbenor.dictionary.util.UiUtils;

/** Word of the day entry points. */
public final class WotdHelper {

  private WotdHelper() { /* hidden */ }

  /**
   * Word of the day comes from the network feed, so it is available when the network is.
   * @param activity current activity
   * @return true if word of the day can be shown
   */
  public static boolean isWotdAvailable(final FragmentActivity activity) {
    return CommonUtils.isNetworkAvailable(activity);
  }

  /**
   * Starts the word of the day screen, or shows the network error when it is not available.
   * @param activity current activity
   */
  public static void openWotd(final FragmentActivity activity) {
    if (isWotdAvailable(activity)) {
      activity.startActivity(new Intent(activity, WotdActivity.class));
    } else {
      UiUtils.showNetworkErrorToast(activity);
    }
  }

}
