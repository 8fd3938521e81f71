// Stands in for the Enroscar framework (bean container, one per application).
package com.stanfy.enroscar.c;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the beans of one application. */
public class c {

  /** Application context. */
  public final Context a;

  /** Hands low memory and configuration changes on to the beans that are ComponentCallbacks. */
  public final ComponentCallbacks b = new ComponentCallbacks() {
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
      for (final ComponentCallbacks bean : callbackBeans()) {
        bean.onConfigurationChanged(newConfig);
      }
    }

    @Override
    public void onLowMemory() {
      for (final ComponentCallbacks bean : callbackBeans()) {
        bean.onLowMemory();
      }
    }
  };

  /** True once {@link #b} is registered with the context. */
  public boolean c_3;

  /** Beans by name. */
  private final Map<String, Object> beans = new LinkedHashMap<String, Object>();

  /** True while definitions are being applied. */
  private boolean applying;

  /** Definitions queued while others are being applied. */
  private Map<String, Object> queue;

  /** @param context application context */
  public c(final Context context) {
    this.a = context;
  }

  /**
   * @param context any context
   * @return the bootstrap of the context's application, whose field b is its container
   */
  public static com.stanfy.enroscar.b.b b(final Context context) {
    return com.stanfy.enroscar.b.b.a(context);
  }

  /** @return true while the container's definitions are being applied */
  public static boolean b(final c container) {
    return container.applying;
  }

  /** @return the queued definitions, or null */
  public static Map c(final c container) {
    return container.queue;
  }

  /** Sets the queue of definitions. */
  public static void a(final c container, final Map queue) {
    container.queue = queue;
  }

  /** Sets the "applying" flag. */
  public static void a(final c container, final boolean applying) {
    container.applying = applying;
  }

  /**
   * @param name bean name
   * @param type bean type
   * @return the bean, or null when none has that name
   */
  public synchronized <T> T a(final String name, final Class<T> type) {
    return type.cast(beans.get(name));
  }

  /**
   * @param type bean type
   * @return the bean named after the type, else the first bean of that type, or null
   */
  public synchronized <T> T a(final Class<T> type) {
    Object bean = beans.get(a_2.name(type));
    if (bean == null) {
      for (final Object candidate : beans.values()) {
        if (type.isInstance(candidate)) {
          bean = candidate;
          break;
        }
      }
    }
    return type.cast(bean);
  }

  /** Stores a bean. */
  synchronized void put(final String name, final Object bean) {
    beans.put(name, bean);
  }

  private synchronized List<ComponentCallbacks> callbackBeans() {
    final List<ComponentCallbacks> result = new ArrayList<ComponentCallbacks>();
    for (final Object bean : beans.values()) {
      if (bean instanceof ComponentCallbacks) {
        result.add((ComponentCallbacks) bean);
      }
    }
    return result;
  }

}
