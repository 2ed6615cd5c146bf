/*
 * Reads the system property on every call, so setting or clearing it affects all later calls.
 */
package app.spi;

/**
 * Points the company's server hosts at another address for runs and tests: when the system
 * property "osmose.server" is set (e.g. "http://127.0.0.1:8080/"), "https://api.example/api/v7/"
 * becomes "http://127.0.0.1:8080/api.example/api/v7/"; unset, every URL stays as written.
 */
public final class ServerAddress {

  public static final String PROPERTY = "osmose.server";

  private ServerAddress() {}

  public static String of(String url) {
    String server = System.getProperty(PROPERTY);
    if (server == null || server.isEmpty() || url == null) return url;
    // A missing slash is added to the server value, and only a leading letters-then-:// scheme is
    // stripped, so a URL without one is appended whole.
    return (server.endsWith("/") ? server : server + "/") + url.replaceFirst("^[a-zA-Z]+://", "");
  }
}
