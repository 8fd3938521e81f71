package com.jalbenor.dictionary;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Reports a "Home" screen view; the screen name stays set on the shared tracker for later hits.
 */
public final class JalbeNorDictionary$2
  implements Runnable
{
  final JalbeNorDictionary dictionary;

  public JalbeNorDictionary$2(JalbeNorDictionary jalbeNorDictionary)
  {
    this.dictionary = jalbeNorDictionary;
  }

  @Override
  public final void run()
  {
    Tracker tracker = dictionary.getTracker();
    tracker.setScreenName("Home");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }
}
