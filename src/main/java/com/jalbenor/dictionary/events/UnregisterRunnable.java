/*
 * When run, unregisters the captured subscriber from the shared bus; any throwable is swallowed,
 * so failures never reach the main looper.
 */
package com.jalbenor.dictionary.events;

final class UnregisterRunnable implements Runnable {

	final Object subscriber;

	UnregisterRunnable(Object subscriber) {
		this.subscriber = subscriber;
	}

	@Override
	public void run() {
		try {
			EventBus.bus.unregister(subscriber);
		} catch (Throwable ignored) {
			// Failures are ignored
		}
	}

}
