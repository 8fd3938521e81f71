/*
 * Receives back-stack messages and blocker events for a BaseActivity while holding it only weakly.
 * handleMessage pops fragment back-stack entries chosen by the message, and onEvent, as a bus
 * subscriber, shows or dismisses the blocker dialog. Both return early once the activity is
 * collected or finishing.
 */
package com.jalbenor.dictionary.activity;

import android.os.Handler;
import android.os.Message;

import com.jalbenor.dictionary.events.BlockingWaiterEvent;
import com.jalbenor.learners.R;

import java.lang.ref.WeakReference;

final class BackStackHandler extends Handler {

	private final WeakReference<BaseActivity> activityRef;

	public BackStackHandler(BaseActivity activity) {
		this.activityRef = new WeakReference<BaseActivity>(activity);
	}

	/**
	 * Returns null when the activity was collected or is finishing. A finishing activity also
	 * clears the reference, so every later call returns null at once.
	 */
	private BaseActivity getActivity() {
		BaseActivity activity = activityRef.get();
		if (activity != null) {
			if (activity.isFinishing()) {
				activityRef.clear();
				activity = null;
			}
		}
		return activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dispatch to activity handler
		BaseActivity activity = getActivity();
		if (activity == null) { // Ignore
			return;
		}
		switch (msg.what) {
			case R.id.clearBackStack:
				activity.getSupportFragmentManager().popBackStackImmediate();
				break;
			case R.id.popBackStack:
				Object obj = msg.obj;
				int flags = msg.arg1;
				// obj picks the target: an Integer pops to that entry id, a String pops to that
				// entry name, and anything else pops the top entry. arg1 carries the pop flags.
				if (obj instanceof Integer) {
					activity.getSupportFragmentManager().popBackStack(((Integer)obj).intValue(), flags);
				} else if (obj instanceof String) {
					activity.getSupportFragmentManager().popBackStack((String)obj, flags);
				} else {
					activity.getSupportFragmentManager().popBackStack();
				}
				break;
		}
	}

	@com.squareup.otto.Subscribe
	public void onEvent(BlockingWaiterEvent eventData) {
		BaseActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (eventData.hide) {
			BlockerDialogFragment.dismiss(activity.getSupportFragmentManager());
		} else {
			BlockerDialogFragment.showBlocker(activity.getSupportFragmentManager(), eventData.message);
		}
	}

}
