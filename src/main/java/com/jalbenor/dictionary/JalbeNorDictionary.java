/*
 * Application object that configures app-wide services at startup and holds shared session, mode
 * and analytics state. onCreate loads the persisted license and activity-time values, registers
 * itself on the event bus, wires bean definitions into a container, installs URL handler factories
 * and a response cache, then decides and stores the large-heap flag. The other methods rely on
 * preferences being assigned in onCreate. Thesaurus mode is both produced and consumed through
 * event bus annotations.
 */
package com.jalbenor.dictionary;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.text.format.DateUtils;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalbenor.dictionary.activity.ActivityBehaviorFactory;
import com.jalbenor.dictionary.api.MWGsonContentHandler;
import com.jalbenor.dictionary.data.MWDatabaseManager;
import com.jalbenor.dictionary.events.BooleanEvent;
import com.jalbenor.dictionary.events.EventBus;
import com.jalbenor.dictionary.model.RssChanelItem;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;
import com.galriren.core.Reporter;
import com.stanfy.enroscar.c.d;
import com.stanfy.enroscar.c.d$3;
import com.stanfy.enroscar.c.h;
import com.stanfy.enroscar.g.a.e;
import com.stanfy.enroscar.g.i;
import com.stanfy.enroscar.g.j;
import com.stanfy.enroscar.g.o;

import java.net.ResponseCache;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;

@TargetApi(19)
public class JalbeNorDictionary extends MultiDexApplication
{
  /**
   * Loaded in onCreate with the current time as default, so a first launch does not count as an
   * idle session.
   */
  public long lastActivityTime;
  private boolean licenseChecked;
  public boolean largeHeapEnabled;
  /**
   * Created when the application is constructed on the main thread, so postToast can be called
   * from any thread and still shows the toast there.
   */
  public final Handler handler = new Handler();
  private Tracker tracker;
  public boolean thesaurusMode;
  /**
   * Incremented under synchronization because += is not atomic; refreshSession resets it without
   * the lock.
   */
  public volatile int sessionCount;
  public SharedPreferences preferences;
  public boolean premiumEnabled;

  @Override
  public void onCreate()
  {
    super.onCreate();

    LoaderManager.enableDebugLogging(false);
    FragmentManager.enableDebugLogging(false);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(false);
    }
    this.preferences = getSharedPreferences("com.jalbenor.learners", Context.MODE_PRIVATE);
    // A missing key counts as already checked.
    this.licenseChecked = this.preferences.getBoolean("com.jalbenor.learners.license_checked", true);
    this.lastActivityTime = this.preferences.getLong("com.jalbenor.learners.activity_time", System.currentTimeMillis());

    EventBus.register(this);

    com.stanfy.enroscar.b.b bootstrap = com.stanfy.enroscar.b.b.a(this);
    d beans = new com.stanfy.enroscar.b.c(bootstrap).a(com.stanfy.enroscar.rest.d.class).a("enroscar.RequestConnectionBuilder", o.a).a(MWGsonContentHandler.class).a(MWStatsManager.class);

    // the database helper is registered under its bean name, or its class name when it has none
    MWDatabaseManager helper = MWDatabaseManager.getHelper(this);
    h beanInfo = com.stanfy.enroscar.c.a_2.a(helper.getClass());
    beans.c.put(beanInfo != null ? beanInfo.a() : helper.getClass().getName(), new d$3(beans, helper));
    d setup = beans.a(ActivityBehaviorFactory.class).a(com.stanfy.enroscar.a.d.class).a(RssChanelItem.RssAnalyzer.class);

