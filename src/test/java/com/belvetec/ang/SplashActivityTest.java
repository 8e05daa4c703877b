/*
 * Launches the app from its manifest and checks the splash. It fetches a server list from the stub
 * file host, stores it through MmkvManager and opens the main or privacy screen. Each test writes
 * the host's answers into a fresh temporary folder. Further tests cover repeated or unreadable
 * answers, a silent host, a stored web service link and the ad open delay.
 */
package com.belvetec.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import com.belvetec.ang.ui.Bralavio;
import com.belvetec.ang.ui.MainActivity;
import com.belvetec.ang.ui.PrivacyActivity;
import com.belvetec.ang.util.MmkvManager;
import com.belvetec.ang.util.ServerConfig;
import com.belvetec.ang.util.Utils;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.FileHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  /**
   * Path under the served folder at which the list is fetched unless a web service link is stored.
   */
  private static final String SERVERS = "example-user/example-repo/main/servers";

  @Rule public TemporaryFolder host = new TemporaryFolder();

  @Before
  public void serveFromTemporaryFolder() {
    // The host reads this property on each request, so this test's folder is served even when an
    // earlier test started the host.
    System.setProperty("stubhost.root", host.getRoot().getPath());
  }

  /** Serves the web service's answer: Base64 of a JSON array of {Iso, Data}. */
  private void serveServers(String path, String... isoAndData) throws Exception {
    JSONArray servers = new JSONArray();
    // Arguments alternate country and data, so ("de", a, "nl", b) gives two entries; an odd count
    // fails at isoAndData[i + 1].
    for (int i = 0; i < isoAndData.length; i += 2) {
      servers.put(new JSONObject().put("Iso", isoAndData[i]).put("Data", isoAndData[i + 1]));
    }
    serve(path, new JSONObject().put("EncodedData", base64(servers.toString())).toString());
  }

  private void serve(String path, String body) throws Exception {
    Path file = host.getRoot().toPath().resolve(path);
    Files.createDirectories(file.getParent());
    Files.write(file, body.getBytes(StandardCharsets.UTF_8));
  }

  private static String base64(String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  /** Launches the app and runs it until the splash moves on; returns the screen it opened. */
  private static Intent launchUntilSplashLeaves() throws Exception {
    Activity splash = AppRun.launch();
    // Steps of 100 ms move the looper clock for delayed splash work, while the real sleeps in
    // runUntil let network answers arrive.
    AppRun.runUntil(splash::isFinishing, Duration.ofMillis(100));
    assertTrue("the splash moved on", splash.isFinishing());
    return shadowOf(splash).getNextStartedActivity();
  }

  private static List<ServerConfig> storedServers() {
    List<ServerConfig> servers = new ArrayList<>();
    for (String guid : MmkvManager.INSTANCE.decodeServerList()) {
      servers.add(MmkvManager.INSTANCE.decodeServerConfig(guid));
    }
    return servers;
  }

  /**
   * One entry per server, such as "de vless DE-1 true", joined by ", " for order-sensitive
   * asserts.
   */
  private static String describe(List<ServerConfig> servers) {
    return servers.stream()
        .map(s -> s.getLocation() + " " + s.getProtocol() + " " + s.getRemarks() + " " + s.isFree())
        .collect(Collectors.joining(", "));
  }

  @Test
  public void servedServerListIsStoredThenMainScreenOpens() throws Exception {
    // A vmess link names itself by "ps" in its Base64 JSON, so this server's remark is DE-2.
    String vmess = "vmess://" + base64(new JSONObject().put("ps", "DE-2").put("add", "de2.example.com").toString());
    // The de data is plain text with two links. The nl data is Base64 of a trojan link and a line
    // that is not a link, which is dropped, and #NL%201 decodes to "NL 1".
    serveServers(SERVERS,
        "de", "vless://id@de1.example.com:443?security=tls#DE-1\n" + vmess,
        "nl", base64("trojan://secret@nl1.example.com:443#NL%201\nnot a link"));

    Intent next = launchUntilSplashLeaves();

    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("de vless DE-1 true, de vmess DE-2 true, nl trojan NL 1 true", describe(storedServers()));
  }

  @Test
  public void samePayloadKeepsTheListAndNewPayloadReplacesIt() throws Exception {
    serveServers(SERVERS, "de", "vless://id@de1.example.com:443#DE-1", "nl", "ss://YWVzOnA@nl1.example.com:8388#NL-1");
    launchUntilSplashLeaves();
    List<String> first = MmkvManager.INSTANCE.decodeServerList();

    launchUntilSplashLeaves();
    // The same answer again leaves the guids unchanged, so nothing was imported a second time.
    assertEquals(first, MmkvManager.INSTANCE.decodeServerList());

    serveServers(SERVERS, "fr", "socks://dXNlcjpwYXNz@fr1.example.com:1080#FR-1");
    launchUntilSplashLeaves();
    assertEquals("fr socks FR-1 true", describe(storedServers()));
  }

  @Test
  public void failedOrUnreadableAnswersKeepTheStoredListAndMoveOn() throws Exception {
    serveServers(SERVERS, "de", "vless://id@de1.example.com:443#DE-1");
    launchUntilSplashLeaves();

    // First Base64 that is not a JSON array, then an object without EncodedData, then a 404 once
    // the file is deleted. After each one the splash still moves on and the one stored server is
    // kept.
    serve(SERVERS, new JSONObject().put("EncodedData", base64("not a server list")).toString());
    assertEquals(MainActivity.class.getName(), launchUntilSplashLeaves().getComponent().getClassName());
    serve(SERVERS, "{}");
    launchUntilSplashLeaves();
    Files.delete(host.getRoot().toPath().resolve(SERVERS));
    launchUntilSplashLeaves();
    assertEquals("de vless DE-1 true", describe(storedServers()));
  }

  @Test
  public void withNoAnswerSplashWaitsAndStopsVpnServiceOnTenthCheck() throws Exception {
    // A host that takes the request and never answers keeps it pending.
    ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    // Port 0 gave a free port. The stored link is used instead of the default address, so the
    // request goes to the silent socket.
    Bralavio.setWebServiceLink(settings(),
        "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort() + "/servers");
    Activity splash = AppRun.launch();
    assertEquals("V-1.3(Plus)", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
    assertFalse(((AppCompatActivity) splash).getSupportActionBar().isShowing());

    // Nine seconds of looper time bring no stop request. The tenth brings exactly one, carrying
    // MSG_STATE_STOP, while the splash keeps waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    assertTrue(stopRequests().isEmpty());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    List<Intent> stops = stopRequests();
    assertEquals(1, stops.size());
    assertEquals(Utils.MSG_STATE_STOP, stops.get(0).getIntExtra("key", 0));
    assertFalse(splash.isFinishing());
    silent.close();
  }

  private static List<Intent> stopRequests() {
    return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .filter(intent -> Utils.BROADCAST_ACTION_SERVICE.equals(intent.getAction()))
        .collect(Collectors.toList());
  }

  private static SharedPreferences settings() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  @Test
  public void privacyNotAcceptedOpensPrivacyScreen() throws Exception {
    // With acceptance cleared, a good list still leads to the privacy screen, not the main one.
    Bralavio.setPrivacyAccepted(settings(), false);
    serveServers(SERVERS, "de", "vless://id@de1.example.com:443#DE-1");

    assertEquals(PrivacyActivity.class.getName(), launchUntilSplashLeaves().getComponent().getClassName());
  }

  @Test
  public void storedWebServiceLinkIsTheAddressRequested() throws Exception {
    serveServers("other/servers", "fr", "vless://id@fr1.example.com:443#FR-1");
    // start returns the loopback http address, so this link skips the https routing and fetches
    // other/servers directly.
    Bralavio.setWebServiceLink(settings(), FileHost.start() + "/other/servers");

    launchUntilSplashLeaves();
    assertEquals("fr vless FR-1 true", describe(storedServers()));
  }

  @Test
  public void withAdBeforeConnectSplashWaitsTheOpenDelayThenOpensMainScreen() throws Exception {
    SharedPreferences settings = settings();
    settings.edit().putBoolean("first_run", false).commit();
    // With these settings the splash waits out its open delay; the stub ad SDK answers each load
    // with no fill.
    Bralavio.setAdBeforeConnect(settings, true);
    Bralavio.setAdsEnabled(settings, true);
    Bralavio.setNativeAdsEnabled(settings, true);
    Bralavio.setFullAdsEnabled(settings, true);
    Bralavio.setOpenDelay(settings, 3000);
    serveServers(SERVERS, "de", "vless://id@de1.example.com:443#DE-1");

    Activity splash = AppRun.launch();
    // Waits until previous_configs is written; a step of zero runs due work without moving the
    // clock.
    AppRun.runUntil(() -> settings.contains("previous_configs"), Duration.ZERO);
    // 2900 ms is short of the 3000 ms delay, so the splash stays. Another 200 ms passes the delay
    // and the main screen opens.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertFalse(splash.isFinishing());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertTrue(splash.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }
}
