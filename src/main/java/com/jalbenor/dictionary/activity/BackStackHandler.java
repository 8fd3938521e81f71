package com.jalbenor.dictionary.activity;

import android.os.Handler;
import android.os.Message;

import com.jalbenor.dictionary.events.BlockingWaiterEvent;
import com.jalbenor.learners.R;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so queued messages and bus events do not keep it alive.
 */
final class BackStackHandler extends Handler {

	private final WeakReference<BaseActivity> activityRef;

	public BackStackHandler(BaseActivity activity) {
		this.activityRef = new WeakReference<BaseActivity>(activity);
	}

	private BaseActivity getActivity() {
		BaseActivity activity = activityRef.get();
		if (activity != null) {
			// A finishing activity is dropped for good; later messages and events are ignored.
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
				activity.b_3.d();
				break;
			case R.id.popBackStack:
				Object obj = msg.obj;
				// arg1 carries the pop flags; obj picks a pop by id, by name, or a plain pop.
				int flags = msg.arg1;
				if (obj instanceof Integer) {
					activity.b_3.a(((Integer)obj).intValue(), flags);
				} else if (obj instanceof String) {
					activity.b_3.a((String)obj, flags);
				} else {
					activity.b_3.c();
				}
				break;
		}
	}

	/**
	 * Registered on the bus in BaseActivity.onCreate; hide dismisses, otherwise the blocker is
	 * shown or its text updated.
	 */
	@com.squareup.a.i
	public void onEvent(BlockingWaiterEvent eventData) {
		BaseActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (eventData.hide) {
			BlockerDialogFragment.dismiss(activity.b_3);
		} else {
			BlockerDialogFragment.show(activity.b_3, eventData.message);
		}
	}

}
