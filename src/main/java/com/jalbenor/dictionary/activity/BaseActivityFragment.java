package com.jalbenor.dictionary.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseActivityFragment extends com.stanfy.enroscar.e.b implements ManagedFragment {

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    // This fragment has no visible UI.
    View v = new View(getActivity());
    v.setVisibility(View.GONE);
    return v;
  }

  /** Returns the activity as a base host class. */
  public BaseActivity getBaseActivity() {
    // Throws ClassCastException if the host is not a BaseActivity, and returns null while the
    // fragment is detached.
    return (BaseActivity) getActivity();
  }
}
