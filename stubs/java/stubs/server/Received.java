/*
 * Stand-in for what the company's services keep of what the app sends them: quote requests
 * (quote.example), uploaded photos (photo-upload.example), projects imported through the SPI
 * partner (api/smo/import/), analytics events (analytics.example trigger), the filled web quote
 * forms (forms.example) and the download-complete events (api/v7 security). Later calls, and tests, read them back.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Received {

  /** One stored upload. */
  public static final class Photo {
    public final String contentType;
    public final byte[] bytes;

    Photo(String contentType, byte[] bytes) {
      this.contentType = contentType;
      this.bytes = bytes;
    }
  }

  private final Map<String, Map<String, Object>> quotes = new LinkedHashMap<>();
  private final Map<String, Photo> photos = new LinkedHashMap<>();
  private final Map<String, Map<String, Object>> projects = new LinkedHashMap<>();
  private final List<Map<String, Object>> analyticsEvents = new ArrayList<>();
  private final List<Map<String, Object>> downloadEvents = new ArrayList<>();
  private final List<Map<String, Object>> webForms = new ArrayList<>();
  private long nextId = 1;

  public synchronized String addQuote(Map<String, Object> quote) {
    String id = "Q" + nextId++;
    quotes.put(id, quote);
    return id;
  }

  public synchronized String addPhoto(String contentType, byte[] bytes) {
    String id = "P" + nextId++;
    photos.put(id, new Photo(contentType, bytes));
    return id;
  }

  public synchronized String addProject(Map<String, Object> project) {
    String id = "SPI" + nextId++;
    projects.put(id, project);
    return id;
  }

  public synchronized int addAnalyticsEvents(String source, List<Map<String, Object>> lines) {
    for (Map<String, Object> line : lines) {
      Map<String, Object> event = new LinkedHashMap<>(line);
      event.put("source", source);
      analyticsEvents.add(event);
    }
    return analyticsEvents.size();
  }

  public synchronized void addDownloadEvent(String login, String application) {
    Map<String, Object> event = new LinkedHashMap<>();
    event.put("login", login);
    event.put("application", application);
    event.put("date", System.currentTimeMillis());
    downloadEvents.add(event);
  }

  public synchronized void addWebForm(Map<String, Object> form) {
    webForms.add(form);
  }

  public synchronized List<Map<String, Object>> webForms() {
    return new ArrayList<>(webForms);
  }

  public synchronized Map<String, Object> quote(String id) {
    return quotes.get(id);
  }

  public synchronized Photo photo(String id) {
    return photos.get(id);
  }

  public synchronized Map<String, Object> project(String id) {
    return projects.get(id);
  }

  public synchronized Map<String, Map<String, Object>> quotes() {
    return new LinkedHashMap<>(quotes);
  }

  public synchronized Map<String, Photo> photos() {
    return new LinkedHashMap<>(photos);
  }

  public synchronized Map<String, Map<String, Object>> projects() {
    return new LinkedHashMap<>(projects);
  }

  public synchronized List<Map<String, Object>> analyticsEvents() {
    return new ArrayList<>(analyticsEvents);
  }

  public synchronized List<Map<String, Object>> downloadEvents() {
    return new ArrayList<>(downloadEvents);
  }
}
