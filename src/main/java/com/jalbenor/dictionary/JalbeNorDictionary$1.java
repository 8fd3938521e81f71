package com.jalbenor.dictionary;

import com.jalbenor.dictionary.util.UiUtils;

/**
 * Shows a toast on the app's handler for the given resource id.
 */
final class JalbeNorDictionary$1
  implements Runnable
{
  final JalbeNorDictionary dictionary;
  final int mode;

  JalbeNorDictionary$1(JalbeNorDictionary dictionary, int mode)
  {
    this.dictionary = dictionary;
    this.mode = mode;
  }

  @Override
  public final void run()
  {
    UiUtils.showToast(this.dictionary, this.mode);
  }
}
