// Stands in for the Enroscar framework (bean annotation).
package com.stanfy.enroscar.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a bean class: its name, and whether it is built with a Context. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface h {

  /** @return bean name */
  String a();

  /** @return true when the bean has a (Context) constructor */
  boolean b() default false;

}
