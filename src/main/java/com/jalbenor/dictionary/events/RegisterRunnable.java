/*
 * When run, registers the captured subscriber on the shared bus; any throwable from registration
 * is swallowed.
 */
package com.jalbenor.dictionary.events;

final class RegisterRunnable implements Runnable {

	final Object subscriber;

	RegisterRunnable(Object subscriber) {
		this.subscriber = subscriber;
	}

	@Override
	public void run() {
		try {
			EventBus.bus.register(subscriber);
		} catch (Throwable ignored) {
			// Failures are ignored
		}
	}

}
