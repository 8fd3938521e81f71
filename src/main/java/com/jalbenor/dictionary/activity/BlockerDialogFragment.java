/*
 * Shows and hides a single non-cancelable progress dialog tagged "blocker" in a fragment manager.
 * A repeated show updates the message of the dialog already present.
 */
package com.jalbenor.dictionary.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public final class BlockerDialogFragment extends DialogFragment {

	/**
	 * Only one blocker exists per manager: when the tag is found, no new dialog is made and only
	 * the message of its ProgressDialog is updated.
	 */
	public static BlockerDialogFragment showBlocker(FragmentManager fm, String message) {
		BlockerDialogFragment f = (BlockerDialogFragment)fm.findFragmentByTag("blocker");
		if (f == null) {
			f = new BlockerDialogFragment();
			Bundle options = new Bundle(1);
			options.putString("message", message);
			f.setArguments(options);
			f.setCancelable(false);
			f.show(fm, "blocker");
			// Added at once, so a show that follows before the transaction runs finds it by its tag.
			fm.executePendingTransactions();
		} else {
			final Dialog dialog = f.getDialog();
			if (dialog != null && dialog instanceof ProgressDialog) {
				((ProgressDialog)dialog).setMessage(message);
			}
		}
		return f;
	}

	public static void dismiss(FragmentManager fm) {
		BlockerDialogFragment f = (BlockerDialogFragment)fm.findFragmentByTag("blocker");
		if (f != null) {
			f.dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog ignores outside touches and cancel requests, and its key listener consumes
		// every key, so only dismiss removes it.
		ProgressDialog dialog = new ProgressDialog(getActivity());

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMessage(getArguments().getString("message"));
		dialog.setIndeterminate(true);
		dialog.setOnKeyListener(new BlockerKeyListener(this));

		return dialog;
	}
}
