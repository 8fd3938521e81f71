// Stands in for the Enroscar framework (URL stream handler factory of the connection installer).
package com.stanfy.enroscar.g;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/** Stream handler factory that leaves every protocol to the JVM's own handlers. */
public class f implements URLStreamHandlerFactory {

  /** Value the installer hands over; no protocol handler here uses it. */
  public Object a;

  @Override
  public URLStreamHandler createURLStreamHandler(final String protocol) {
    // null makes URL use its built-in handler for the protocol
    return null;
  }

}
