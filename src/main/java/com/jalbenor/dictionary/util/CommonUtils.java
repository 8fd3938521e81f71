package com.jalbenor.dictionary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalbenor.learners.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common utils.
 */
public final class CommonUtils {

	/**
	 * Copies one stream to another.
	 * 
	 * @param is  input stream
	 * @param os  output stream
	 * @throws IOException  I/O exception
	 */
	public static void copyStream(final InputStream is, final OutputStream os)
			throws IOException {
		int size = 1024;
		byte[] bytes = new byte[size];

		int count = -1;
		// The loop stops at the first read returning 0 or -1. Neither stream is closed or flushed
		// here.
		while ((count = is.read(bytes)) > 0) {
			os.write(bytes, 0, count);
		}
	}

	/**
	 * Checks whether network is available.
	 * 
	 * @param c
	 *            any context
	 * @return true if network has connection
	 */
	public static boolean isNetworkAvailable(final Context c) {
		if (c == null) {
			// A null context counts as connected, so callers go ahead instead of showing a network
			// error.
			return true;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Checks current orientation.
	 * 
	 * @param context
	 *            Android context
	 * @return true if this application runs on landscape, false otherwise
	 */
	public static boolean isLandscape(final Context context) {
		return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
	}

	/**
	 * Checks if current device is tablet.
	 * 
	 * @param context
	 *            Android context
	 * @return true if device is tablet
	 */
	public static boolean isTablet(final Context context) {
		return context.getResources().getBoolean(R.bool.is_device_tablet);
	}

	/**
	 * Checks whether the search view lives in the action bar instead of the search panel.
	 * 
	 * @param activity current activity
	 * @return true for the action bar search
	 */
	public static boolean isSearchInActionBar(final FragmentActivity activity) {
		return activity.getResources().getBoolean(R.bool.search_in_action_bar);
	}

	/**
	 * Checks whether voice search can be used: a speech recognizer is installed and the network
	 * is available.
	 * 
	 * @param activity current activity
	 * @return true if voice search is available
	 */
	public static boolean isVoiceSearchAvailable(final FragmentActivity activity) {
		return isNetworkAvailable(activity) && !activity.getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
	}

	/**
	 * Set background drawable (according to platform version).
	 * 
	 * @param view view
	 * @param background new background drawable
	 */
	@SuppressLint("NewApi")
	public static void setBackground(final View view, final Drawable background) {
		// View.setBackground exists only from API 16, so older platforms use the deprecated
		// setter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}
	
	/**
	 * Close cursor without exception.
	 * 
	 * @param c
	 *            input cursor or null
	 */
	public static void closeQuietly(final Cursor c) {
		if (c != null) {
			try {
				c.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}
	
	/**
	 * @return memory currently used by your application in Mbytes
	 */
	public static long usedMemoryMb() {
		long res = -1;
		try {
			Runtime info = Runtime.getRuntime();
			long free = info.freeMemory();
			long total = info.totalMemory();
			
			res = total - free;
		} catch (Exception e) {
		}
		// Integer division truncates: 52,428,800 bytes used gives 50. If the query fails, -1 /
		// 1,048,576 gives 0.
		return res / (1024 * 1024);
	}
	
	/**
	 * Save data into preference.
	 * 
	 * @param context
	 *            Android context
	 * @param value
	 *            value of key
	 * @param key
	 *            name key
	 */
	public static void putBooleanPreference(final Context context,
			final String key, boolean value) {
		// commit writes synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(
				context).edit().putBoolean(key, value).commit();
	}

}
