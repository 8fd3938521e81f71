// Stands in for the Enroscar framework (bootstrap: the bean container of each application).
package com.stanfy.enroscar.b;

import android.content.Context;

import com.stanfy.enroscar.c.c;

import java.util.Map;
import java.util.WeakHashMap;

/** Gives each application its own bean container. */
public class b {

  /** Bootstraps by application context. */
  private static final Map<Context, b> INSTANCES = new WeakHashMap<Context, b>();

  /** The application's bean container. */
  public final c b;

  private b(final Context application) {
    this.b = new c(application);
  }

  /**
   * @param context any context of the application
   * @return the application's bootstrap, made on first use
   */
  public static b a(final Context context) {
    Context application = context.getApplicationContext();
    if (application == null) {
      application = context;
    }
    synchronized (INSTANCES) {
      b bootstrap = INSTANCES.get(application);
      if (bootstrap == null) {
        bootstrap = new b(application);
        INSTANCES.put(application, bootstrap);
      }
      return bootstrap;
    }
  }

}
