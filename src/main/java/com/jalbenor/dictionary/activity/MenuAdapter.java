/*
 * Builds main menu rows from the parallel arrays menu_titles and menu_icons, copying their
 * resource IDs into int arrays once so the typed arrays can be recycled. Each row is a single
 * TextView with the title and its icon on the left, and the title's resource ID doubles as item
 * and stable row ID.
 */
package com.jalbenor.dictionary.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbenor.learners.R;

/**
 * This is the adapter that is responsible for showing the main menu.
 */
final class MenuAdapter extends BaseAdapter {

  /** String IDs. */
  private final int[] titleIds;
  private final int[] iconIds;
  /** Inflater used to create views. */
  private final LayoutInflater inflater;

  public MenuAdapter(final Context context) {
    TypedArray titles = context.getResources().obtainTypedArray(R.array.menu_titles);
    TypedArray icons = context.getResources().obtainTypedArray(R.array.menu_icons);

    titleIds = new int[titles.length()];
    // Icons are read at the same indexes as titles, so menu_icons needs at least as many entries;
    // an entry that is not a resource yields 0, which leaves that row without an icon.
    iconIds = new int[titleIds.length];
    for (int i = 0; i < iconIds.length; i++) {
      titleIds[i] = titles.getResourceId(i, 0);
      iconIds[i] = icons.getResourceId(i, 0);
    }
    titles.recycle();
    icons.recycle();

    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return titleIds.length;
  }

  @Override
  public Object getItem(final int position) {
    return titleIds[position];
  }

  @Override
  public long getItemId(final int position) {
    return titleIds[position];
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isEnabled(final int position) {
    return true;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View rowView = null;
    if (convertView == null) {
      rowView = inflater.inflate(R.layout.fragment_menu_item, parent, false);
    } else {
      rowView = convertView;
    }

    // The cast requires fragment_menu_item to have a TextView as its root.
    TextView text = (TextView) rowView;
    text.setText(titleIds[position]);
    text.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
    text.setTag(iconIds[position]);

    text.setClickable(false);
    text.setFocusable(false);

    return rowView;
  }
}
