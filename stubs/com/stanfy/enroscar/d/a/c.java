// Stands in for the Enroscar framework (content loader builder).
package com.stanfy.enroscar.d.a;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

/**
 * Builds a loader that queries a content URI off the main thread, turns the cursor into the model
 * and loads again whenever the URI is notified.
 * @param <T> model type
 */
public class c<T> {

  /** The query. */
  public final b a = new b();

  /** Post-processor, or null. */
  public h b_3;

  /** Cursor to model. */
  private final d<T> factory;

  c(final d<T> factory) {
    this.factory = factory;
  }

  /** @return this builder, querying the URI */
  public c<T> a(final Uri uri) {
    a.a = uri;
    return this;
  }

  /** @return this builder, with the projection */
  public c<T> a(final String[] projection) {
    a.b = projection;
    return this;
  }

  /** @return this builder, with the sort order */
  public c<T> a(final String sortOrder) {
    a.e = sortOrder;
    return this;
  }

  /**
   * @param context context
   * @return a new loader for the query as it now stands
   */
  public Loader<i<T>> a(final Context context) {
    final b query = new b();
    query.a = a.a;
    query.b = a.b;
    query.c = a.c;
    query.d = a.d;
    query.e = a.e;
    return new ModelLoader<T>(context, query, factory, b_3);
  }

  /** Loads the model of a content query. */
  private static final class ModelLoader<T> extends AsyncTaskLoader<i<T>> {

    private final b query;
    private final d<T> factory;
    private final h filter;
    private final ContentObserver observer = new ForceLoadContentObserver();
    private boolean observing;
    private i<T> data;

    ModelLoader(final Context context, final b query, final d<T> factory, final h filter) {
      super(context);
      this.query = query;
      this.factory = factory;
      this.filter = filter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public i<T> loadInBackground() {
      final i<T> result = new i<T>();
      final Cursor cursor = getContext().getContentResolver().query(query.a, query.b, query.c, query.d, query.e);
      if (cursor != null) {
        try {
          T model = factory.createWithCursor(cursor);
          if (filter != null) {
            model = (T) filter.a(model);
          }
          result.c = model;
        } finally {
          cursor.close();
        }
      }
      return result;
    }

    @Override
    public void deliverResult(final i<T> result) {
      if (isReset()) {
        return;
      }
      data = result;
      if (isStarted()) {
        super.deliverResult(result);
      }
    }

    @Override
    protected void onStartLoading() {
      if (!observing) {
        getContext().getContentResolver().registerContentObserver(query.a, true, observer);
        observing = true;
      }
      if (data != null) {
        deliverResult(data);
      }
      if (takeContentChanged() || data == null) {
        forceLoad();
      }
    }

    @Override
    protected void onStopLoading() {
      cancelLoad();
    }

    @Override
    protected void onReset() {
      onStopLoading();
      if (observing) {
        getContext().getContentResolver().unregisterContentObserver(observer);
        observing = false;
      }
      data = null;
    }

  }

}
