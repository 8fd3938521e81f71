// Stand-in for the Word-of-the-Day feed server: serves one feed file over HTTP on this machine only.
package com.jalbenor.feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves a feed file's bytes as text/xml for a GET of any path, on localhost.
 */
public final class FeedServer {

  /** The HTTP server. */
  private final HttpServer server;

  private FeedServer(final HttpServer server) {
    this.server = server;
  }

  /**
   * Starts serving.
   * @param port port on localhost
   * @param feed feed file, read anew for each request
   * @return the running server
   * @throws IOException if the port cannot be bound
   */
  public static FeedServer start(final int port, final File feed) throws IOException {
    final HttpServer server = HttpServer.create(
        new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(final HttpExchange exchange) throws IOException {
        try {
          if (!"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
          }
          final byte[] body = Files.readAllBytes(feed.toPath());
          exchange.getResponseHeaders().set("Content-Type", "text/xml");
          exchange.sendResponseHeaders(200, body.length);
          final OutputStream out = exchange.getResponseBody();
          out.write(body);
        } finally {
          exchange.close();
        }
      }
    });
    server.start();
    return new FeedServer(server);
  }

  /** Stops serving. */
  public void stop() {
    server.stop(0);
  }

  /**
   * Serves until the process is ended.
   * @param args port and feed file
   * @throws IOException if the port cannot be bound
   */
  public static void main(final String[] args) throws IOException {
    final int port = Integer.parseInt(args[0]);
    final File feed = new File(args[1]);
    start(port, feed);
    System.out.println("Serving " + feed + " at http://localhost:" + port + "/");
  }

}
