// Stands in for the Enroscar framework (query handler).
package com.stanfy.enroscar.d;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.net.Uri;

/** Runs content operations off the main thread and tells its listener when they complete. */
public class a_2 extends AsyncQueryHandler {

  /** Listener, or null. */
  private b listener;

  /**
   * @param resolver content resolver
   * @param listener listener, or null
   */
  public a_2(final ContentResolver resolver, final b listener) {
    super(resolver);
    this.listener = listener;
  }

  /** @param listener new listener, or null to clear it */
  public void a(final b listener) {
    this.listener = listener;
  }

  @Override
  protected void onInsertComplete(final int token, final Object cookie, final Uri uri) {
    if (listener != null) {
      listener.c();
    }
  }

  @Override
  protected void onUpdateComplete(final int token, final Object cookie, final int result) {
    if (listener != null) {
      listener.a(token);
    }
  }

  @Override
  protected void onDeleteComplete(final int token, final Object cookie, final int result) {
    if (listener != null) {
      listener.a(token);
    }
  }

}
