// Stand-in for the web analytics service's hit builders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hit builders stand-in.
 */
public class HitBuilders {

  /**
   * Builds a screen view hit.
   */
  public static class ScreenViewBuilder {

    /**
     * @return the hit parameters
     */
    public Map<String, String> build() {
      final Map<String, String> params = new HashMap<String, String>();
      params.put("type", "screenview");
      return params;
    }

  }

}
