package com.jalbenor.dictionary.activity.recent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.views.CheckableRelativeLayout;

import java.util.List;

/** List adapter for recent and favorites list. */
final class RecentListAdapter extends ArrayAdapter<WordRecord> {

    /** Current fragment. */
    private final RecentFavoritesFragment fragment;
    /** Layout inflater. */
    private LayoutInflater inflater;

    /**
     * Creates new adapter that will inflate R.layout.fragment_recent_favorites_list_row layout.
     *
     * @param fragment owner fragment
     * @param objects  word records list
     */
    public RecentListAdapter(final RecentFavoritesFragment fragment, final List<WordRecord> objects) {
        super(fragment.getActivity(), R.layout.fragment_recent_favorites_list_row, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View ret;

        // Rows are recycled, so tag and listeners are reset on every bind to point at the current
        // position.
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(fragment.getActivity());
            }
            ret = inflater.inflate(R.layout.fragment_recent_favorites_list_row, parent, false);
        } else {
            ret = convertView;
        }

        final CheckBox check = (CheckBox) ret.findViewById(R.id.recent_row_checkbox);
        // The fragment unboxes this tag as an Integer in onCheckedChanged.
        check.setTag(position); // holds real position to handle multiselect
        // Checkbox changes, including those mirrored from the row by CheckBoxSyncListener, reach
        // the fragment.
        check.setOnCheckedChangeListener(fragment);

        // The row layout's root must be a CheckableRelativeLayout, or this cast throws
        // ClassCastException.
        final CheckableRelativeLayout row = (CheckableRelativeLayout) ret;
        row.setOnCheckedChangeListener(new CheckBoxSyncListener(check));
        final WordRecord record = getItem(position);
        final TextView name = (TextView) ret.findViewById(android.R.id.text1);

        // update word row
        name.setText(record.getWord());

        // the favorites icons are hidden in every mode
        View entryHolder = ret.findViewById(R.id.recent_row_favorites);
        entryHolder.setVisibility(View.GONE);
        return ret;
    }

    @Override
    public boolean hasStableIds() {
        // Needed for getCheckedItemIds in the fragment and ActionModeCallback; ArrayAdapter ids
        // are positions.
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

}
