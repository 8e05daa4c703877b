/*
 * Tests the message fetched when the main screen opens. Each test writes the message file into a
 * temporary folder served by the stub file host, opens MainActivity, and inspects the dialogs and
 * toasts Robolectric recorded. Whether a dialog appears depends on the message's count, its flag
 * and whether it can be read.
 */
package com.belvetec.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.belvetec.ang.ui.MainActivity;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import stubs.FileHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Path of the message file under the served folder; the app's request must resolve to it, or the
   * host answers 404.
   */
  private static final String MESSAGE = "example-owner/example-repo/main/message";

  @Rule public TemporaryFolder host = new TemporaryFolder();

  @Before
  public void serveFromTemporaryFolderAndFetchAtOnce() throws Exception {
    // The host reads this property on each request, so this test's folder is served even if an
    // earlier test started the host.
    System.setProperty("stubhost.root", host.getRoot().getPath());
    FileHost.start();
    // The message is fetched while the screen opens, so each test sees its whole outcome.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  private void serve(String body) throws Exception {
    Path file = host.getRoot().toPath().resolve(MESSAGE);
    Files.createDirectories(file.getParent());
    Files.write(file, body.getBytes(StandardCharsets.UTF_8));
  }

  /** A message as the remote message reads it: its JSON, AES-encrypted with its key, in Base64. */
  private void serveMessage(String id, String showTime, String show) throws Exception {
    JSONObject message = new JSONObject().put("MessageID", id).put("ShowTime", showTime).put("Show", show)
        .put("TopStr", "!").put("Title", "Welcome").put("Description", "New servers are online.")
        .put("Button", "Open").put("Link", "https://example.com/news").put("Cancellable", "true")
        .put("Color", "#1565C0").put("ColorBackGround", "#FFFFFF").put("ColorTitle", "#0D47A1")
        .put("ColorMessage", "#212121").put("ColorBtn", "#FFFFFF");
    // Plain "AES" takes the provider's default mode and padding, which the app's decryption must
    // match to read the message.
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE,
        new SecretKeySpec("AES_KEY_PLACEHOLDER_32_BYTES_000".getBytes(StandardCharsets.UTF_8), "AES"));
    // The body is Base64 text of the ciphertext.
    serve(Base64.getEncoder().encodeToString(cipher.doFinal(message.toString().getBytes(StandardCharsets.UTF_8))));
  }

  private static Activity openMainScreen() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void servedMessageIsShownAndItsButtonOpensTheLink() throws Exception {
    serveMessage("1", "3", "on");
    Activity main = openMainScreen();

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    View content = shadowOf(dialog).getView();
    // Texts in view order: TopStr, Title, Description, then the Button label.
    assertEquals(Arrays.asList("!", "Welcome", "New servers are online.", "Open"), AppRun.texts(content));

    // The content's first child is a column; its child at index 3, after the three texts, is the
    // button.
    ViewGroup column = (ViewGroup) ((ViewGroup) content).getChildAt(0);
    column.getChildAt(3).performClick();
    Intent opened = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://example.com/news", opened.getDataString());
  }

  @Test
  public void messageIsShownUntilItsCountReachesShowTimeAndOnlyWhenOn() throws Exception {
    serveMessage("7", "2", "on");
    // Id 7 with ShowTime 2 is opened three times: the first two openings show it and the third
    // does not, so there are two dialogs.
    for (int i = 0; i < 3; i++) {
      openMainScreen();
    }
    assertEquals(2, ShadowDialog.getShownDialogs().size());

    // A new id with Show off adds none, so the count stays at 2.
    serveMessage("8", "2", "off");
    openMainScreen();
    assertEquals(2, ShadowDialog.getShownDialogs().size());

    // Nor does a ShowTime that is not a number.
    serveMessage("9", "twice", "on");
    openMainScreen();
    assertEquals(2, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void payloadThatDoesNotDecryptShowsToastAndNoDialog() throws Exception {
    // Plain text is not Base64 ciphertext, so decryption fails and a toast is shown instead of a
    // dialog.
    serve("not an encrypted message");
    openMainScreen();

    assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    assertNotNull(ShadowToast.getTextOfLatestToast());
  }
}
