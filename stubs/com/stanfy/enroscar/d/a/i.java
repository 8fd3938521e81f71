// Stands in for the Enroscar framework (response data).
package com.stanfy.enroscar.d.a;

/**
 * What a loader delivers: the model and a message.
 * @param <T> model type
 */
public class i<T> {

  /** Message, e.g. what went wrong. */
  public String b;

  /** The model, or null. */
  public T c;

}
