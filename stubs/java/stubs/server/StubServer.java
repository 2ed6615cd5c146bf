/*
 * Stand-in for the company's servers, which cannot be had here: the content API
 * (https://api.example/api/v7/ and its OAuth token endpoint), the quote, photo-upload and
 * analytics-trigger services of app/configurator/ApiEndpoint.kt, the SPI partner's login and
 * project import, the web quote form (forms.example), plain pages for the app's web view
 * (pages.example), and the files (JSON dumps, pictures, 3D models) that the app downloads.
 *
 * It listens on 127.0.0.1 only. The app reaches it through the system property "osmose.server"
 * (read by app.spi.ServerAddress): set to this server's url(), "https://api.example/api/v7/"
 * becomes url() + "api.example/api/v7/", so the first path segment here is always the host that
 * the app's code names. Start it with main() (README) or, in tests, with shared().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Answers HTTP requests on the loopback address through the JDK's HttpServer, with one daemon
 * thread per request from a cached pool. handle() records each request as "METHOD /path" before
 * anything else, then blocks it if hold() names part of its path and the passing count is used up,
 * until hold() or release() changes that. It then takes the first path segment as the host,
 * folding "-dev.example" into ".example", and passes the rest to that host's handler. Handlers end
 * early by throwing Reply: a String body goes out as HTML, any other body as JSON, and a
 * RuntimeException becomes a 500 JSON error. The ContentData, Accounts and Received objects, the
 * request log and the x-api-key map are shared by all handler threads.
 */
public final class StubServer {

  /** The system property that points the app's hosts at a server (app.spi.ServerAddress). */
  public static final String PROPERTY = "osmose.server";

  /** The x-api-key values the services expect by default (see setApiKey). */
  public static final String QUOTE_KEY = "stand-in-quote-key";
  public static final String PHOTO_UPLOAD_KEY = "stand-in-photo-upload-key";
  public static final String ANALYTICS_KEY = "stand-in-analytics-key";

  private static StubServer shared;

  private final HttpServer http;
  private final String url;
  private final ContentData data;
  private final Accounts accounts;
  private final Received received = new Received();
  private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
  private final Object held = new Object();
  private String heldPathPart;
  private int heldAfter;
  private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  private final Map<String, String> apiKeys = new java.util.concurrent.ConcurrentHashMap<>(Map.of(
      "quote.example", QUOTE_KEY, "photo-upload.example", PHOTO_UPLOAD_KEY,
      "analytics.example", ANALYTICS_KEY));

