/*
 * Plays a pronunciation clip for a fragment by turning a pronunciation name into a remote mp3
 * path, preparing a MediaPlayer asynchronously and starting it once it is prepared. The
 * mediaPlayer field and the handler are shared by play and stop. play first releases any earlier
 * player, so one player is held at a time. Missing network, player errors, thrown exceptions and
 * completion all end in stop, which releases players, clears the field and posts the callback to
 * the UI thread. Completion reaches stop after a one-second delay.
 */
package com.jalbenor.dictionary.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.learners.R;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Pronunciation player. 
 */
public final class PronunciationPlayer {

  /** Parent fragment. */
  final Fragment fragment;

  /** Handler for delayed actions. */
  final Handler handler = new Handler();

  /** Current media player. */
  public MediaPlayer mediaPlayer;

  /** Constructor. */
  public PronunciationPlayer(final Fragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Actually plays pronunciation.
   * @param pronunciation name of pronunciation
   * @param runnable callback that fires after playback
   */
  public final void play(final String pronunciation, final Runnable runnable) {
    // Checked before any player work, so with no network the caller's callback still runs through
    // stop and a toast is shown.
    if (!CommonUtils.isNetworkAvailable(fragment.getActivity())) {
      stop(null, runnable);
      showNetworkError();
      return;
    }
    final String pronunciationUrl;

    // An empty or null name leaves the URL null, and nothing is appended.
    if (pronunciation != null && pronunciation.length() != 0) {
      final StringBuilder sb = new StringBuilder("http://media.dictionary.example/audio/prons/en/us/mp3/");

      // add folder for pronunciation
      if (pronunciation.startsWith("bix")) {
        sb.append("bix/");
      } else if (pronunciation.startsWith("gg")) {
        sb.append("gg/");
      } else {
        if (Pattern.matches("\\d+.*", pronunciation)) {
          sb.append("number/");
        } else {
          // Other names use their first character as the folder, e.g. "apple01" gives
          // ".../a/apple01.mp3", while "3d001" matched above gives ".../number/3d001.mp3".
          sb.append(pronunciation.charAt(0));
          sb.append('/');
        }
      }

      sb.append(pronunciation);

      sb.append(".mp3");
      pronunciationUrl = sb.toString();
    } else {
      pronunciationUrl = null;
    }


    try {
      // Drops a pending delayed stop from earlier playback so it cannot release the player created
      // below.
      handler.removeCallbacksAndMessages(null);
      release(mediaPlayer);

      mediaPlayer = new MediaPlayer();

      // set up listeners for Callback
      mediaPlayer.setOnErrorListener(new OnErrorListener() {
        @Override
        public boolean onError(final MediaPlayer mp, final int what, final int extra) {
          if (what == MediaPlayer.MEDIA_ERROR_IO) {
            showNetworkError();
          }
          // Returning true marks the error handled, so MediaPlayer does not also invoke the
          // completion listener for it.
          stop(mp, runnable);
          return true;
        }
      });
      mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
        @Override
        public void onCompletion(final MediaPlayer mp) {
          // Stops the field's player rather than mp; a newer play call removes this pending
          // callback first, so the two do not mix.
          handler.postDelayed(new Runnable() {
            public void run() {
              stop(mediaPlayer, runnable);
            };
          }, 1000); 
        }
      });
      mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
          try {
            // Runs only after prepareAsync below finishes; starting earlier would fail on an
            // unprepared player.
            mp.start();
          } catch (Throwable t) {
            JalbeNorDictionary.getStatsManager(fragment.getActivity()).error("Problem with pronunciation playback " + pronunciationUrl, t);
            stop(mp, runnable);
          }
        }
      });
      // Listeners are attached before the data source and preparation, so no prepared or error
      // event is missed.
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(fragment.getActivity(), Uri.parse(pronunciationUrl));
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      JalbeNorDictionary.getStatsManager(fragment.getActivity()).error("IOException during pronunciation playback " + pronunciationUrl, e);
      // An I/O failure also shows the network toast; other exceptions are only reported.
      stop(mediaPlayer, runnable);
      showNetworkError();
    } catch (Exception e) {
      JalbeNorDictionary.getStatsManager(fragment.getActivity()).error("Problem with pronunciation playback " + pronunciationUrl, e);
      stop(mediaPlayer, runnable);
    }
  }

  /**
   * Releases media player.
   * @param player the player instance
   */
  public static void release(final MediaPlayer player) {
    // A null player is ignored, and each step has its own try so a failed stop or reset still lets
    // release run.
    if (player != null) {
      try {
        // stop it
        if (player.isPlaying()) {
          player.stop();
        }
      } catch (Throwable ignored) {
      }

      try {
        player.reset();
      } catch (Throwable ignored) {
      }

      try {
        player.release();
      } catch (Throwable ignored) {
      }
    }
  }

  /**
   * Stops player.
   * @param mp current player
   * @param runnable listener
   */
  public final synchronized void stop(final MediaPlayer mp, final Runnable runnable) {
    handler.removeCallbacksAndMessages(null);
    if (mp != null) {
      release(mp);
    }
    // Skips the field when it is the same player just released, avoiding a second release.
    if (mediaPlayer != mp && mediaPlayer != null) {
      release(mediaPlayer);
    }
    mediaPlayer = null;

    if (runnable != null) {
      runOnUiThread(runnable);
    }
  }

  /**
   * Shows error notification.
   */
  final void showNetworkError() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final Context context = fragment.getActivity();
        final String msg = fragment.getString(R.string.error_network);
        try {
          Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
          // do nothing
        }
      }
    });
  }

  /** @param runnable UI thread action */
  private void runOnUiThread(final Runnable runnable) {
    final Activity activity = fragment.getActivity();  
    // With a detached fragment the action is dropped, including the playback callback passed to
    // stop.
    if (activity == null) {
      return;
    }
    activity.runOnUiThread(runnable);
  }

}
