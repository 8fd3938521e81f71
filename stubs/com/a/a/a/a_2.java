// Stand-in for the crash reporting kit's answers part.
package com.a.a.a;

/**
 * Answers part stand-in.
 */
public class a_2 {
}
