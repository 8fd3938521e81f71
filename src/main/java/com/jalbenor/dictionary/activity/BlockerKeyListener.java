package com.jalbenor.dictionary.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true for every key, leaving dismissal to BlockerDialogFragment.dismiss alone.
 */
final class BlockerKeyListener implements DialogInterface.OnKeyListener {

	final BlockerDialogFragment dialog;

	BlockerKeyListener(BlockerDialogFragment fragment) {
		this.dialog = fragment;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consume all keys, so the back button does not dismiss the blocker
		return true;
	}

}
