package app.selection4;

/**
 * Defines the behavioural contract of a selectable item in the scene.
 */
public interface Selectable {
  /**
   * Walks up the parents while they are {@link Selectable}s.
   * @return The topmost selectable.
   */
  Selectable findRoot();

  /**
   * Refreshes the selection display.
   */
  void refresh();
}
