package com.jalbenor.dictionary.activity;

/**
 * Implement this method if you want to respond to selection
 * of menu items.
 */
public interface MenuItemSelectListener {

  /**
   * Called when menu item is selected.
   *
   * @param nextFragment the selected fragment
   */
  boolean onItemSelected(ManagedFragment nextFragment);
}
