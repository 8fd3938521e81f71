// Stands in for the Enroscar framework (turns a response body into a model).
package com.stanfy.enroscar.rest;

import java.io.IOException;
import java.io.InputStream;

/** Turns a response body into a model; registered as a bean under its name. */
public interface ContentHandler {

  /**
   * @param body response body
   * @param modelType model class
   * @return the model
   * @throws IOException when the body cannot be read
   */
  Object getModel(InputStream body, Class<?> modelType) throws IOException;

}
