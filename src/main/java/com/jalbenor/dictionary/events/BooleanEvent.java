package com.jalbenor.dictionary.events;

// "Generic" event for setting boolean values
public final class BooleanEvent {

	public final boolean visible;
	@SuppressWarnings("FieldCanBeLocal")
	private final boolean sticky;

	/** Create a boolean event, sticky or not */
	public BooleanEvent(boolean visible, boolean sticky) {
		this.visible = visible;
		this.sticky = sticky;
	}

	/** Create a sticky boolean event */
	public BooleanEvent(boolean visible) {
		this.visible = visible;
		this.sticky = true;
	}

}
