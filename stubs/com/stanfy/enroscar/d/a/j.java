// Stands in for the Enroscar framework (loader callbacks for response data).
package com.stanfy.enroscar.d.a;

import android.support.v4.app.LoaderManager;

/**
 * Callbacks of a loader that delivers {@link i}.
 * @param <T> model type
 */
public interface j<T> extends LoaderManager.LoaderCallbacks<i<T>> {
}
