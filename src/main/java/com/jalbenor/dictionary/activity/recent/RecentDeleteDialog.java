/*
 * Confirmation dialog shown before every row of the list is deleted. When created it reads the
 * mode from its arguments and chooses the favorites or recent message. One DeleteConfirmListener
 * serves both the yes and no buttons and tells them apart by button id.
 */
package com.jalbenor.dictionary.activity.recent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.jalbenor.learners.R;

/** Recent delete confirmation dialog. */
public final class RecentDeleteDialog extends com.stanfy.enroscar.e.a_2 {

    /** Recent or favorites mode. */
    private int mode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the mode key. The action-mode callback passes on the list
        // fragment's own arguments.
        mode = getArguments().getInt("recent_favorite_mode");
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set dialog message(s)
        alertDialogBuilder.setMessage(mode == 548 ? R.string.favorite_delete_confirmation : R.string.recent_delete_confirmation);

        // create alert dialog
        DeleteConfirmListener listener = new DeleteConfirmListener(this);
        alertDialogBuilder.setPositiveButton(android.R.string.yes, listener);
        alertDialogBuilder.setNegativeButton(android.R.string.no, listener);
        return alertDialogBuilder.create();
    }
}
