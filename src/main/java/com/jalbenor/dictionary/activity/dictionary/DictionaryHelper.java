/*
 * Declares a final class that has no declared members.
 */
package com.jalbenor.dictionary.activity.dictionary;

public final class DictionaryHelper {
  
}
