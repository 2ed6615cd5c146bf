package analytics2;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The event that is tracked. */
@RequiredArgsConstructor
public enum EventType {
  TALREREL_ACTION("inn_action"),
  TALREREL_TIMING("inn_timing"),
  ;

  /**
   * Event name sent upstream.
   */
  @Getter private final String event;
}
