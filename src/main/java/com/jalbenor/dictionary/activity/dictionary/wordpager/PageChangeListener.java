/*
 * Reacts to the word pager settling on a page. It updates the owning fragment's current word and
 * logs a forward or back swipe event, judged against the page seen before. It then tells the page
 * fragment it is shown and clears the application's largeHeapEnabled flag. It reads the fragment's
 * package-private lastOpenedPage and adapter fields directly.
 */
package com.jalbenor.dictionary.activity.dictionary.wordpager;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.BaseActivity;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.dictionary.util.MWStatsManager.Event;
import com.jalbenor.dictionary.widget.SafeViewPager.OnPageChangeListener;

final class PageChangeListener implements OnPageChangeListener {

    final WordPagerFragment fragment;

    PageChangeListener(final WordPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(final int position) {
        // The page shown before, also when a load opened it; -1 means no page seen yet, so that
        // selection logs no swipe.
        final int lastPosition = fragment.lastOpenedPage;
        // Must run after lastPosition is read, because showWord overwrites lastOpenedPage with the
        // new position; selecting the same position logs neither event.
        fragment.showWord(position);
        if (lastPosition != -1) {
            if (position > lastPosition) {
                MWStatsManager.event(fragment.getActivity(), Event.HistorySwipeFwd);
            } else if (position < lastPosition) {
                MWStatsManager.event(fragment.getActivity(), Event.HistorySwipeBack);
            }
        }

        // The adapter only knows fragments the pager has instantiated, so a page not yet built
        // gives null here and is skipped.
        if (fragment.adapter.getFragmentAt(position) != null) {
            fragment.adapter.getFragmentAt(position).onPageShown();
        }
        final BaseActivity activity = ((BaseActivity) fragment.getActivity());
        ((JalbeNorDictionary) activity.getApplication()).largeHeapEnabled = false;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

}
