package com.jalbenor.dictionary.events;

final class UnregisterRunnable implements Runnable {

	final Object event;

	UnregisterRunnable(Object event) {
		this.event = event;
	}

	@Override
	public void run() {
		// Any throwable is swallowed, so a failed unregister cannot crash the main thread.
		try {
			EventBus.bus.unregister(event);
		} catch (Throwable ignored) {
			// Failures are ignored
		}
	}

}
