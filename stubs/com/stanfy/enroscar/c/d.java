// Stands in for the Enroscar framework (bean editor).
package com.stanfy.enroscar.c;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects bean definitions (name to a bean class or to a {@link d$3}) and applies them to the
 * container.
 */
public class d {

  /** Pending definitions: bean name to definition. */
  public final Map<String, Object> c = new LinkedHashMap<String, Object>();

  /** The container the definitions go to. */
  public final c d;

  /** @param container the bean container */
  public d(final c container) {
    this.d = container;
  }

  /**
   * Defines a bean by its class.
   * @param beanClass bean class
   * @return this editor
   */
  public d a(final Class<?> beanClass) {
    c.put(a_2.name(beanClass), beanClass);
    return this;
  }

  /**
   * Defines a bean by name and instance.
   * @param name bean name
   * @param instance bean instance
   * @return this editor
   */
  public d a(final String name, final Object instance) {
    c.put(name, new d$3(this, instance));
    return this;
  }

  /**
   * Creates the defined beans and stores them in the container.
   * @param definitions bean name to definition
   */
  public void a(final Map<String, Object> definitions) {
    for (final Map.Entry<String, Object> entry : definitions.entrySet()) {
      final Object definition = entry.getValue();
      final Object bean = definition instanceof d$3
          ? ((d$3) definition).b
          : create((Class<?>) definition);
      d.put(entry.getKey(), bean);
    }
  }

  /** Builds a bean: with the container's Context when its annotation asks for it. */
  private Object create(final Class<?> beanClass) {
    final h info = a_2.a(beanClass);
    try {
      if (info != null && info.b()) {
        final Constructor<?> constructor = beanClass.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return constructor.newInstance(d.a);
      }
      final Constructor<?> constructor = beanClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (final Exception e) {
      throw new RuntimeException("Cannot create bean " + beanClass.getName(), e);
    }
  }

}
