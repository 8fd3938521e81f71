/*
 * Inflates the static about layout without a parent and returns the view that UiUtils.wrapInDialog
 * builds from it, the fragment's dialog, zero padding and true.
 */
package com.jalbenor.dictionary.activity.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;

/**
 * Fragment for the about page.
 */
public final class AboutMwFragment extends com.stanfy.enroscar.e.a_2 {

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_about_mw, null);
    return UiUtils.wrapInDialog(getDialog(), v, 0, true);
  }
}
