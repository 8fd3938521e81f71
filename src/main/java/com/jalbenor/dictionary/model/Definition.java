package com.jalbenor.dictionary.model;

/**
 * Definition of a word: its dictionary part and its thesaurus part.
 */
public class Definition {

  /** Definition content. */
  private final String content;

  /** Thesaurus part, null when the word has none. */
  private final String thesaurus;

  /**
   * Creates a definition.
   * @param content definition content
   * @param thesaurus thesaurus part, or null
   */
  public Definition(final String content, final String thesaurus) {
    this.content = content;
    this.thesaurus = thesaurus;
  }

  /** @return definition content */
  public String getContent() {
    return content;
  }

  /** @return thesaurus part, or null */
  public String getThesaurus() {
    return thesaurus;
  }

  /**
   * Defines definition data structure.
   */
  public static final class Contract {

    /** Columns of the definitions table, in the order the provider selects them. */
    public static final String[] PROJECTION = new String[] {
      "id", "contents", "thesaurus"
    };

  }

}
