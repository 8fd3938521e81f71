// Stands in for the Enroscar framework (remote server API configuration bean).
package com.stanfy.enroscar.rest;

import com.stanfy.enroscar.c.h;

/** Request settings: debug logging and the default content handler. */
@h(a = "enroscar.RemoteServerApiConfiguration")
public class d {

  private boolean debugRest;
  private boolean debugRestResponse;
  private String defaultContentHandlerName;

  /** @param value log each request */
  public void setDebugRest(final boolean value) {
    debugRest = value;
  }

  /** @return true to log each request */
  public boolean isDebugRest() {
    return debugRest;
  }

  /** @param value log each response model */
  public void setDebugRestResponse(final boolean value) {
    debugRestResponse = value;
  }

  /** @return true to log each response model */
  public boolean isDebugRestResponse() {
    return debugRestResponse;
  }

  /** @param name bean name of the content handler that reads response bodies */
  public void setDefaultContentHandlerName(final String name) {
    defaultContentHandlerName = name;
  }

  /** @return bean name of the content handler that reads response bodies */
  public String getDefaultContentHandlerName() {
    return defaultContentHandlerName;
  }

}
