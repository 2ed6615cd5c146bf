/*
 * Holds process-wide analytics state: a shared forwarding tracker, an extras map, and helpers
 * built lazily by their factories. Each helper is created once, on its first getValue, and the
 * getters expose three of them.
 */
package analytics2;

import java.util.HashMap;

import kotlin.LazyKt;
import kotlin.Lazy;

/** A static registry for analytics. */
public abstract class AnalyticsRegistry {
  public static final HashMap<Integer, Long> extras = new HashMap<>();

  /**
   * Events only reach a backend once this tracker's delegate is assigned.
   */
  public static final ForwardingAnalyticsTracker tracker = new ForwardingAnalyticsTracker();

  public static final Lazy<CategoryParams> sharedTracker = LazyKt.lazy(ServiceFactory.INSTANCE);

  public static final Lazy<SearchAction> eventTracker = LazyKt.lazy(SearchActionFactory.INSTANCE);

  public static final Lazy<Analytics> analyticsInstance = LazyKt.lazy(ControllerFactory.INSTANCE);

  public static final Lazy<ProductAnalyticsTracker> productTracker = LazyKt.lazy(AnalyticsTrackerFactory.INSTANCE);

  public static final Lazy<ConfiguratorHelper> configuratorTracker = LazyKt.lazy(AnalyticsSessionFactory.INSTANCE);

  public static final Analytics getAnalytics() {
    return analyticsInstance.getValue();
  }

  public static final ProductAnalyticsTracker getProductTracker() {
    return productTracker.getValue();
  }

  /** The configurator's analytics (parts and themes chosen). */
  public static final ConfiguratorHelper getConfigurator() {
    return configuratorTracker.getValue();
  }
}
