package com.jalbenor.dictionary.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Density utils.
 */
public final class DensityUtils {

  /**
   * Converts from density-independent pixels to device specific size.
   * @param dp input size in dp
   * @param context Android context
   * @return device-specific pixel size
   */
  public static int dpToPx(final float dp, final Context context) {
    final Resources resources = context.getResources();
    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    // The value is scaled by densityDpi/160 and truncated: 10 at 480 dpi gives 30.
    return (int)(dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
  }

}
