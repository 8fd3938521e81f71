// Stands in for the Enroscar framework (finishes a model read by a content handler).
package com.stanfy.enroscar.rest;

/** Finishes a model read by a content handler; registered as a bean under its name. */
public interface ContentAnalyzer {

  /**
   * @param model model from the content handler
   * @return the model to deliver
   */
  Object analyze(Object model);

}
