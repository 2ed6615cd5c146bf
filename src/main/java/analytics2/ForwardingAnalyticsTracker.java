/*
 * Relays tracker calls to an optional delegate and drops them while delegate is null. Event
 * parameters are trimmed before forwarding, while name and value events and user id changes pass
 * through unchanged.
 */
package analytics2;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class ForwardingAnalyticsTracker implements AnalyticsTracker {
  /**
   * Assigned from outside; until then every call here does nothing.
   */
  public AnalyticsTracker delegate;

  @Override
  public void onEvent(final String name, final String value) {
    if (delegate != null) {
      delegate.onEvent(name, value);
    }
  }

  /**
   * Limits every parameter value to 100 characters before forwarding the event.
   *
   * <p>Nothing is forwarded while generating screenshots.
   */
  @Override
  public void onEventParams(AnalyticsEvent event) {
    if (ModelConfiguration.isScreenshotGenerator) {
      return;
    }
    if (delegate != null) {
      // Sized from the current parameter count, and a LinkedHashMap keeps the original key order.
      final Map sanitizedParams = new LinkedHashMap<>(MapsKt.mapCapacity(event.params.size()));
      for (final Object item : event.params.entrySet()) {
        final Map.Entry entry = (Map.Entry) item;
        // take keeps the first 100 characters, so a 150-character value is cut to 100 and a
        // 20-character value stays whole; values must be Strings.
        sanitizedParams.put(entry.getKey(), StringsKt.take((String) entry.getValue(), 100));
      }
      // The event is changed in place, so the caller's event holds the trimmed parameters
      // afterwards.
      event.params = new LinkedHashMap<>(sanitizedParams);
      delegate.onEventParams(event);
    }
  }

  @Override
  public void onUserIdChanged(final String id) {
    if (delegate != null) {
      delegate.onUserIdChanged(id);
    }
  }
}
