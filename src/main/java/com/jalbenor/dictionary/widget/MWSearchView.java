/*
 * Builds the search panel in code as a horizontal, vertically centered row: a search view that
 * takes the width the switcher leaves, then a checkable layout holding a "Thesaurus" label
 * centered in it. Both children are made once in the constructor and handed out by the two
 * getters, so other code reaches them there.
 */
package com.jalbenor.dictionary.widget;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stanfy.enroscar.views.CheckableRelativeLayout;

/**
 * Search panel: a search view and the dictionary/thesaurus switcher beside it.
 */
public class MWSearchView extends LinearLayout {

  /** Search view. */
  private final SearchView searchView;

  /** Dictionary/thesaurus switcher. */
  private final CheckableRelativeLayout dictThesaurusSwitcher;

  /**
   * @param context context
   */
  public MWSearchView(final Context context) {
    // Delegates with no attributes, so both constructors build the same children.
    this(context, null);
  }

  /**
   * @param context context
   * @param attrs attributes
   */
  public MWSearchView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);

    searchView = new SearchView(context);
    // Keeps the query field expanded from the start instead of collapsed to a search icon.
    searchView.setIconifiedByDefault(false);
    // Width 0 with weight 1 gives the search view all the row width left once the switcher has
    // measured at its content size.
    addView(searchView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

    dictThesaurusSwitcher = new CheckableRelativeLayout(context);
    final TextView label = new TextView(context);
    label.setText("Thesaurus");
    final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Centers the label inside the switcher, whatever size the switcher gets.
    labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    dictThesaurusSwitcher.addView(label, labelParams);
    addView(dictThesaurusSwitcher, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * @return the search view
   */
  public SearchView getSearchView() {
    return searchView;
  }

  /**
   * @return the dictionary/thesaurus switcher
   */
  public CheckableRelativeLayout getDictThesaurusSwitcher() {
    return dictThesaurusSwitcher;
  }

}
