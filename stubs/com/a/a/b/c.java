// Stand-in for the crash reporting kit's beta part.
package com.a.a.b;

/**
 * Beta part stand-in.
 */
public class c {
}
