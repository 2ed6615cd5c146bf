/*
 * Reports user actions and support states through the shared registry tracker, and runs job
 * starters on the app's scope. Actions become events built from an action and label setter, while
 * support states go straight to the delegate as a name and value pair.
 */
package analytics2;

import java.util.HashMap;

import app.configurator.KeyedScope;
import app.core.AppController;
import app.core.ServiceLocator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Analytics {
  /**
   * Bit 2 of mask selects the default label of null, so trackDefault(a, SHARE_SCREENSHOT, "x", 2,
   * null) tracks the action with no label.
   */
  public static void trackDefault(final Analytics analytics, final EventAction action, final String label, final int mask, final Object marker) {
    final String actualLabel = (mask & 2) != 0 ? null : label;
    track(action, actualLabel);
  }

  public static void track(final EventAction action, final String label) {
    HashMap extras = AnalyticsRegistry.extras;
    // The forwarding tracker receives the built event and may trim or drop it.
    final var event = AnalyticsEvent.Companion.buildAction(new ActionLabelSetter(action, label));
    AnalyticsRegistry.tracker.onEventParams(event);
  }

  public static void trackSupport(final SupportStatus support) {
    final HashMap extras = AnalyticsRegistry.extras;
    String attribute = CompatibilityFeature.MARKERLESS_COMPATIBILITY.getAnalyticsKey();
    String status = support.getAnalyticsKey();
    // Reads the delegate directly, so the support state is not tracked while none is set.
    AnalyticsTracker delegate = AnalyticsRegistry.tracker.delegate;
    if (delegate != null) {
      delegate.onEvent(attribute, status);
    }
  }

  /** Runs the job starter on the app's background scope, once the app is up. */
  public final void launch(final Function1<KeyedScope, Unit> block) {
    // With no app instance, the block is skipped rather than deferred.
    AppController app = ServiceLocator.getInstance();
    if (app != null) {
      block.invoke(app.getScope());
    }
  }
}
