package scene;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.assets5.AssetPath;
import app.editor.components.HitResult2;
import app.events.SelectionListener;
import app.events.SelectionObserver;

import ar.bravotix.ArCameraController;

import app.util.InnerArray;

import input.InputEvents;

import tween.TweenComponent;
import tween.TweenTarget;

import ui.sprites.ButtonSprite;
import ui.widgets.TextComponent;

/**
 * Button offering a one touch scroll to the top of a page.
 */
public final class ScrollToTopButton extends SimpleObj
    implements PickUpdateListener, SelectionListener, TweenTarget {
  /**
   * Default texture used when button is not selected.
   */
  public static final AssetPath upTexture = ArCameraController.createModelKey("up.png");
  /**
   * Texture used when button is selected.
   */
  public static final AssetPath upSelectedTexture = ArCameraController.createModelKey(
      "up_selected.png"
  );
  /**
   * List of listeners to notify of button activity.
   */
  public final InnerArray listeners = new InnerArray();
  /**
   * Listener fading the button out.
   */
  public final FadeOutOnUpdate slowDownwardsListener;
  /**
   * Listener fading the button in.
   */
  public final FadeInOnUpdate slowUpwardsListener;
  /**
   * Core texture element.
   */
  public final ButtonSprite button;

  /**
   * Default constructor.
   */
  public ScrollToTopButton() {
    super(null);
    // The fade listeners are created before they are registered below, and remove unregisters
    // these same instances.
    slowDownwardsListener = new FadeOutOnUpdate(this);
    slowUpwardsListener = new FadeInOnUpdate(this);
    button = new ButtonSprite(
        null,
        upTexture,
        upSelectedTexture,
        ArCameraController.frameCounter
    );
    ComponentRegistry.addComponents(
        this,
        new TextComponent(button)
    );
    // Scroll events start a fade-out and scroll-end events start a fade-in. Without remove, the
    // input events would keep references to this button.
    InputEvents.scrollStarted.register(slowDownwardsListener);
    InputEvents.scrollEnded.register(slowUpwardsListener);
  }

  /**
   * Make object appear in 0.3s.
   */
  public static void fadeIn(final ScrollToTopButton scrollToTop) {
    // The tween runs for 0.3 and ends at 1; its single value goes through setTweenValues to alpha.
    TweenComponent.startTween(scrollToTop, 0.3f, 1F);
  }

  /**
   * Check is target is fully visible.
   */
  public static boolean isFullyVisible(final ScrollToTopButton target) {
    return target.button.alpha >= 1F;
  }

  /**
   * Make object disappear in 0.3s.
   */
  public static void fadeOut(final ScrollToTopButton scrollToTop) {
    TweenComponent.startTween(scrollToTop, 0.3f, 0F);
  }

  @Override
  public void addListener(final SelectionObserver listener) {
    listeners.add(listener);
  }

  @Override
  public void setTweenValues(final float[] values) {
    // Only index 0 is used, because the tween drives one value: alpha.
    button.alpha = values[0];
  }

  @Override
  public void getTweenValues(final float[] values) {
    values[0] = button.alpha;
  }

  @Override
  public void onUpdate2(final HitResult2 hitResult) {
    // Each pick toggles the selected state, and listeners receive the new state as a Boolean.
    button.selected ^= true;
    for (final Object listener : listeners) {
      ((SelectionObserver) listener).onUpdate(button.selected);
    }
  }

  @Override
  public void remove() {
    // The button is removed through the superclass before its scroll listeners are unregistered.
    super.remove();
    InputEvents.scrollStarted.unregister(slowDownwardsListener);
    InputEvents.scrollEnded.unregister(slowUpwardsListener);
  }
}
