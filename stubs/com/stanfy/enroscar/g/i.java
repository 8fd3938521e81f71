// Stands in for the Enroscar framework (URL connection factories).
package com.stanfy.enroscar.g;

import android.content.Context;

/** Holds the factories the connection installer may hand to the JVM. */
public class i {

  /** The one instance, once made. */
  public static i a;

  /** URL stream handler factory. */
  public final f b = new f();

  /** Content handler factory. */
  public final c c = new c();

  /** @param context application context */
  public i(final Context context) {
  }

  /** @return a new installer configuration, installing nothing unless told to */
  public static j a() {
    return new j();
  }

}
