package com.jalbenor.dictionary.model;

/**
 * Definition of a word: its dictionary part and its thesaurus part.
 */
public class Definition {

  /** Definition ID, the same as the word ID. */
  private final long id;

  /** Definition content. */
  private final String content;

  /** Thesaurus part, null when the word has none. */
  private final String thesaurus;

  /**
   * Creates a definition.
   * @param id definition ID
   * @param content definition content
   * @param thesaurus thesaurus part, or null
   */
  public Definition(final long id, final String content, final String thesaurus) {
    this.id = id;
    this.content = content;
    this.thesaurus = thesaurus;
  }

  /** @return definition ID */
  public long getId() {
    return id;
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
