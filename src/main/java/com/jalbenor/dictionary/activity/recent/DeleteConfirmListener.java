/*
 * Handles both buttons of the delete-all confirmation dialog. The positive button looks up the
 * fragment now in the content container and asks it to delete its checked rows. If that fragment
 * is missing or of another type, an error toast is shown instead. Both buttons dismiss the dialog,
 * and any other button id does nothing.
 */
package com.jalbenor.dictionary.activity.recent;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;

/**
 * Delete alert confirm button listener.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final RecentDeleteDialog dialog;

    DeleteConfirmListener(final RecentDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The fragment is looked up at click time, because the listener holds only the
                // dialog.
                Fragment recentFragment = dialog.getActivity().getSupportFragmentManager().findFragmentById(R.id.content_container);
                if (recentFragment != null && recentFragment instanceof RecentFavoritesFragment) {
                    ((RecentFavoritesFragment) recentFragment).deleteMarked();
                } else {
                    UiUtils.showToast(dialog.getActivity(), R.string.recent_error_while_deleting);
                }
                dialogInterface.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                break;
        }
    }
}
