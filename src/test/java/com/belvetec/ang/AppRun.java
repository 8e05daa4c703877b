package com.belvetec.ang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.FileHost;

/** Runs the app as its manifest starts it, with its web host played by the stub file host. */
final class AppRun {
  private AppRun() {
  }

  /** Opens the activity that the manifest names as the launcher. */
  static Activity launch() throws Exception {
    // Started first, so raw.githubusercontent.com addresses are answered during launch.
    FileHost.start();
    Context app = RuntimeEnvironment.getApplication();
    // The launcher intent from the manifest, so the test enters the app as a device does.
    return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
  }

  /** Opens the activity that an intent names, as the system would. */
  static Activity open(Intent intent) throws Exception {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start, postCreate, resume and makes the activity visible.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /**
   * Runs the main looper, moving its clock on by step each round, until done or a real minute
   * has passed; answers from the network arrive on other threads meanwhile.
   */
  static void runUntil(BooleanSupplier done, Duration step) throws InterruptedException {
    // The limit uses the real clock, because looper time only moves by step each round.
    long end = System.currentTimeMillis() + 60_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(step);
      // Gives threads waiting on the network real time; moving the looper clock alone does not.
      Thread.sleep(10);
    }
  }

  /** The texts of every TextView in a view tree, in order. */
  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    // A Button is a TextView, so its label is collected here too.
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }
}
