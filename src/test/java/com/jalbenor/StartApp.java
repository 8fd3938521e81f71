package com.jalbenor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would: finds the MAIN/LAUNCHER activity through the package
 * manager, launches it, prints the visible text and writes a screenshot. Left out of the test run;
 * start it with {@code mvn -q test -Dtest=StartApp} and the options -Dqualifiers=sw600dp,
 * -Dquery=WORD (typed into the search field and submitted), -Daction=ACTION -Ddata=URI (an intent
 * sent to the running screen) and -Dshot=FILE (default target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    if (System.getProperty("qualifiers") != null) {
      RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
    }
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
    launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    @SuppressWarnings("unchecked")
    ActivityController<Activity> controller = Robolectric.buildActivity(
        (Class<Activity>) Class.forName(info.activityInfo.name), launch).setup();
    Activity activity = controller.get();
    settle();

    String query = System.getProperty("query");
    if (query != null) {
      TextView field = activity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
      field.requestFocus();
      field.setText(query);
      field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
      settle();
    }
    String action = System.getProperty("action");
    if (action != null) {
      Intent intent = new Intent(action).setClassName(info.activityInfo.packageName, info.activityInfo.name);
      if (System.getProperty("data") != null) {
        intent.setData(Uri.parse(System.getProperty("data")));
      }
      controller.newIntent(intent);
      settle();
    }

    View root = activity.getWindow().getDecorView();
    StringBuilder text = new StringBuilder();
    collectText(root, text);
    System.out.println("Screen " + activity.getClass().getSimpleName() + ":\n" + text);

    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    String shot = System.getProperty("shot", "target/screenshot.png");
    try (FileOutputStream out = new FileOutputStream(shot)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + shot);
  }

  /** Runs the main looper for two seconds of app time, so background work and delays deliver. */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
    }
  }

  private static void collectText(final View view, final StringBuilder out) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append("  ").append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectText(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
