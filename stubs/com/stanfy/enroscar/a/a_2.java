// Stands in for the Enroscar framework (activity behaviour factory).
package com.stanfy.enroscar.a;

import android.app.Activity;

/** Makes the behaviour of each activity; the application registers a subclass as a bean. */
public abstract class a_2 {

  /**
   * @param activity the activity
   * @return its behaviour
   */
  public abstract b createActivityBehavior(Activity activity);

  /**
   * Asks the factory bean of the activity's application for the activity's behaviour.
   * @param activity the activity
   * @return its behaviour
   */
  public static b createBehavior(final Activity activity) {
    return com.stanfy.enroscar.c.c.b(activity).b.a(a_2.class).createActivityBehavior(activity);
  }

}
