// Stand-in for the crash reporter's request kinds.
package com.galriren.core.events;

/**
 * Kinds of request the reporter sends.
 */
public enum RequestType {
  /** A crash report. */
  CRASH,
  /** A caught error. */
  ERROR,
  /** An event. */
  EVENT,
  /** A session start or end. */
  SESSION
}
