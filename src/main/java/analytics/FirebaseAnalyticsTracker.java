/*
 * Forwards the app's analytics calls to Firebase Analytics. The constructor gets the shared
 * instance for the context and turns collection off. The other methods pass user properties, user
 * ids and events straight through; logEvent first copies an event's string params and numeric
 * properties into one Bundle, then sends it under the event name.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Set;

import analytics2.AnalyticsEvent;
import analytics2.Tracker;
import checks.Checks;

/**
 * The special implementation of a {@see Tracker} interface for Firebase.
 */
public final class FirebaseAnalyticsTracker implements Tracker {
  public final FirebaseAnalytics analytics;

  public FirebaseAnalyticsTracker(Context appContext) {
    Checks.checkNotNullParameter(appContext, "appContext");
    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(appContext);
    Checks.checkNotNullExpressionValue(fa, "getInstance(...)");
    this.analytics = fa;
    this.analytics.setAnalyticsCollectionEnabled(false);
  }

  @Override
  public final void setUserProperty(String propertyName, String value) {
    this.analytics.setUserProperty(propertyName, value);
  }

  @Override
  public final void logEvent(AnalyticsEvent event) {
    Bundle data = new Bundle();

    for (Map.Entry entry : (Set<? extends Map.Entry>) event.params.entrySet()) {
      data.putString((String) entry.getKey(), (String) entry.getValue());
    }

    for (Map.Entry entry : (Set<? extends Map.Entry>) event.properties.entrySet()) {
      // Each number is cut to a long, so a property of 2.9 is sent as 2. A key that is also in
      // params overwrites the string put above.
      data.putLong((String) entry.getKey(), ((Number) entry.getValue()).longValue());
    }

    this.analytics.logEvent(event.event, data);
  }

  @Override
  public final void onUserIdChanged(String id) {
    this.analytics.setUserId(id);
  }
}
