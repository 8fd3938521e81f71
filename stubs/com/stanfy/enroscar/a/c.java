// Stands in for the Enroscar framework (base activity).
package com.stanfy.enroscar.a;

import android.support.v4.app.FragmentActivity;

/** Base activity on the support library's FragmentActivity. */
public class c extends FragmentActivity {
}
