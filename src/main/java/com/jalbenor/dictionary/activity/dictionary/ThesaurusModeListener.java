/*
 * Keeps a phone controller reference and exposes an Otto @Subscribe method through which
 * BooleanEvent posts reach this object.
 */
package com.jalbenor.dictionary.activity.dictionary;

import com.jalbenor.dictionary.events.BooleanEvent;
import com.squareup.otto.Subscribe;

public final class ThesaurusModeListener {
  
  final DictionaryPhoneController controller;
  
  public ThesaurusModeListener(DictionaryPhoneController controller) {
    this.controller = controller;
  }
  
  @Subscribe
  public void updateThesaurusMode(final BooleanEvent event) {}
  
}
