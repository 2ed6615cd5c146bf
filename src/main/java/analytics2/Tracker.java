/*
 * Backend-facing analytics interface with one call each for a user property, an event and a
 * user-id change.
 */
package analytics2;

/**
 * Analytics backend (Firebase): user properties, events and the current user id.
 */
public interface Tracker {
    void setUserProperty(String propertyName, String value);

    void logEvent(AnalyticsEvent event);

    void onUserIdChanged(String id);
}
