package scene;

import app.events.SelectionObserver;

import app.editor.layout.TouchEvent;

/**
 * Fades the button in on a touch event of action 0 while it is visible.
 */
public final class FadeInOnUpdate implements SelectionObserver {
  /**
   * Button targeted for interaction.
   */
  public final ScrollToTopButton target;

  /**
   * Default Constructor.
   */
  public FadeInOnUpdate(final ScrollToTopButton scrollUp) {
    target = scrollUp;
  }

  @Override
  public void onUpdate(final Object object) {
    // The argument must be a TouchEvent, or the cast fails.
    final TouchEvent event = (TouchEvent) object;
    // No opacity check is made, so every matching event starts a new fade-in tween.
    if (event.action == 0 && target.getVisibility()) {
      ScrollToTopButton.fadeIn(target);
    }
  }
}
