// Stand-in for the crash reporting kit's builder: the parts the app sets.
package com.a.a;

/**
 * Crash reporting kit builder stand-in.
 */
public class b_2 {

  /** Answers part. */
  public com.a.a.a.a_2 a;
  /** Beta part. */
  public com.a.a.b.c b;
  /** Core part. */
  public com.a.a.c.g c;
  /** Deprecated core builder. */
  public com.a.a.c.h d;

}
