package com.jalbenor.dictionary.events;

final class RegisterRunnable implements Runnable {

	final Object event;

	RegisterRunnable(Object event) {
		this.event = event;
	}

	@Override
	public void run() {
		// Any throwable is swallowed, so a failed registration passes silently.
		try {
			EventBus.bus.register(event);
		} catch (Throwable ignored) {
			// Failures are ignored
		}
	}

}
