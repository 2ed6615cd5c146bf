/*
 * Receiver interface for analytics events. track is a default that forwards to onEventParams, so
 * implementers write only the three abstract methods.
 */
package analytics2;

/**
 * Receives the app's analytics events and the current user id.
 */
public interface AnalyticsTracker {
  void onEvent(String name, String value);

  void onEventParams(AnalyticsEvent event);

  void onUserIdChanged(String id);

  /**
   * Sends the event with its params.
   */
  default void track(AnalyticsEvent event) {
    onEventParams(event);
  }
}
