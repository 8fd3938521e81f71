// Stands in for the Enroscar framework (request connection builder).
package com.stanfy.enroscar.g;

/** The request connection builder, registered as the bean "enroscar.RequestConnectionBuilder". */
public class o {

  /** The instance. */
  public static final o a = new o();

}
