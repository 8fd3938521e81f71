/*
 * Drives the contextual action bar shown while rows of the recent or favorites list are checked.
 * It inflates the edit menu, sends the delete and select-all items to the owning fragment, and
 * clears the fragment's action-mode state when the mode ends. Delete either opens a confirmation
 * dialog when every row is checked, or deletes the checked rows at once. Select-all checks every
 * row, or unchecks them all if all are already checked. The callback reads and writes the
 * fragment's listView and actionMode fields, and each menu branch first checks that the list
 * exists.
 */
package com.jalbenor.dictionary.activity.recent;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;

/** Contextual menu callback. */
final class ActionModeCallback implements ActionMode.Callback {
    /** Owner fragment. */
    final RecentFavoritesFragment owner;

    /**
     * Initializes callback with given owner.
     * @param owner fragment holding the list
     */
    ActionModeCallback(final RecentFavoritesFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        mode.getMenuInflater().inflate(R.menu.context_menu_edit_list, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false tells the framework the menu was not changed, so nothing is redrawn
        // here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                if (owner.listView == null) {
                    UiUtils.showToast(owner.getActivity(), R.string.recent_error_while_deleting);
                }else{
                    long[] checked = owner.listView.getCheckedItemIds();
                    if (checked != null) {
                        // Only a full selection asks for confirmation: 5 rows with 5 checked ids
                        // open the dialog, while 3 of 5 are deleted at once. The dialog gets the
                        // fragment's own arguments, so it sees the same mode key.
                        if (owner.listView.getCount() == checked.length) {

                            RecentDeleteDialog dialog = new RecentDeleteDialog();
                            dialog.setArguments(owner.getArguments());
                            dialog.show(owner.getActivity().getSupportFragmentManager(), "recent-delete-confirmation");

                            // EVENT >>
                            JalbeNorDictionary.getStatsManager(owner.getActivity())
                                    .event((548 == owner.mode ? "Favorites" : "Recent") + " - Delete - All");
                        } else {
                            owner.deleteMarked();

                            // EVENT >>
                            JalbeNorDictionary.getStatsManager(owner.getActivity())
                                    .event((548 == owner.mode ? "Favorites" : "Recent") + " - Delete - Marked");
                        }
                    }
                }

                break;
            case R.id.menu_select_all:
                if (owner.listView != null) {
                    long[] checked = owner.listView.getCheckedItemIds();
                    ListAdapter adapter = owner.listView.getAdapter();

                    // toggle select mode
                    boolean select = checked == null || owner.listView.getCount() != checked.length;

                    // Multi-choice mode must be on first, because setItemChecked keeps no checked
                    // state in no-choice mode.
                    owner.enableMultiSelect();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        owner.listView.setItemChecked(i, select);
                    }
                }
                break;
            default:
                // Any other item ends the mode and is reported as unhandled.
                mode.finish();
                res = false;
        }
        return res;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        // Clearing the field lets the fragment's updateActionMode start a new mode the next time a
        // row is checked.
        owner.actionMode = null;
        if (owner.listView != null) {
            // The choice-mode reset is posted to the list, so it runs after this callback returns
            // rather than during it.
            owner.listView.post(owner.clearChoiceModeTask);
        }
    }

}
