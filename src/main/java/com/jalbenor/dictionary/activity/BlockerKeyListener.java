package com.jalbenor.dictionary.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true for every key, leaving dismissal to BlockerDialogFragment.dismiss alone.
 */
final class BlockerKeyListener implements DialogInterface.OnKeyListener {

	final BlockerDialogFragment fragment;

	BlockerKeyListener(BlockerDialogFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consume all keys, so the back button does not dismiss the blocker
		return true;
	}

}
