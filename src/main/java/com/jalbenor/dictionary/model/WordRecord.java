package com.jalbenor.dictionary.model;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.stanfy.enroscar.d.a.d;

import java.util.Date;
import java.util.Locale;

/**
 * Word search record.
 */
public class WordRecord implements Parcelable {

  /** Record ID. */
  long id = -1;

  /** Word ID. */
  long wordId;

  /** Word itself. */
  String word;

  /** Create date. */
  Date createDate;

  /** Who added. */
  WordSource source = WordSource.DICTIONARY;

  /** Empty constructor. */
  public WordRecord() {
  }

  /**
   * Creates word record with specified word.
   * @param wordId word ID
   * @param word word itself
   */
  public WordRecord(long wordId, String word) {
    // The record id is set to the word id as well, so a record built this way has a usable id
    // instead of -1 even though it was never stored.
    this.id = wordId;
    this.wordId = wordId;
    this.word = word;
  }

  /** Parcel constructor. */
  public WordRecord(final Parcel source) {
    // Reads must keep the exact order and types written in writeToParcel.
    id = source.readLong();
    wordId = source.readLong();
    word = source.readString();
    final long time = source.readLong();
    // writeToParcel stores 0 for a missing date, so any time at or before the epoch reads back as
    // null.
    createDate = time > 0 ? new Date(time) : null;
    // The source travels as its ordinal. Reordering or inserting WordSource constants changes what
    // parcels and stored rows decode to.
    this.source = WordSource.values()[source.readInt()];
  }

  /*
   * Getters.
   */

  /** @return record ID */
  public long getId() {
    return id;
  }

  /** @return word ID */
  public long getWordId() {
    return wordId;
  }

  /** @return word itself */
  public String getWord() {
    return word;
  }

  /** @return word source */
  public WordSource getSource() {
    return source;
  }

  /** @param source new word source */
  public void setSource(final WordSource source) {
    this.source = source;
  }

  /**
   * Updates source according the application settings.
   * @param context application context
   */
  public void updateSourceFromApplication(final Context context) {
    // The application context must be a JalbeNorDictionary, or the cast throws.
    source = ((JalbeNorDictionary) context.getApplicationContext()).thesaurusMode ? WordSource.THESAURUS : WordSource.DICTIONARY;
  }

  /*
   * Parcelable implementation.
   */

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The field order here must match the Parcel constructor exactly.
    dest.writeLong(id);
    dest.writeLong(wordId);
    dest.writeString(word);
    dest.writeLong(createDate == null ? 0 : createDate.getTime());
    dest.writeInt(source.ordinal());
  }

  /** Creator. */
  public static final Parcelable.Creator<WordRecord> CREATOR = new Creator<WordRecord>() {
    @Override
    public WordRecord[] newArray(final int size) {
      return new WordRecord[size];
    }
    @Override
    public WordRecord createFromParcel(final Parcel source) {
      return new WordRecord(source);
    }
  };

  @Override
  public String toString() {
    return "Word[" + getId() + ", <" + getWord() + ">, source=" + getSource() + "]";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof WordRecord)) {
      return false;
    }

    final WordRecord that = (WordRecord) o;

    // Both words must be non-null, the word ids equal and the words equal ignoring case. The
    // record id and source are ignored. A record with a null word equals only itself.
    if (this.word != null && that.word != null && wordId == that.wordId && this.word.equalsIgnoreCase(that.word)) {
      return true;
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Matches equals: a null word equals only itself; other words ignore case.
    return word == null ? super.hashCode() : word.toLowerCase(Locale.ENGLISH).hashCode();
  }

  /** Factory instance. */
  public static final Factory FACTORY = new Factory();

  /**
   * Word record factory.
   */
  public static final class Factory implements d<WordRecord> {

    @Override
    public WordRecord createWithCursor(final Cursor c) {
      final WordRecord wr = new WordRecord();
      // The first three columns are read by position, so any projection must start with id, word
      // id and word, as both PROJECTION and PROJECTION_SHORT do.
      wr.id = c.getLong(0);
      wr.wordId = c.getLong(1);
      wr.word = c.getString(2);

      // The created and source columns are optional. When absent, for example with
      // PROJECTION_SHORT, getColumnIndex gives -1 and the defaults stay: a null date and
      // DICTIONARY.
      int index = c.getColumnIndex(Contract.COLUMN_CREATED);
      if (index >= 0) {
        wr.createDate = new Date(c.getLong(index));
      }

      index = c.getColumnIndex(Contract.COLUMN_SOURCE);
      if (index >= 0) {
        // The source is stored as a WordSource ordinal, the same encoding the parcel uses.
        wr.source = WordSource.values()[c.getInt(index)];
      }

      return wr;
    }

    public static WordRecord toSearchWord(final Cursor cursor) {
      if (cursor == null) {
          throw new IllegalArgumentException("Cursor must be not null.");
      }
      // Both id and word id come from the suggestion _ID. The cursor must already be positioned on
      // a row.
      return new WordRecord(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)),
          cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
    }
  }

  /**
   * Defines word record data structure.
   *
   */
  public static final class Contract {

    /*
     * Columns
     */

    /** Column ID. */
    public static final String COLUMN_ID = "_id";

    /** Real word ID. */
    public static final String COLUMN_WORD_ID = "word_id";
    /** Word value. */
    public static final String COLUMN_WORD = "word_value";

    /** Create date for this word record. */
    public static final String COLUMN_CREATED = "word_created";

    /** Source of record adding. */
    public static final String COLUMN_SOURCE = "word_source";

    /*
     * Tables
     */

    /** Common search history table name. */
    public static final String SEARCH_HISTORY_TABLE = "search_history";
    /** Favorites table. */
    public static final String FAVORITE_TABLE = "search_favorites";


    /*
     * Prepared data for tables.
     */

    public static final String[] PROJECTION = new String[] {
      COLUMN_ID, COLUMN_WORD_ID, COLUMN_WORD, COLUMN_CREATED, COLUMN_SOURCE
    };

    /**
     * Without the created and source columns, records built by Factory keep a null date and
     * DICTIONARY as their source.
     */
    public static final String[] PROJECTION_SHORT = new String[] {
      COLUMN_ID, COLUMN_WORD_ID, COLUMN_WORD
    };

  }

  /**
   * Where the word is from.
   */
  public enum WordSource {

    /** From dictionary. */
    DICTIONARY(false),

    /** From Thesaurus. */
    THESAURUS(true),

    /** From both sources. */
    BOTH(true);

    /** True if this source can be used for Thesaurus. */
    private final boolean inThesaurusMode;

    /** Constructor. */
    private WordSource(final boolean inThesaurusMode) {
      // Only DICTIONARY is false. THESAURUS and BOTH are both usable in thesaurus mode.
      this.inThesaurusMode = inThesaurusMode;
    }

    /** @return true if this source can be used for Thesaurus */
    public final boolean isInThesaurusMode() {
      return inThesaurusMode;
    }
  }
}
