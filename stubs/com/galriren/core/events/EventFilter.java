// Stand-in for the crash reporter's filter of outgoing requests.
package com.galriren.core.events;

/**
 * Decides whether a request may be sent.
 */
interface EventFilter {

  /**
   * @param request request to send
   * @return true to send it
   */
  boolean accept(Request request);

}
