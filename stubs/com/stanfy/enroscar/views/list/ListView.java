// Stands in for the Enroscar framework (list view).
package com.stanfy.enroscar.views.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/** ListView that can keep its scroll position when its data is replaced. */
public class ListView extends android.widget.ListView {

  /** Keep the scroll position across data changes. */
  private boolean frozeScrollPosition;

  public ListView(final Context context) {
    super(context);
  }

  public ListView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /** @param froze true to keep the scroll position when the data changes */
  public void setFrozeScrollPosition(final boolean froze) {
    frozeScrollPosition = froze;
  }

  @Override
  public void setAdapter(final ListAdapter adapter) {
    final boolean keep = frozeScrollPosition && getAdapter() != null && adapter != null;
    final int position = getFirstVisiblePosition();
    final View first = getChildAt(0);
    final int top = first != null ? first.getTop() - getPaddingTop() : 0;
    super.setAdapter(adapter);
    if (keep && adapter.getCount() > 0) {
      setSelectionFromTop(Math.min(position, adapter.getCount() - 1), top);
    }
  }

  /** Clears the checked items and lays the rows out again without them. */
  public void clearSelection() {
    clearChoices();
    invalidateViews();
  }

}
