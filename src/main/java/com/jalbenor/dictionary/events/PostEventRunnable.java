/*
 * When run, posts one captured event on the shared bus; used by postOnMainThread.
 */
package com.jalbenor.dictionary.events;

final class PostEventRunnable implements Runnable {

	final Object event;

	PostEventRunnable(Object event) {
		this.event = event;
	}

	@Override
	public void run() {
		EventBus.bus.post(event);
	}

}
