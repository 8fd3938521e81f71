/*
 * Supplies one WordDefinitionFragment per search-history record to the word pager, with the record
 * passed in its arguments. It also keeps a map from position to the fragments the pager currently
 * holds, so the pager fragment and its page listener can reach the live page. On a data change,
 * pages are dropped and rebuilt rather than kept at their positions.
 */
package com.jalbenor.dictionary.activity.dictionary.wordpager;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jalbenor.dictionary.activity.dictionary.definition.WordDefinitionFragment;
import com.jalbenor.dictionary.model.WordRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WordPagerAdapter extends FixedFragmentStatePagerAdapter {

    private final List<WordRecord> words;
    private final SparseArray<WordDefinitionFragment> fragmentsByPosition;

    public WordPagerAdapter(final FragmentManager fm, final List<WordRecord> records) {
        super(fm);
        // Copied, so later changes to the caller's list cannot shift what each position shows.
        words = Collections.unmodifiableList(new ArrayList<WordRecord>(records));
        fragmentsByPosition = new SparseArray<WordDefinitionFragment>();
    }

    @Override
    public final Fragment getItem(final int position) {
        final Fragment fragment = new WordDefinitionFragment();
        final Bundle args = new Bundle(1);
        args.putParcelable("word_definition_value", words.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    public final WordDefinitionFragment getFragmentAt(final int position) {
        return fragmentsByPosition.get(position);
    }

    @Override
    public final int getCount() {
        return words.size();
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        return words.get(position).getWord();
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final WordDefinitionFragment fragment = (WordDefinitionFragment) super.instantiateItem(container, position);
        // Recorded on every instantiate and removed in destroyItem, so getFragmentAt answers null
        // for any page the pager has let go.
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getItemPosition(final Object object) {
        // Reporting every item as gone makes the pager destroy and recreate all pages when told
        // its data changed, instead of keeping old fragments by position.
        return POSITION_NONE;
    }

}
