package com.jalbenor.dictionary.activity.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalbenor.dictionary.data.strategy.AllWordsStrategy;
import com.jalbenor.learners.R;

/**
 * An adapter used to display complete words list.
 * See {@link AllWordsStrategy}.
 */
final class AlphabeticIndexAdapter extends CursorAdapter implements SectionIndexer {

  /** A layout inflater that is used to create row views. */
  private LayoutInflater inflater;
  /**
   * Section labels from R.array.alphabet; their order must match the section numbers
   * AllWordsStrategy uses.
   */
  private final String[] sections;

  /**
   * Creates an adapter.
   *
   * @param context a context
   */
  public AlphabeticIndexAdapter(final Context context) {
    super(context, null, false);
    sections = context.getResources().getStringArray(R.array.alphabet);
  }

  @Override
  public void bindView(final View view, final Context context,
      final Cursor cursor) {
    TextView txt = (TextView) view.findViewById(R.id.alphabetic_list_text);
    // Column 1 holds the word text, the same column DictionaryFragment reads on click.
    txt.setText(cursor.getString(1));
  }

  @Override
  public View newView(final Context context,
      final Cursor cursor, final ViewGroup parent) {

    // The inflater is created once and reused for every row.
    if (inflater == null) {
      inflater = LayoutInflater.from(context);
    }
    return inflater.inflate(R.layout.fragment_alphabetic_list_row, parent, false);
  }

  @Override
  public Object[] getSections() {
    return sections;
  }

  @Override
  public int getPositionForSection(final int sectionIndex) {
    // Both mappings come from AllWordsStrategy, so the cursor rows must be in the order it
    // expects.
    return AllWordsStrategy.positionForSection(sectionIndex);
  }

  @Override
  public int getSectionForPosition(final int position) {
    return AllWordsStrategy.sectionForPosition(position);
  }
}
