/*
 * Lists cache states, each flagged as usable or not; only OK and REFRESH_RECOMMANDED are usable.
 */
package app.api3;

public enum CacheStatus {
  EMPTY(false),
  FILES_TO_DOWNLOAD(false),
  NEEDS_POST_PROCESS(false),
  OK(true),
  OUTDATED(false),
  REFRESH_RECOMMANDED(true),
  ;

  private final boolean isUsable;

  private CacheStatus(boolean isUsable) {
    this.isUsable = isUsable;
  }

  public final boolean isUsable() {
    return isUsable;
  }
}
