// Stands in for the Enroscar framework (response cache).
package com.stanfy.enroscar.g.a;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/** A response cache that stores nothing, so every request goes to the network. */
public class e extends ResponseCache {

  @Override
  public CacheResponse get(final URI uri, final String requestMethod,
      final Map<String, List<String>> requestHeaders) {
    return null;
  }

  @Override
  public CacheRequest put(final URI uri, final URLConnection connection) {
    return null;
  }

}
