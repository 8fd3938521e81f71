package com.jalbenor.dictionary.activity;

import com.jalbenor.dictionary.activity.dictionary.DictionaryBase;

/** Empty non-responding dictionary controller implementation */
public class DictionaryControllerFakeImpl extends DictionaryBase implements BackHandler {

	/* Not doing anything here */

	@Override
	public final boolean handleBack() {
		// Returning false leaves Back unhandled, so the caller falls through to its own handling.
		return false;
	}

}
