package com.jalbenor.dictionary;

import android.os.Looper;

import com.jalbenor.dictionary.data.cursor.InMemoryJavaCursor;
import com.jalbenor.dictionary.data.cursor.InMemoryNativeCursor;
import com.jalbenor.dictionary.events.EventBus;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: runs the main looper while background work finishes, and
 * clears what outlives one test in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

  @After
  public void clearStaticState() throws Exception {
    // The bus is static: the next test's application registers the same producer again.
    for (String name : new String[] {"handlersByType", "producersByType"}) {
      Field field = Bus.class.getDeclaredField(name);
      field.setAccessible(true);
      ((Map<?, ?>) field.get(EventBus.getBus())).clear();
    }
    InMemoryJavaCursor.destroy();
    InMemoryNativeCursor.destroy();
  }

  /** Runs the main looper, moving app time on, until the condition holds (10 s at most). */
  public static void waitFor(final Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.call()) {
        return;
      }
      Thread.sleep(50);
    }
    assertTrue("condition not met in time", condition.call());
  }

  /** Runs the main looper for a second of app time while background work goes on. */
  public static void settle() throws Exception {
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }
}
