/*
 * Stand-in for the web host of the app's two fixed addresses (raw.githubusercontent.com), which is
 * not reachable here: a small file host on loopback that serves the files under the folder named
 * by the system property stubhost.root, by their path. Once started, https addresses of that host
 * are sent to it over http, so the app's own code fetches from it unchanged.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileHost {
  public static final String HOST = "raw.githubusercontent.com";

  private FileHost() {
  }

  /**
   * Starts the host once for this JVM and returns its http address. The port is kept in a system
   * property, which every class loader of the JVM sees.
   */
  public static synchronized String start() throws IOException {
    if (System.getProperty("stubhost.port") == null) {
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", FileHost::serve);
      server.start();
      System.setProperty("stubhost.port", String.valueOf(server.getAddress().getPort()));
      URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Route() : null);
    }
    return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + System.getProperty("stubhost.port");
  }

  private static void serve(HttpExchange exchange) throws IOException {
    Path file = Paths.get(System.getProperty("stubhost.root"), exchange.getRequestURI().getPath());
    byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }

  /** Sends https://raw.githubusercontent.com/PATH to this host's http://loopback:port/PATH. */
  private static final class Route extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
      // Only this host is reached, over plain http; a real https handler uses TLS and any host.
      if (!HOST.equals(url.getHost())) {
        throw new IOException("no network here, only " + HOST + " is served: " + url);
      }
      return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
          Integer.parseInt(System.getProperty("stubhost.port")), url.getFile()).openConnection();
    }
  }
}
