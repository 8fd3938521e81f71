// Stands in for the Enroscar framework (starts bean editing).
package com.stanfy.enroscar.b;

import com.stanfy.enroscar.c.d;

/** Opens an editor on a bootstrap's container. */
public class c {

  private final b bootstrap;

  /** @param bootstrap the application's bootstrap */
  public c(final b bootstrap) {
    this.bootstrap = bootstrap;
  }

  /**
   * @param beanClass first bean class to define
   * @return a new editor holding that definition
   */
  public d a(final Class<?> beanClass) {
    return new d(bootstrap.b).a(beanClass);
  }

}