    // The flag is set while definitions are being applied; if it is already set, these are merged
    // into a pending map that LinkedHashMap keeps in insertion order.
    if (com.stanfy.enroscar.c.c.b(setup.d)) {
      // definitions are queued instead of being applied right away
      if (com.stanfy.enroscar.c.c.c(setup.d) == null) {
        com.stanfy.enroscar.c.c.a(setup.d, new LinkedHashMap());
      }
      com.stanfy.enroscar.c.c.c(setup.d).putAll(setup.c);
    } else {
      // The flag is cleared in finally so a failed apply does not leave later calls queuing
      // forever.
      com.stanfy.enroscar.c.c.a(setup.d, true);
      try {
        setup.a(setup.c);
        com.stanfy.enroscar.c.c container = setup.d;
        // Component callbacks are registered at most once per container, and only on API 14 and
        // up, where registerComponentCallbacks exists.
        if (!container.c_3) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            container.a.registerComponentCallbacks(container.b);
          }
          container.c_3 = true;
        }
        // Definitions queued while the flag was set are applied now, then cleared so they are not
        // applied twice.
        if (com.stanfy.enroscar.c.c.c(setup.d) != null && !com.stanfy.enroscar.c.c.c(setup.d).isEmpty()) {
          setup.a(com.stanfy.enroscar.c.c.c(setup.d));
          com.stanfy.enroscar.c.c.c(setup.d).clear();
        }
      } finally {
        com.stanfy.enroscar.c.c.a(setup.d, false);
      }
    }

    com.stanfy.enroscar.rest.d restConfig = bootstrap.b.a("enroscar.RemoteServerApiConfiguration", com.stanfy.enroscar.rest.d.class);
    restConfig.setDebugRest(false);
    restConfig.setDebugRestResponse(false);
    restConfig.setDefaultContentHandlerName(com.stanfy.enroscar.c.a_2.a(MWGsonContentHandler.class).a());

    j installer = i.a();
    Context applicationContext = getApplicationContext();
    // URL.setURLStreamHandlerFactory and URLConnection.setContentHandlerFactory throw an Error if
    // called twice in one JVM, so the static flags limit each to one call, and the lock keeps
    // concurrent installs from racing.
    synchronized (j.a) {
      if (i.a == null) {
        i.a = new i(applicationContext);
      }
      installer.h = i.a;
      if (installer.d && !j.b) {
        j.b = true;
        URL.setURLStreamHandlerFactory(installer.h.b);
      }
      installer.h.b.a = installer.g;
      if (installer.e && !j.c) {
        j.c = true;
        URLConnection.setContentHandlerFactory(installer.h.c);
      }
      if (installer.f) {
        // An existing cache of the same type is kept; when caching is off the default cache is
        // removed.
        if (!(ResponseCache.getDefault() instanceof e)) {
          ResponseCache.setDefault(new e());
        }
      } else {
        ResponseCache.setDefault(null);
      }
    }

    boolean largeHeap = getResources().getBoolean(R.bool.large_heap);
    if (largeHeap) {
      // On API 19 and up, low-RAM devices never get large heap, even when the resource enables it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        largeHeap = !((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
      if (largeHeap) {
        // Example: maxMemory of 201326592 bytes is 192 MB, which passes; 41943040 bytes is 40 MB,
        // which fails.
        largeHeap = Runtime.getRuntime().maxMemory() / 1048576L >= 48L;
        Reporter.setLong("maxMemoryMb", Runtime.getRuntime().maxMemory() / 1048576L);
      }
    }
    Reporter.setBoolean("largeHeap", largeHeap);

    // Persisted so isLargeHeap can read the decision later without recomputing it.
    this.preferences.edit().putBoolean("com.jalbenor.dictionary.large_heap", largeHeap).apply();
  }

  @com.squareup.otto.Produce
  public BooleanEvent produceThesaurusModeEvent()
  {
    // Lets the bus hand the current thesaurus mode to each subscriber as it registers.
    return new BooleanEvent(this.thesaurusMode, false);
  }

  @com.squareup.otto.Subscribe
  public void thesaurusModeChanged(BooleanEvent event) {
    this.thesaurusMode = event.visible;
    com.stanfy.enroscar.h.b stats = getStatsManager(this);
    // The stats lookup may return null, in which case the mode changes without a stats event.
    if (stats != null)
      stats.event(this.thesaurusMode ? "View Thesaurus" : "View Dictionary");
  }

  public final void postToast(final int messageId)
  {
    this.handler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        UiUtils.showToast(JalbeNorDictionary.this, messageId);
      }
    });
  }

  public final boolean isLargeHeap() {
    return this.preferences.getBoolean("com.jalbenor.dictionary.large_heap", false);
  }

  public static MWStatsManager getStatsManager(Context context) {
    // Looks up the bean named StatsManager from the container bound to the context.
    return com.stanfy.enroscar.b.b.a(context).b.a("StatsManager", MWStatsManager.class);
  }

  public final synchronized void incrementSessionCount()
  {
    this.sessionCount += 1;
  }

  public final boolean refreshSession() {
    // a new session starts after 10 minutes without activity
    boolean newSession = (System.currentTimeMillis() - this.lastActivityTime) / DateUtils.MINUTE_IN_MILLIS >= 10L;
    if (newSession)
    {
      this.sessionCount = 0;
    }

    // The activity time is updated and persisted on every call, so each call restarts the idle
    // window.
    this.lastActivityTime = System.currentTimeMillis();
    this.preferences.edit().putLong("com.jalbenor.learners.activity_time", this.lastActivityTime).apply();

    return newSession;
  }

  public final synchronized Tracker getTracker() {
    // Synchronization ensures a single tracker is created even when first callers arrive
    // concurrently.
    if (this.tracker == null) {
      this.tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.google_analytics_id_learners));
    }
    return this.tracker;
  }

  public final void markLicenseChecked() {
    this.licenseChecked = true;
    this.preferences.edit().putBoolean("com.jalbenor.learners.license_checked", true).apply();
  }

  /**
   * Runnable that reports a Home screen view through the shared tracker, so it can be posted to a
   * handler or executor.
   */
  public static final class HomeScreenReport
    implements Runnable
  {
    final JalbeNorDictionary dictionary;

    public HomeScreenReport(JalbeNorDictionary jalbeNorDictionary)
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
}
