// Stands in for the Enroscar framework (URL connection installer configuration).
package com.stanfy.enroscar.g;

/** What the connection installer installs; by default nothing, so the JVM's own URL handling stays. */
public class j {

  /** Lock for installing. */
  public static final Object a = new Object();
  /** True once the stream handler factory is installed in this process. */
  public static boolean b;
  /** True once the content handler factory is installed in this process. */
  public static boolean c;

  /** Install the stream handler factory. */
  public boolean d;
  /** Install the content handler factory. */
  public boolean e;
  /** Install a response cache. */
  public boolean f;
  /** Value handed to the stream handler factory. */
  public Object g;
  /** The factories. */
  public i h;

}
