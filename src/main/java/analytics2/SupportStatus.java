package analytics2;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** Some common states that need to be distinguished by the analytics. */
@RequiredArgsConstructor
public enum SupportStatus {
  SUPPORTED("supported"),
  UNSUPPORTED("unsupported"),
  UNKNOWN("unknown");

  /**
   * Sent as the value of a compatibility event.
   */
  @Getter private final String analyticsKey;
}
