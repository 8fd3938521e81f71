package com.jalbenor.dictionary.activity;

/** Back handler interface for fragments that can handle the Back key */
public interface BackHandler extends ManagedFragment {

	/* Returns true if handled */
	boolean handleBack();

}
