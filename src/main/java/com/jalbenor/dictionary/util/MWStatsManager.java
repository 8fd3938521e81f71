package com.jalbenor.dictionary.util;

import a.a.a.a.m;

import android.app.Activity;
import android.content.Context;

import com.a.a.b_2;
import com.flurry.android.FlurryAgent;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.stanfy.enroscar.c.h;

import java.util.Map;

/**
 * Statistics (analytics) service implementation.
 */
@h(a = "StatsManager", b = true)
public class MWStatsManager extends com.stanfy.enroscar.h.b {

  /** Constructor. */
  public MWStatsManager(Context context) {
    // Flurry's own capture of uncaught exceptions is turned off, so crashes are reported only by
    // the kit built below.
    FlurryAgent.setLogEnabled(false);
    FlurryAgent.setCaptureUncaughtExceptions(false);
    FlurryAgent.init(context, Constants.FLURRY_API_KEY);

    // build the crash reporting kit
    final m[] kits = new m[1];
    final b_2 crashlyticsBuilder = new b_2();
    final com.a.a.c.h coreBuilder = new com.a.a.c.h();
    coreBuilder.a = false;
    final com.a.a.c.g core = coreBuilder.a();
    if (crashlyticsBuilder.c != null) {
      throw new IllegalStateException("CrashlyticsCore Kit already set.");
    }
    crashlyticsBuilder.c = core;
    if (crashlyticsBuilder.d != null) {
      if (crashlyticsBuilder.c != null) {
        throw new IllegalStateException("Must not use Deprecated methods delay(), disabled(), listener(), pinningInfoProvider() with core()");
      }
      crashlyticsBuilder.c = crashlyticsBuilder.d.a();
    }
    // Any part not set by now gets a newly constructed default, so the kit below always receives
    // three non-null parts.
    if (crashlyticsBuilder.a == null) {
      crashlyticsBuilder.a = new com.a.a.a.a_2();
    }
    if (crashlyticsBuilder.b == null) {
      crashlyticsBuilder.b = new com.a.a.b.c();
    }
    if (crashlyticsBuilder.c == null) {
      crashlyticsBuilder.c = new com.a.a.c.g();
    }
    kits[0] = new com.a.a.a_2(crashlyticsBuilder.a, crashlyticsBuilder.b, crashlyticsBuilder.c);
    // The kits array must be fully filled before this call.
    a.a.a.a.e.a(context, kits);
  }

  @Override
  public void onStartSession(final Activity activity) {
    FlurryAgent.onStartSession(activity);
  }

  /**
   * Only onComeToScreen counts a page view. Screen start and leave are not tracked.
   */
  @Override
  public void onStartScreen(Activity activity) {
  }

  @Override
  public void onComeToScreen(Activity activity) {
    FlurryAgent.onPageView();
  }

  @Override
  public void onLeaveScreen(Activity activity) {
  }

  @Override
  public void onEndSession(final Activity activity) {
    FlurryAgent.onEndSession(activity);
  }

  @Override
  public void event(final String message, final Map<String, String> params) {
    FlurryAgent.logEvent(message, params);
  }

  public void event(final Event event) {
    // The constant name is sent as the event name, so renaming an Event constant changes what
    // analytics reports.
    event(event.toString());
  }

  @Override
  public void error(final String message, final Throwable error) {
    // The instance method delegates to the static one, so both analytics and crash reporting
    // receive the error.
    onError(message, error);
  }

  /*
   * Helper methods to make easy external usage. 
   */

  /**
   * Fire event.
   * @param context any context
   * @param message event name
   */
  public static void event(final Context context, final String message) {
    JalbeNorDictionary.getStatsManager(context).event(message);
  }

  /**
   * Fire event.
   * @param context any context
   * @param event event
   */
  public static void event(final Context context, final Event event) {
    JalbeNorDictionary.getStatsManager(context).event(event);
  }

  /**
   * Report error.
   * @param context any context
   * @param message short message
   * @param error error
   */
  public static void error(final Context context, final String message, final Throwable error) {
    JalbeNorDictionary.getStatsManager(context).error(message, error);
  }

  /**
   * Report error to the analytics and crash reporting services.
   * @param message short message
   * @param error error
   */
  public static void onError(final String message, final Throwable error) {
    // error must not be null, because its class name is sent along with the message.
    FlurryAgent.onError(message, readException(error, Constants.LOG_EXCEPTION_MAX_SIZE), error.getClass().getName());
    // The message is logged before the throwable, so it appears ahead of the report.
    com.a.a.a_2.a("ERROR: " + message);
    com.a.a.a_2.a(error);
  }

  /**
   * Statistics event.
   */
  public enum Event {

    /* Menu events. */
    ContactUs,
    RateThisApp,
    ShareApp,

    /** Fired when word added to favorites. */
    Favorite,
    /** Fired when Thesaurus word added to favorites. */
    FavoriteThesaurus,
    /** Fired when favorite deleted. */
    FavoriteDelete,

    /** Fired when Thesaurus word selected from favorites. */
    FavoriteThesaurusSelected,
    /** Fired when word selected from favorites. */
    FavoriteSelected,
    /** Fired when recent word selected. */
    RecentSelected,

    /**
     * These constant names are also sent verbatim as event names.
     */
    ViewFavorites,
    ViewRecent,
    ViewRecommendedApps,
    LandscapeMode,
    HistorySwipeBack,
    HistorySwipeFwd,
    /** Fired when search term selected. */
    SearchTermSelected,

    ViewAbout,
    ViewAboutDictionary,
    ViewCopyright


  }

}
