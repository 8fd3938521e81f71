/*
 * Wraps a factory that builds one item from the current cursor row. createListLoaderFactory reads
 * every remaining row into a list and closes the cursor, while createSingleItemFactory reads only
 * the next row, returns null when none is left, and leaves the cursor open.
 */
package com.jalbenor.dictionary.data;

import com.stanfy.enroscar.d.a.d;

import java.util.List;

/**
 * Utils for content loaders.
 */
public final class ContentLoaderUtils {
  private ContentLoaderUtils() {
    throw new UnsupportedOperationException();
  }

  public static <T> d<List<T>> createListLoaderFactory(final d<T> singleElementFactory) {
    return new ListFactory<T>(singleElementFactory);
  }

  public static <T> d<T> createSingleItemFactory(final d<T> factory) {
    return new SingleItemFactory<T>(factory);
  }
}
