package com.jalbenor.dictionary.util;

/**
 * Common constants for the application.
 */
public final class Constants {

  /** Flurry API key. */
  public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

  /** Maximum length for error messages. */
  public static final int LOG_EXCEPTION_MAX_SIZE = 255;

}
