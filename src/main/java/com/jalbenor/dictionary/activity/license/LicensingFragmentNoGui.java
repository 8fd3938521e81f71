/*
 * Runs a licence check with no UI, keyed by identifiers derived from the device, and opens
 * LicencingActivity when the check does not succeed. onCreate retains the fragment and calls
 * doCheckOnCreate, which runs doCheck on an AsyncTask. doCheck builds a device id, combines it
 * with SALT and the package name, and starts the check with the object from
 * getLicenceCheckerCallback. On success the application is marked as checked; the other two
 * outcomes start LicencingActivity on the UI thread. Subclasses override the callback and
 * doCheckOnCreate to change this flow.
 */
package com.jalbenor.dictionary.activity.license;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.a.a.a_2;
import com.google.android.a.a.i;
import com.google.android.a.a.k;
import com.google.android.a.a.r;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.learners.R;
import com.stanfy.enroscar.e.b;
import com.stanfy.enroscar.f.c;

import java.util.UUID;

public class LicensingFragmentNoGui extends b {

  private static final byte[] SALT = new byte[] { 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00 };

  private static final String TAG = "LicensingFragmentNoGui";

  /**
   * Protected so a subclass can swap in a callback that updates its own views. This version has
   * none, so it either records success or hands off to LicencingActivity.
   */
  protected k getLicenceCheckerCallback() {
    return new k() {

      @Override
      public void a(final int reason) {
        Log.i(TAG, "Licence OK(" + reason + ")");
        ((JalbeNorDictionary)(LicensingFragmentNoGui.this.getActivity().getApplication())).markLicenseChecked();
      }

      @Override
      public void b(final int reason) {
        Log.w(TAG, "License dontAllow: " + reason);
        // Moves the user to the visible check screen, which blocks the back key until the check
        // succeeds.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            startActivity(licenceCheckIntent(getActivity()));
          }
        });
      }

      @Override
      public void c(final int errorCode) {
        Log.e(TAG, "License applicationError: " + errorCode);
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            startActivity(licenceCheckIntent(getActivity()));
          }

        });
      }

    };
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
    doCheckOnCreate(getActivity());
  }

  /**
   * Receives the context captured in onCreate so the background work can use it for the package
   * name and error reporting.
   */
  public void doCheckOnCreate(final Context context) {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... arg0) {
        doCheck(context);
        return null;
      }
    }.execute();
  }


  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    // Returns no view, so this fragment needs no layout.
    return null;
  }

  /**
   * Concatenates ANDROID_ID, Build.SERIAL and a name-based UUID of the joined build fields, so the
   * same device yields the same id each time.
   */
  private String getDeviceId() {
      String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
      String buildParams = mergeStrings(Build.BOARD, Build.BRAND, Build.CPU_ABI, Build.DEVICE, Build.DISPLAY,
        Build.HOST, Build.ID, Build.MANUFACTURER, Build.MODEL,Build.PRODUCT, Build.TAGS, Build.TYPE,
        Build.USER);
      String uidStr = UUID.nameUUIDFromBytes(buildParams.getBytes(c.a)).toString();
      return mergeStrings(androidId, Build.SERIAL, uidStr);
  }

  /**
   * Joins without separators and replaces each null with "mw-dictionary" rather than appending
   * "null". For example, ("a", null, "b") gives "amw-dictionaryb".
   */
  private static String mergeStrings(final String ...strings) {
    StringBuilder mergedStrings = new StringBuilder();
    for(String str: strings) {
      if(str == null) {
        str = "mw-dictionary";
      }
      mergedStrings.append(str);
    }
    return mergedStrings.toString();
  }

  /**
   * Any exception while building the id or starting the check is logged and sent to MWStatsManager
   * instead of propagating. A failure before the check starts therefore produces no callback
   * result.
   */
  protected void doCheck(final Context context) {
    try {
      String deviceId = getDeviceId();
      a_2 obfuscator = new a_2(SALT, context.getPackageName(), deviceId);
      com.google.android.a.a.r policy = new r(context, obfuscator);
      new i(
        getActivity(), policy, getString(R.string.licence_base64_public_key)
      ).a(getLicenceCheckerCallback());
    } catch (Exception e) {
      Log.e(TAG, "License error", e);
      MWStatsManager.error(context, TAG, e);
    }
  }

  /**
   * Target of both non-success paths in the callback above.
   */
  static Intent licenceCheckIntent(final Context context) {
    return new Intent(context, LicencingActivity.class);
  }

}
