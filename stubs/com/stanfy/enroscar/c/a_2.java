// Stands in for the Enroscar framework (bean annotation reader).
package com.stanfy.enroscar.c;

/** Reads bean annotations. */
public final class a_2 {

  private a_2() { }

  /**
   * @param beanClass bean class
   * @return its bean annotation, or null
   */
  public static h a(final Class<?> beanClass) {
    return beanClass.getAnnotation(h.class);
  }

  /**
   * @param beanClass bean class
   * @return the bean name: the annotation's name, else the class name
   */
  static String name(final Class<?> beanClass) {
    final h info = a(beanClass);
    return info != null ? info.a() : beanClass.getName();
  }

}
