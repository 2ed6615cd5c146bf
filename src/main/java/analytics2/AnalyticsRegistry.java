package analytics2;

import java.util.HashMap;

import ue.a_2;
import kotlin.Lazy;

/** A static registry for analytics. */
public abstract class AnalyticsRegistry {
  public static final HashMap<Integer, Long> extras = new HashMap<>();

  /**
   * Single shared tracker; set its delegate to route all events.
   */
  public static final ForwardingAnalyticsTracker tracker = new ForwardingAnalyticsTracker();

  /**
   * Each Lazy builds its value from its factory on first getValue.
   */
  public static final Lazy<CategoryParams> sharedTracker = a_2.r0(ServiceFactory.INSTANCE);

  public static final Lazy<SearchAction> eventTracker = a_2.r0(SearchActionFactory.INSTANCE);

  public static final Lazy<Analytics> analyticsInstance = a_2.r0(ControllerFactory.INSTANCE);

  public static final Lazy<ProductAnalyticsTracker> productTracker = a_2.r0(AnalyticsTrackerFactory.INSTANCE);

  public static final Lazy<ConfiguratorHelper> configuratorTracker = a_2.r0(AnalyticsSessionFactory.INSTANCE);

  public static final Analytics getAnalytics() {
    return (Analytics) analyticsInstance.getValue();
  }

  /**
   * The cast assumes the factory builds a ProductAnalyticsTracker.
   */
  public static final ProductAnalyticsTracker getProductTracker() {
    return (ProductAnalyticsTracker) productTracker.getValue();
  }

  /** The configurator's analytics (parts and themes chosen). */
  public static final ConfiguratorHelper getConfigurator() {
    return configuratorTracker.getValue();
  }
}
