/*
 * Wraps one static Otto bus. register and unregister act at once on the calling thread, while the
 * OnMainThread variants post a runnable to the main looper, so the action runs later on the main
 * thread.
 */
package com.jalbenor.dictionary.events;

import android.os.Handler;
import android.os.Looper;

/** EventBus that allows posting events on main thread */
public final class EventBus {

	static final com.squareup.otto.Bus bus = new com.squareup.otto.Bus();

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static com.squareup.otto.Bus getBus() {
		return bus;
	}

	/**
	 * Returns before any subscriber runs; delivery happens when the main looper reaches the
	 * runnable.
	 */
	public static void postOnMainThread(Object event) {
		mainHandler.post(new PostEventRunnable(event));
	}

	public static void registerOnMainThread(Object subscriber) {
		mainHandler.post(new RegisterRunnable(subscriber));
	}

	public static void unregisterOnMainThread(Object subscriber) {
		mainHandler.post(new UnregisterRunnable(subscriber));
	}

	public static void register(Object subscriber) {
		bus.register(subscriber);
	}

	public static void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

}
