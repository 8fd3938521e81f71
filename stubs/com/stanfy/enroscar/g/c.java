// Stands in for the Enroscar framework (content handler factory of the connection installer).
package com.stanfy.enroscar.g;

import java.net.ContentHandler;
import java.net.ContentHandlerFactory;

/** Content handler factory that leaves every MIME type to the JVM's own handling. */
public class c implements ContentHandlerFactory {

  @Override
  public ContentHandler createContentHandler(final String mimetype) {
    // null makes URLConnection fall back to its own lookup
    return null;
  }

}
