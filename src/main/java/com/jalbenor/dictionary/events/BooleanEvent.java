package com.jalbenor.dictionary.events;

// "Generic" event for setting boolean values
public final class BooleanEvent {

	public final boolean visible;
	@SuppressWarnings("FieldCanBeLocal")
	private final boolean sticky;

	/** Create a non-sticky boolean event */
	public BooleanEvent(boolean visible, byte marker) {
		// The marker argument only selects this non-sticky overload; its value is ignored.
		this.visible = visible;
		this.sticky = false;
	}

	/** Create a sticky boolean event */
	public BooleanEvent(boolean visible) {
		this.visible = visible;
		this.sticky = true;
	}

}
