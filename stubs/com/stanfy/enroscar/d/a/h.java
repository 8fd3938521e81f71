// Stands in for the Enroscar framework (loaded model post-processor).
package com.stanfy.enroscar.d.a;

/** Changes or replaces a loaded model before it is delivered. */
public interface h {

  /**
   * @param model the loaded model
   * @return the model to deliver
   */
  Object a(Object model);

}
