/*
 * Builds the content URIs the app uses to reach its data from BASE_URI, through one shared Uris
 * instance returned by uri(). Most of the path segments match the paths MWContentProvider
 * registers, so renaming one here needs the same change there.
 */
package com.jalbenor.dictionary.data;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;

/**
 * Entry point for data.
 */
public final class Data {
  private Data() {
    // prevent instantiation
  }

  public static final Uri BASE_URI = Uri.parse("content://com.jalbenor.learners");

  public static final int ERROR_CODE_DB_INTERNAL = -1000;

  private static final Uris URIS = new Uris();

  public static Uris uri() {
    return URIS;
  }

  /**
   * Application URI factory.
   */
  public static class Uris {

    public static final String WORD_CONTENT_PATH = "word-content";
    public static final String ALL_WORDS_PATH = "all-words";

    public Uri definitions(long id) {
      return ContentUris.appendId(Data.BASE_URI.buildUpon().appendPath("definitions"), id).build();
    }

    public Uri allWords() {
      return Uri.withAppendedPath(Data.BASE_URI, ALL_WORDS_PATH);
    }

    /**
     * appendPath encodes the word, so "ice cream" stays one segment, and the provider reads it
     * back decoded with getLastPathSegment.
     */
    public Uri wordContent(String word) {
      return Data.BASE_URI.buildUpon().appendPath(WORD_CONTENT_PATH).appendPath(word).build();
    }

    public Uri favorites() {
      return Uri.withAppendedPath(Data.BASE_URI, "search_favorites");
    }

    public Uri searchHistory() {
      return Uri.withAppendedPath(Data.BASE_URI, "search_history");
    }

    public Uri wordOfTheDay() {
      return Uri.withAppendedPath(Data.BASE_URI, "wotd");
    }

    public Uri searchSuggestions() {
      return searchSuggestions(-1);
    }

    /**
     * A limit of zero or less omits the limit parameter, which is how the no-argument overload's
     * -1 works; a limit of 10 adds limit=10 to the suggestion path.
     */
    public Uri searchSuggestions(final long limit) {
      final Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(Data.BASE_URI.getAuthority()).query("").fragment("");
      builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
      if (limit > 0) {
        builder.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, String.valueOf(limit));
      }
      return builder.build();
    }

    /**
     * Built on its own scheme and authority instead of BASE_URI, so this URI does not reach
     * MWContentProvider's matcher.
     */
    public Uri searchResult(final long id) {
      return ContentUris.withAppendedId(Uri.parse("search://merriam-webster/definition"), id);
    }

  }
}
