/*
 * Event filter whose accept returns false for every request, unconditionally.
 */
package com.galriren.core.events;

final class RejectAllFilter implements EventFilter {
  @Override
  public final boolean accept(Request request) {
    return false;
  }
}
