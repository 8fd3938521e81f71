package com.jalbenor.dictionary.events;

import android.text.TextUtils;

/** Event that requests showing or hiding "wait" blocker */
public final class BlockingWaiterEvent {

	public final String message;
	/** Whether dialog should be hidden */
	public final boolean hide;

	public BlockingWaiterEvent(String message) {
		this.message = message;
		// A null or empty message means hide; any text shows the blocker with that text.
		this.hide = TextUtils.isEmpty(message);
	}

	public BlockingWaiterEvent() {
		// Carries no message, so this event always requests hiding.
		this(null);
	}

	@Override
	public String toString() {
		return "BlockingWaiterEvent{" +
					 "message='" + message + '\'' +
					 ", hide=" + hide +
					 '}';
	}

}
