/*
 * Shows a licence check on screen, driving a progress bar, a retry button and a store button from
 * the check's results. onStart runs doCheck on an AsyncTask, and doCheck posts the loading state
 * to the UI thread. The callback's three methods then post result updates back through
 * runOnUiThread. A ViewCallbacks listener registered through onItemSelected hears about success
 * (hideLoading), retry start (showLoading) and shown messages (showError). View fields are set in
 * onViewCreated and cleared in onDestroyView, so result updates check getView() before touching
 * them.
 */
package com.jalbenor.dictionary.activity.license;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.a.a.k;
import com.jalbenor.dictionary.activity.ManagedFragment;
import com.jalbenor.dictionary.activity.MenuItemSelectListener;
import com.jalbenor.dictionary.util.ViewCallbacks;
import com.jalbenor.learners.R;

public class LicensingFragment extends LicensingFragmentNoGui implements MenuItemSelectListener {

  /**
   * Set only by onItemSelected and otherwise null, so every use is null-checked.
   */
  ViewCallbacks listener;

  /**
   * Replaces the parent's callback, which would open LicencingActivity, so results are shown
   * inside this fragment instead.
   */
  @Override
  protected k getLicenceCheckerCallback() {
    return new k() {

      // Success path: it only logs and tells the listener through hideLoading on the UI thread,
      // leaving this fragment's views untouched.
      @Override
      public void a(final int reason) {
        Log.i("LicensingFragment", "Licence OK");
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.hideLoading();
            }
          }
        });
      }

      @Override
      public void b(final int reason) {
        Log.w("LicensingFragment", "License dontAllow: " + reason);
        // Posted to the UI thread and skipped when the view is already gone.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (getView() != null) {
              buttonsLayout.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.GONE);
              // 291: the check may be retried
              if (reason == 291) {
                playButton.setEnabled(true);
                retryButton.setEnabled(true);
                // Only retry is offered here, so the store button is hidden. Any other reason
                // falls through to the ban message with both buttons shown.
                playButton.setVisibility(View.GONE);
                messageView.setText(R.string.licence_retry);
                showContent();
                return;
              }

              playButton.setEnabled(true);
              retryButton.setEnabled(true);
              playButton.setVisibility(View.VISIBLE);
              messageView.setText(R.string.licence_ban);
              showContent();
            }
          }
        });
      }

      @Override
      public void c(final int errorCode) {
        Log.e("LicensingFragment", "License applicationError: " + errorCode);
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            if (getView() != null) {
              buttonsLayout.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.GONE);
              playButton.setEnabled(true);
              retryButton.setEnabled(true);
              playButton.setVisibility(View.VISIBLE);
              messageView.setText(R.string.licence_ban);
              showContent();
            }
          }
        });
      }

    };
  }

  /**
   * Adopts the fragment as listener only if it implements ViewCallbacks. Otherwise it returns
   * false and keeps any earlier listener.
   */
  @Override
  public final boolean onItemSelected(final ManagedFragment fragment) {
    if (fragment instanceof ViewCallbacks) {
      listener = (ViewCallbacks) fragment;
      return true;
    }
    return false;
  }

  /**
   * Left empty so the parent's onCreate does not start a check; the check starts in onStart
   * instead.
   */
  @Override
  public void doCheckOnCreate(final Context context) { }
  /**
   * Every onStart starts a fresh check off the UI thread, so returning to the screen runs it
   * again.
   */
  @Override
  public void onStart() {
    super.onStart();
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... arg0) {
        doCheck(getActivity());
        return null;
      }
    }.execute();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_license_checking, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    messageView = (TextView) view.findViewById(R.id.message);
    retryButton = view.findViewById(R.id.retry_button);
    playButton = view.findViewById(R.id.play_button);

    // Tapping retry switches to the loading state and disables both buttons, so a second tap
    // cannot start a parallel check until a result re-enables them.
    retryButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        buttonsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setEnabled(false);
        playButton.setEnabled(false);
        if (listener != null) { listener.showLoading(); }
        new AsyncTask<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void... arg0) {
            doCheck(getActivity());
            return null;
          }
        }.execute();
      }

    });

    playButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        // The store link is the market_base_url string followed directly by the package name, e.g.
        // base + "com.example.app".
        startActivity(new Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse(getResources().getString(R.string.market_base_url) + getActivity().getPackageName())));
      }

    });

    buttonsLayout = view.findViewById(R.id.licencing_buttons);
    progressBar = view.findViewById(R.id.licencing_progressbar);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The parent retains this fragment across configuration changes, so view references are
    // dropped here to avoid holding on to old views.
    retryButton = null;
    playButton = null;
    messageView = null;
  }

  TextView messageView;
  View retryButton;
  View playButton;
  View buttonsLayout, progressBar;

  @Override
  protected void doCheck(final Context context) {
    super.doCheck(context);
    // in case of GUI
    if (getView() != null) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          buttonsLayout.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);
          retryButton.setEnabled(false);
          playButton.setEnabled(false);
        }
      });

    }
  }

  /**
   * Called from result paths only after getView() was checked non-null. It reveals the root view
   * and reports the shown message to the listener.
   */
  final void showContent() {
    getView().setVisibility(View.VISIBLE);
    if (listener != null) {
      listener.showError();
    }
  }

}