  private StubServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    data = new ContentData(url);
    accounts = new Accounts(data.catalogIds());
    http.createContext("/", this::handle);
    http.setExecutor(Executors.newCachedThreadPool(runnable -> {
      Thread thread = new Thread(runnable, "stub-server");
      thread.setDaemon(true);
      return thread;
    }));
  }

  /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
  public static StubServer start(int port) throws IOException {
    StubServer server = new StubServer(port);
    server.http.start();
    return server;
  }

  /**
   * One server for the whole test JVM, started on a free port at first use, with the property
   * "osmose.server" set to it (before the app builds its clients).
   */
  public static synchronized StubServer shared() {
    if (shared == null) {
      try {
        shared = start(0);
      } catch (IOException e) {
        throw new IllegalStateException("Cannot start the server stand-in", e);
      }
      System.setProperty(PROPERTY, shared.url());
    }
    return shared;
  }

  public void stop() {
    http.stop(0);
  }

  /** "http://127.0.0.1:PORT/". */
  public String url() {
    return url;
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public ContentData data() {
    return data;
  }

  public Accounts accounts() {
    return accounts;
  }

  public Received received() {
    return received;
  }

  /** Changes the x-api-key that a service host ("quote.example", "photo-upload.example",
   *  "analytics.example") expects, e.g. to the value the app's resources hold. */
  public void setApiKey(String host, String key) {
    apiKeys.put(host, key);
  }

  /** "METHOD /host/path" of every request so far. */
  public List<String> requests() {
    synchronized (requests) {
      return new ArrayList<>(requests);
    }
  }

  /**
   * Lets the next {@code passing} requests whose path holds the given part through and keeps those
   * after them waiting until release(), as a stalled network would, so that a test can look at a
   * download half-way.
   */
  public void hold(String pathPart, int passing) {
    synchronized (held) {
      heldPathPart = pathPart;
      heldAfter = passing;
      held.notifyAll();
    }
  }

  /** Lets the held requests, and all after them, through. */
  public void release() {
    hold(null, 0);
  }

  public static void main(String[] args) throws Exception {
    StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Server stand-in at " + server.url());
    System.out.println("Point the app at it with -D" + PROPERTY + "=" + server.url());
    for (Accounts.User user : server.accounts.users()) {
      System.out.println("  user " + user.login + " / " + user.password);
    }
    Thread.currentThread().join();
  }

  // region routing ==============================================================================

  private static final class Reply extends Exception {
    final int status;
    final Object body;

    Reply(int status, Object body) {
      super(null, null, false, false);
      this.status = status;
      this.body = body;
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getPath();
      requests.add(method + " " + path);
      waitIfHeld(path);
      String[] parts = path.substring(1).split("/", 2);
      String host = parts[0].replace("-dev.example", ".example");
      String rest = "/" + (parts.length > 1 ? parts[1] : "");
      Map<String, List<String>> params = query(exchange.getRequestURI().getRawQuery());
      byte[] body = exchange.getRequestBody().readAllBytes();
      switch (host) {
        case "api.example":
          api(exchange, method, rest, params, body);
          break;
        case "files.example":
          files(exchange, method, rest);
          break;
        case "quote.example":
          quote(exchange, method, rest, body);
          break;
        case "photo-upload.example":
          photoUpload(exchange, method, rest, body);
          break;
        case "analytics.example":
          analytics(exchange, method, rest, body);
          break;
        case "spi.example":
          spi(exchange, method, rest, params, body);
          break;
        case "forms.example":
          webForm(exchange, method, rest, params, body);
          break;
        case "pages.example":
          page(method, rest);
          break;
        default:
          throw new Reply(404, error("Unknown host " + host));
      }
    } catch (Reply reply) {
      if (reply.body instanceof String) {
        send(exchange, reply.status, "text/html; charset=utf-8",
            ((String) reply.body).getBytes(StandardCharsets.UTF_8));
      } else {
        json(exchange, reply.status, reply.body);
      }
    } catch (RuntimeException e) {
      json(exchange, 500, error(String.valueOf(e)));
    } finally {
      exchange.close();
    }
  }

  private void waitIfHeld(String path) {
    synchronized (held) {
      try {
        while (isHeld(path) && heldAfter <= 0) {
          held.wait();
        }
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      if (isHeld(path)) heldAfter--;
    }
  }

  private boolean isHeld(String path) {
    return heldPathPart != null && path.contains(heldPathPart);
  }

  // endregion

  // region api.example ==========================================================================

  private void api(HttpExchange exchange, String method, String path,
      Map<String, List<String>> params, byte[] body) throws IOException, Reply {
    if (path.equals("/oauth/v2/token") || path.equals("/api/v7/oauth/v2/token")) {
      token(exchange, merge(params, form(exchange, body)));
      return;
    }
    if (!path.startsWith("/api/v7/")) throw new Reply(404, error("Not found"));
    String call = path.substring("/api/v7/".length());
    if (call.equals("time/current.json")) {
      expect(method, "GET");
      json(exchange, 200, map("date", System.currentTimeMillis()));
      return;
    }
    Accounts.User user = accounts.bearer(exchange.getRequestHeaders().getFirst("Authorization"));
    if (user == null) throw new Reply(401, map("error", "invalid_token",
        "error_description", "The access token is missing, unknown or expired."));
    if (method.equals("POST")) params = merge(params, form(exchange, body));
    String application = first(params, "application");
    if (application == null || application.isEmpty()) {
      throw new Reply(400, error("application is required"));
    }
    switch (call) {
      case "user_info.json":
        expect(method, "GET");
        json(exchange, 200, userInfo(user));
        return;
      case "catalog_accesses.json": {
        expect(method, "GET");
        List<Object> accesses = new ArrayList<>();
        if (user.accessNames.isEmpty()) {
          accesses.add(map("name", user.name, "photo_url", null, "user_id", ""));
        }
        for (Map.Entry<String, String> access : user.accessNames.entrySet()) {
          accesses.add(map("name", access.getValue(), "photo_url", null, "user_id", access.getKey()));
        }
        json(exchange, 200, accesses);
        return;
      }
      case "jsons.json": {
        expect(method, "GET");
        String access = first(params, "user_id");
        if (access != null && !access.isEmpty() && !user.accessCatalogs.containsKey(access)) {
          throw new Reply(403, error("No catalogue access " + access + " for this user"));
        }
        String scope = user.id + "/" + (access == null || access.isEmpty() ? "_" : access);
        List<Object> files = new ArrayList<>();
        for (String endpoint : ContentData.ENDPOINTS) {
          byte[] content = gson.toJson(data.list(endpoint, user.catalogs(access), 0))
              .getBytes(StandardCharsets.UTF_8);
          files.add(map("endpoint", endpoint,
              "file_url", url + "files.example/jsons/" + scope + "/" + endpoint + ".json",
              "file_size", content.length));
        }
        json(exchange, 200, files);
        return;
      }
      case "version/current.json":
        expect(method, "GET");
        json(exchange, 200, data.version(Boolean.parseBoolean(first(params, "refresh"))));
        return;
      case "security":
        expect(method, "POST");
        received.addDownloadEvent(user.login, application);
        json(exchange, 200, map("success", true));
        return;
      default:
    }
    if (call.endsWith("/diff.json")) {
      expect(method, "GET");
      String endpoint = endpoint(call, "/diff.json");
      json(exchange, 200, data.list(endpoint, user.catalogs(null), date(params)));
    } else if (call.endsWith("/to_remove.json")) {
      expect(method, "POST");
      String endpoint = endpoint(call, "/to_remove.json");
      List<Long> ids = new ArrayList<>();
      for (String id : params.getOrDefault("ids[]", List.of())) {
        try {
          ids.add(Long.parseLong(id));
        } catch (NumberFormatException e) {
          throw new Reply(400, error("Bad id " + id));
        }
      }
      json(exchange, 200, map("ids", data.removedAmong(endpoint, ids, date(params))));
    } else {
      throw new Reply(404, error("Not found"));
    }
  }

  /** OAuth2 token endpoint: grant_type password (username, password) or refresh_token. */
  private void token(HttpExchange exchange, Map<String, List<String>> params)
      throws IOException, Reply {
    String clientId = first(params, "client_id");
    if (clientId != null && (!Accounts.CLIENT_ID.equals(clientId)
        || !Accounts.CLIENT_SECRET.equals(first(params, "client_secret")))) {
      throw new Reply(400, map("error", "invalid_client",
          "error_description", "The client credentials are invalid"));
    }
    String grant = first(params, "grant_type");
    Accounts.User user;
    if ("password".equals(grant) || grant == null) {
      user = accounts.check(first(params, "username"), first(params, "password"));
      if (user == null) throw new Reply(400, map("error", "invalid_grant",
          "error_description", "Invalid username and password combination"));
    } else if ("refresh_token".equals(grant)) {
      user = accounts.useRefreshToken(first(params, "refresh_token"));
      if (user == null) throw new Reply(400, map("error", "invalid_grant",
          "error_description", "Invalid refresh token"));
    } else {
      throw new Reply(400, map("error", "unsupported_grant_type"));
    }
    String[] tokens = accounts.issue(user);
    json(exchange, 200, map("access_token", tokens[0], "token_type", "bearer",
        "expires_in", (accounts.tokenLifetimeMillis() + 999) / 1000, "refresh_token", tokens[1]));
  }

  private Map<String, Object> userInfo(Accounts.User user) {
    List<Object> catalogs = new ArrayList<>();
    for (Long catalog : user.catalogs(null)) {
      catalogs.add(map("catalog_id", catalog, "external_server_url", url + "quote.example/prod",
          "external_server_login", user.externalLogin,
          "external_server_password", user.externalPassword,
          "store_code", "STORE" + user.id, "site_code", "SITE" + user.id,
          "display_sales_coefficient", false));
    }
    return map("user", map("id", user.id, "login", user.login, "name", user.name,
        "email", user.login + "@duvivier.example", "language", "fr", "catalogs", catalogs));
  }

  private String endpoint(String call, String suffix) throws Reply {
    String endpoint = call.substring(0, call.length() - suffix.length());
    if (!data.has(endpoint)) throw new Reply(404, error("Unknown endpoint " + endpoint));
    return endpoint;
  }

  private static long date(Map<String, List<String>> params) throws Reply {
    String date = first(params, "last_update_date");
    try {
      return date == null || date.isEmpty() ? 0 : Long.parseLong(date);
    } catch (NumberFormatException e) {
      throw new Reply(400, error("Bad last_update_date " + date));
    }
  }

  // endregion

  // region files.example ========================================================================

  private void files(HttpExchange exchange, String method, String path) throws IOException, Reply {
    expect(method, "GET");
    if (path.startsWith("/pictures/") && path.endsWith(".png")) {
      byte[] png = data.pictureFile(path.substring("/pictures/".length(), path.length() - 4));
      if (png == null) throw new Reply(404, error("No picture"));
      send(exchange, 200, "image/png", png);
    } else if (path.startsWith("/models/") && path.endsWith(".bm3")) {
      byte[] model = data.modelFile(path.substring("/models/".length(), path.length() - 4));
      if (model == null) throw new Reply(404, error("No model"));
      send(exchange, 200, "application/zip", model);
    } else if (path.startsWith("/models/") && path.endsWith(".g3dj")) {
      byte[] shade = data.shadeFile(path.substring("/models/".length(), path.length() - 5));
      if (shade == null) throw new Reply(404, error("No shade"));
      send(exchange, 200, "application/json", shade);
    } else if (path.startsWith("/models/") && data.file(path.substring("/models/".length())) != null) {
      send(exchange, 200, "application/octet-stream", data.file(path.substring("/models/".length())));
    } else if (path.startsWith("/videos/video-") && path.endsWith(".mp4")) {
      send(exchange, 200, "video/mp4", PlaceholderArt.mp4());
    } else if (path.startsWith("/jsons/") && path.endsWith(".json")) {
      // /jsons/<user id>/<access or _>/<endpoint>.json
      String[] parts = path.substring("/jsons/".length(), path.length() - 5).split("/", 3);
      if (parts.length < 3 || !data.has(parts[2])) throw new Reply(404, error("No such file"));
      Accounts.User user = null;
      for (Accounts.User candidate : accounts.users()) {
        if (String.valueOf(candidate.id).equals(parts[0])) user = candidate;
      }
      if (user == null) throw new Reply(404, error("No such file"));
      Set<Long> catalogs = user.catalogs("_".equals(parts[1]) ? null : parts[1]);
      json(exchange, 200, data.list(parts[2], catalogs, 0));
    } else {
      throw new Reply(404, error("Not found"));
    }
  }

  // endregion

  // region quote, photo upload, analytics =======================================================

  private void quote(HttpExchange exchange, String method, String path, byte[] body)
      throws IOException, Reply {
    if (method.equals("GET") && path.startsWith("/quotes/")) {
      String id = path.substring("/quotes/".length());
      Map<String, Object> quote = received.quote(id);
      if (quote == null) throw new Reply(404, "<html><body>Unknown quote</body></html>");
      StringBuilder html = new StringBuilder("<html><body><h1>Quote ").append(escape(id))
          .append("</h1><p>").append(escape(String.valueOf(quote.get("user_mail")))).append("</p><ul>");
      Object projects = quote.get("projects");
      if (projects instanceof List) {
        for (Object project : (List<?>) projects) {
          if (project instanceof Map) {
            html.append("<li>").append(escape(String.valueOf(((Map<?, ?>) project).get("project_name"))))
                .append("</li>");
          }
        }
      }
      throw new Reply(200, html.append("</ul></body></html>").toString());
    }
    if (!path.equals("/prod") && !path.equals("/dev")) throw new Reply(404, error("Not found"));
    expect(method, "POST");
    apiKey(exchange, apiKeys.get("quote.example"));
    Map<String, Object> quote = jsonBody(body);
    String login = (String) quote.get("login");
    if (login != null && !login.isEmpty()) {
      boolean known = false;
      for (Accounts.User user : accounts.users()) {
        known |= user.checkExternal(login, (String) quote.get("password"));
      }
      if (!known) throw new Reply(401, error("Wrong login or password for the quote server"));
    }
    if (!(quote.get("projects") instanceof List)) throw new Reply(400, error("projects is required"));
    String id = received.addQuote(quote);
    json(exchange, 200, map("quote_id", id, "quote_actions", List.of("open_url", "display_message"),
        "quote_displays_id", true, "quote_url", url + "quote.example/quotes/" + id));
  }

  private void photoUpload(HttpExchange exchange, String method, String path, byte[] body)
      throws IOException, Reply {
    if (method.equals("GET") && path.startsWith("/photos/")) {
      String name = path.substring("/photos/".length());
      Received.Photo photo = received.photo(name.replaceFirst("\\.[a-z]+$", ""));
      if (photo == null) throw new Reply(404, error("No photo"));
      send(exchange, 200, photo.contentType, photo.bytes);
      return;
    }
    if (!path.equals("/prod") && !path.equals("/dev")) throw new Reply(404, error("Not found"));
    expect(method, "POST");
    apiKey(exchange, apiKeys.get("photo-upload.example"));
    Map<String, Object> upload = jsonBody(body);
    Object photo = upload.get("photo");
    if (!(photo instanceof String) || ((String) photo).isEmpty()) {
      throw new Reply(400, error("photo (Base64 JPEG) is required"));
    }
    byte[] bytes;
    try {
      bytes = Base64.getMimeDecoder().decode((String) photo);
    } catch (IllegalArgumentException e) {
      throw new Reply(400, error("photo is not Base64"));
    }
    String id = received.addPhoto("image/jpeg", bytes);
    json(exchange, 200, map("photo_url", url + "photo-upload.example/photos/" + id + ".jpg"));
  }

  private void analytics(HttpExchange exchange, String method, String path, byte[] body)
      throws IOException, Reply {
    if (!path.equals("/production/trigger") && !path.equals("/dev/trigger")) {
      throw new Reply(404, error("Not found"));
    }
    expect(method, "POST");
    apiKey(exchange, apiKeys.get("analytics.example"));
    Map<String, Object> batch = jsonBody(body);
    if (!(batch.get("lines") instanceof List)) throw new Reply(400, error("lines is required"));
    List<Map<String, Object>> lines = new ArrayList<>();
    for (Object line : (List<?>) batch.get("lines")) {
      if (!(line instanceof Map)) throw new Reply(400, error("Each line must be an object"));
      @SuppressWarnings("unchecked") Map<String, Object> event = (Map<String, Object>) line;
      lines.add(event);
    }
    int total = received.addAnalyticsEvents(String.valueOf(batch.get("source")), lines);
    json(exchange, 200, map("received", lines.size(), "stored", total));
  }

  // The web quote form (the app's sender_webview_* addresses): GET quote shows the form for the
  // product and colours of its query; POST quote/send keeps the filled form and sends the page on
  // to the success address, which the app's web view catches.
  private void webForm(HttpExchange exchange, String method, String path,
      Map<String, List<String>> params, byte[] body) throws IOException, Reply {
    if (method.equals("GET") && path.equals("/quote")) {
      String product = String.valueOf(first(params, "product_ref"));
      String colors = String.valueOf(first(params, "color_ref"));
      throw new Reply(200, "<html><body><form method=\"post\" action=\"quote/send\"><p>"
          + escape(product) + "</p><p>" + escape(colors) + "</p>"
          + "<input type=\"hidden\" name=\"product_ref\" value=\"" + escape(product) + "\">"
          + "<input type=\"hidden\" name=\"color_ref\" value=\"" + escape(colors) + "\">"
          + "<input name=\"name\"><input name=\"email\"><button>Send</button></form></body></html>");
    }
    if (!path.equals("/quote/send")) throw new Reply(404, error("Not found"));
    expect(method, "POST");
    Map<String, Object> sent = new LinkedHashMap<>();
    form(exchange, body).forEach((key, values) -> sent.put(key, values.get(0)));
    received.addWebForm(sent);
    exchange.getResponseHeaders().set("Location", "https://forms.example/quote/sent");
    send(exchange, 303, "text/html; charset=utf-8", new byte[0]);
  }

  // The plain pages that the app's own web view opens (https://pages.example/<name>): GET of any
  // path shows a page titled after its path.
  private static void page(String method, String path) throws Reply {
    expect(method, "GET");
    String title = escape(path.substring(1));
    throw new Reply(200, "<html><head><title>" + title + "</title></head><body><h1>" + title
        + "</h1></body></html>");
  }

  private static void apiKey(HttpExchange exchange, String key) throws Reply {
    if (!key.equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
      throw new Reply(403, error("Forbidden: missing or wrong x-api-key"));
    }
  }

  // endregion

  // region spi.example ==========================================================================

  private void spi(HttpExchange exchange, String method, String path,
      Map<String, List<String>> params, byte[] body) throws IOException, Reply {
    switch (path) {
      case "/api/auth/connectAutoWithAuthToken/": {
        expect(method, "POST");
        Map<String, Object> auth = jsonBody(body);
        String refused = accounts.checkSpiToken((String) auth.get("authToken"), auth.get("authClientID"));
        if (refused != null) {
          json(exchange, 200, map("success", false, "message", refused, "errorCode", 401));
          return;
        }
        json(exchange, 200, map("success", true,
            "data", map("token", accounts.openSpiSession(), "wsUrlRest", "https://spi.example/")));
        return;
      }
      case "/api/smo/import/documentImportTalrerelProject/": {
        expect(method, "POST");
        Map<String, Object> project = jsonBody(body);
        if (!accounts.spiSessionValid((String) project.get("sessionID"))) {
          json(exchange, 200, map("success", false, "message", "Invalid or expired session",
              "errorCode", 401));
          return;
        }
        json(exchange, 200, map("success", true, "projectID", received.addProject(project)));
        return;
      }
      case "/": {
        expect(method, "GET");
        if (!"openProject".equals(first(params, "mode"))) throw new Reply(404, "<html><body>Unknown mode</body></html>");
        Object clientId;
        try {
          clientId = Long.parseLong(String.valueOf(first(params, "authClientId")).trim());
        } catch (NumberFormatException e) {
          clientId = null;
        }
        String refused = accounts.checkSpiToken(first(params, "authToken"), clientId);
        if (refused != null) throw new Reply(401, "<html><body>" + escape(refused) + "</body></html>");
        String id = String.valueOf(first(params, "projectID"));
        Map<String, Object> project = received.project(id);
        if (project == null) throw new Reply(404, "<html><body>Unknown project</body></html>");
        throw new Reply(200, "<html><body><h1>Project " + escape(id) + "</h1><pre>"
            + escape(gson.toJson(project.get("talrerelFile"))) + "</pre></body></html>");
      }
      default:
        throw new Reply(404, error("Not found"));
    }
  }

  // endregion

  // region helpers ==============================================================================

  private static void expect(String method, String expected) throws Reply {
    if (!expected.equals(method)) throw new Reply(405, error("Use " + expected));
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> jsonBody(byte[] body) throws Reply {
    try {
      Map<String, Object> map = gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
      if (map == null) throw new Reply(400, error("A JSON object is required"));
      return map;
    } catch (JsonSyntaxException | ClassCastException e) {
      throw new Reply(400, error("A JSON object is required"));
    }
  }

  /** Form fields (x-www-form-urlencoded) or the fields of a JSON object body. */
  private Map<String, List<String>> form(HttpExchange exchange, byte[] body) throws Reply {
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    String text = new String(body, StandardCharsets.UTF_8);
    if (type.startsWith("application/json")) {
      Map<String, List<String>> fields = new LinkedHashMap<>();
      for (Map.Entry<String, Object> entry : jsonBody(body).entrySet()) {
        Object value = entry.getValue();
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
          value = ((Double) value).longValue();
        }
        fields.put(entry.getKey(), List.of(String.valueOf(value)));
      }
      return fields;
    }
    return query(text);
  }

  private static Map<String, List<String>> query(String raw) {
    Map<String, List<String>> params = new LinkedHashMap<>();
    if (raw == null || raw.isEmpty()) return params;
    for (String pair : raw.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
    return params;
  }

  private static Map<String, List<String>> merge(Map<String, List<String>> a,
      Map<String, List<String>> b) {
    Map<String, List<String>> all = new LinkedHashMap<>(a);
    for (Map.Entry<String, List<String>> entry : b.entrySet()) {
      all.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).addAll(entry.getValue());
    }
    return all;
  }

  private static String first(Map<String, List<String>> params, String key) {
    List<String> values = params.get(key);
    return values == null || values.isEmpty() ? null : values.get(0);
  }

  private static Map<String, Object> map(Object... pairs) {
    return ContentData.rec(pairs);
  }

  private static Map<String, Object> error(String message) {
    return map("error", message);
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private void json(HttpExchange exchange, int status, Object body) throws IOException {
    send(exchange, status, "application/json; charset=utf-8",
        gson.toJson(body).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] bytes)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  // endregion
}
