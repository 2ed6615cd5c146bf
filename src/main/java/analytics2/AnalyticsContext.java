package analytics2;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** A context for all tracked events. */
@RequiredArgsConstructor
public enum AnalyticsContext {
  APPLICATION("application"),
  CONFIGURATOR("configurator"),
  PRODUCT("product");

  /**
   * Lower-case value sent with events.
   */
  @Getter private final String analyticsKey;
}
