package scene;

import app.events.SelectionObserver;

import app.editor.layout.TouchEvent;

/**
 * Fades the button out on a touch event of action 0 while it is visible
 * and fully opaque.
 */
public final class FadeOutOnUpdate implements SelectionObserver {
  /**
   * Button targeted for interaction.
   */
  public final ScrollToTopButton target;

  /**
   * Default Constructor.
   */
  public FadeOutOnUpdate(final ScrollToTopButton scrollUp) {
    target = scrollUp;
  }

  @Override
  public void onUpdate(final Object object) {
    // The argument must be a TouchEvent, or the cast fails.
    final TouchEvent event = (TouchEvent) object;
    // Requiring full opacity means a fade-out only starts from alpha of 1 or more, so a fade that
    // is already running is not restarted.
    if (event.action == 0
        && target.getVisibility()
        && ScrollToTopButton.isFullyVisible(target)) {
      ScrollToTopButton.fadeOut(target);
    }
  }
}
