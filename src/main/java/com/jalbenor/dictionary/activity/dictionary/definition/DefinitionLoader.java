package com.jalbenor.dictionary.activity.dictionary.definition;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.AsyncTaskLoader;

import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.model.Definition;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the definition of a word and builds its page from the template html/definition.html.
 */
final class DefinitionLoader extends AsyncTaskLoader<Definition> {

  /** Template asset. */
  static final String TEMPLATE = "html/definition.html";

  /** Template mark replaced by the dictionary part. */
  static final String DICTIONARY_MARK = "<!--DICTIONARY-->";

  /** Template mark replaced by the thesaurus part. */
  static final String THESAURUS_MARK = "<!--THESAURUS-->";

  /** Replacement for the self-closed audio links: a proper anchor with a play sign. */
  static final String AUDIO_LINK_REPLACEMENT = "$1>&#9658;</a>";

  /** Word whose definition is loaded. */
  private final WordRecord wordRecord;

  /** Loaded definition. */
  private Definition definition;

  /**
   * @param activity owning activity
   * @param wordRecord word whose definition is loaded
   */
  DefinitionLoader(final FragmentActivity activity, final WordRecord wordRecord) {
    super(activity);
    this.wordRecord = wordRecord;
  }

  @Override
  protected void onStartLoading() {
    // A loaded definition is delivered again as the same instance.
    if (definition != null) {
      deliverResult(definition);
    } else {
      forceLoad();
    }
  }

  @Override
  public void deliverResult(final Definition data) {
    definition = data;
    super.deliverResult(data);
  }

  /**
   * @return the definition with the whole page as its content, or null when the word has no
   *         definition row or the template cannot be read
   */
  @Override
  public Definition loadInBackground() {
    final Cursor cursor = getContext().getContentResolver().query(
        Data.uri().definitions(wordRecord.getWordId()), null, null, null, null);
    try {
      if (cursor == null || !cursor.moveToFirst()) {
        return null;
      }
      // Columns: id, contents, thesaurus (may be NULL).
      final String contents = cursor.getString(1);
      final String thesaurus = cursor.isNull(2) ? null : cursor.getString(2);
      final String page = readTemplate()
          .replace(DICTIONARY_MARK, withAudioLinks(contents))
          .replace(THESAURUS_MARK, thesaurus == null ? "" : withAudioLinks(thesaurus));
      return new Definition(page, thesaurus);
    } catch (final IOException e) {
      return null;
    } finally {
      CommonUtils.closeQuietly(cursor);
    }
  }

  /**
   * @param html part of a definition
   * @return the part with its self-closed audio links made proper anchors
   */
  private static String withAudioLinks(final String html) {
    return WordDefinitionFragment.AUDIO_LINK_PATTERN.matcher(html).replaceAll(AUDIO_LINK_REPLACEMENT);
  }

  /**
   * @return the page template
   * @throws IOException if the asset cannot be read
   */
  private String readTemplate() throws IOException {
    final InputStream in = getContext().getAssets().open(TEMPLATE);
    try {
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      CommonUtils.copyStream(in, out);
      return out.toString("UTF-8");
    } finally {
      in.close();
    }
  }

}
