// Stands in for the Enroscar framework (a bean defined by its instance).
package com.stanfy.enroscar.c;

/** Definition of a bean given as a ready instance. */
public class d$3 {

  /** The editor that made this definition. */
  final d a;
  /** The bean instance. */
  final Object b;

  /**
   * @param editor the editor
   * @param instance the bean instance
   */
  public d$3(final d editor, final Object instance) {
    this.a = editor;
    this.b = instance;
  }

}
