// Stand-in for the crash reporter's outgoing request.
package com.galriren.core.events;

/**
 * A request the reporter sends.
 */
public final class Request {

  /** Request kind. */
  public final RequestType type;
  /** Who sends it. */
  public final Metadata metadata;

  /**
   * @param type request kind
   * @param token auth token, or null
   * @param deviceId device id
   */
  public Request(final RequestType type, final String token, final String deviceId) {
    this.type = type;
    this.metadata = new Metadata(token, deviceId);
  }

  /**
   * Request metadata.
   */
  public static final class Metadata {

    /** Auth token, or null. */
    public final String token;
    /** Device id. */
    public final String deviceId;

    Metadata(final String token, final String deviceId) {
      this.token = token;
      this.deviceId = deviceId;
    }

  }

}
