package com.jalbenor.dictionary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.WrapperListAdapter;

import com.jalbenor.dictionary.util.DensityUtils;
import com.stanfy.enroscar.views.list.ListView;

/**
 * Draws the section labels of a list's section indexer from top to bottom, highlights the
 * current one and scrolls the list to a touched section.
 */
public class IndexView extends View {

  /** Largest label text size in dp. */
  private static final int TEXT_SIZE = 14;

  /** The list whose adapter gives the sections. */
  private ListView listView;

  /** Highlighted section. */
  private int currentSection;

  /** Label paint. */
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /** Largest label text size in pixels. */
  private final int maxTextSize;

  /** Label color of the current section. */
  private final int currentColor;

  /**
   * @param context context
   */
  public IndexView(final Context context) {
    this(context, null);
  }

  /**
   * @param context context
   * @param attrs attributes
   */
  public IndexView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    paint.setTextAlign(Paint.Align.CENTER);
    maxTextSize = DensityUtils.dpToPx(TEXT_SIZE, context);
    currentColor = context.getResources().getColor(android.R.color.holo_blue_dark);
  }

  /**
   * @param listView the list whose adapter gives the sections
   */
  public void setListView(final ListView listView) {
    this.listView = listView;
    invalidate();
  }

  /**
   * Highlights a section.
   * @param section section index
   * @param scrollList {@code true} to scroll the list to the first position of the section
   */
  public void setCurrentSection(final int section, final boolean scrollList) {
    currentSection = section;
    invalidate();
    final SectionIndexer indexer = getIndexer();
    if (scrollList && indexer != null) {
      listView.setSelection(listView.getHeaderViewsCount() + indexer.getPositionForSection(section));
    }
  }

  /**
   * Scrolls the list to a position and highlights the section of that position.
   * @param position position in the adapter's data
   */
  public void goToListItem(final int position) {
    listView.setSelection(listView.getHeaderViewsCount() + position);
    final SectionIndexer indexer = getIndexer();
    if (indexer != null) {
      currentSection = indexer.getSectionForPosition(position);
      invalidate();
    }
  }

  /**
   * @return the section indexer of the list's adapter, or {@code null}
   */
  private SectionIndexer getIndexer() {
    if (listView == null) {
      return null;
    }
    ListAdapter adapter = listView.getAdapter();
    if (adapter instanceof WrapperListAdapter) {
      adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
    }
    return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
  }

  /**
   * @return the section labels, empty when there is no indexer
   */
  private Object[] getSections() {
    final SectionIndexer indexer = getIndexer();
    final Object[] sections = indexer == null ? null : indexer.getSections();
    return sections == null ? new Object[0] : sections;
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    final Object[] sections = getSections();
    if (sections.length == 0) {
      return;
    }
    final float slot = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
    paint.setTextSize(Math.min(maxTextSize, slot * 0.9f));
    final float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    final float baseline = slot / 2 - (paint.ascent() + paint.descent()) / 2;
    for (int i = 0; i < sections.length; i++) {
      final boolean current = i == currentSection;
      paint.setColor(current ? currentColor : Color.GRAY);
      paint.setFakeBoldText(current);
      canvas.drawText(String.valueOf(sections[i]), x, getPaddingTop() + slot * i + baseline, paint);
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    final int action = event.getActionMasked();
    if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
      return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
    final int count = getSections().length;
    final int height = getHeight() - getPaddingTop() - getPaddingBottom();
    if (count == 0 || height <= 0) {
      return true;
    }
    final int section = (int) ((event.getY() - getPaddingTop()) * count / height);
    final int touched = Math.max(0, Math.min(count - 1, section));
    // A move within the same label does not scroll again
    if (action == MotionEvent.ACTION_DOWN || touched != currentSection) {
      setCurrentSection(touched, true);
    }
    return true;
  }

}
