package com.belvetec.ang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import com.belvetec.ang.util.MmkvManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start of the app off a device (the README's start command, not one of the tests): the
 * launcher opens in Robolectric, with the stub file host serving stubs/payloads, and the screens
 * it reaches, the servers it stored and the message it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    Activity splash = AppRun.launch();
    System.out.println("launched: " + splash.getClass().getName());
    // Limited to one real minute by runUntil.
    AppRun.runUntil(splash::isFinishing, Duration.ofMillis(100));
    Intent next = shadowOf(splash).getNextStartedActivity();
    // null means the splash did not finish within that minute.
    if (next == null) {
      System.out.println("the splash is still waiting for the server list");
      return;
    }
    for (String guid : MmkvManager.INSTANCE.decodeServerList()) {
      System.out.println("stored server: " + MmkvManager.INSTANCE.decodeServerConfig(guid));
    }
    // Robolectric does not start the next activity itself, so it is opened here.
    Activity screen = AppRun.open(next);
    System.out.println("screen: " + screen.getClass().getName());
    // The message may arrive after the network answers, so its dialog is waited for too.
    AppRun.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, Duration.ofMillis(100));
    AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
    if (message != null) {
      System.out.println("message: " + AppRun.texts(shadowOf(message).getView()));
    }
  }
}
