/*
 * Hosts the visible licence-check fragment and closes once the check succeeds. onCreate inflates
 * the layout and passes the fragment a callback whose hideLoading marks the licence as checked on
 * the application and finishes. The back key is swallowed, so the user cannot leave this screen
 * before then.
 */
package com.jalbenor.dictionary.activity.license;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.util.ViewCallbacks;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.a.c;

public class LicencingActivity extends c {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_licencing);
    ((LicensingFragment)getSupportFragmentManager().findFragmentById(R.id.license_fragment)).onItemSelected(new ViewCallbacks() {
      @Override
      public void showLoading() { }
      @Override
      public void hideLoading() {
        ((JalbeNorDictionary)getApplication()).markLicenseChecked();
        finish();
      }
      @Override
      public void showError() { }
    });
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) { return true; }
    return super.onKeyDown(keyCode, event);
  }

}
