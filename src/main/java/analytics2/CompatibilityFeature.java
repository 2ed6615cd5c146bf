package analytics2;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** Some types of compatibility that are tracked. */
@RequiredArgsConstructor
public enum CompatibilityFeature {
  MARKERLESS_COMPATIBILITY("markerless");

  /**
   * Used as the event name for compatibility status.
   */
  @Getter private final String analyticsKey;
}
