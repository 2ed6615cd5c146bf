package app.ui3;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Animates the alpha of a text view's color, the animated value being the alpha and the red,
 * green and blue being the given color's.
 */
public final class TextColorAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  public final TextView view;
  public final int color;

  public TextColorAnimator(final TextView view, final int color, final int mode) {

    this.mode = mode;
    this.view = view;
    this.color = color;
  }

  @Override
  public final void onAnimationUpdate(final ValueAnimator animation) {
    final var updater = this.view;
    final var stored = this.color;

    // Both branches give the same color: mode 0 masks the red, green and blue bits in place, and
    // other modes shift the extracted channels back into place.
    switch (this.mode) {
      case 0:
        // The animated value must be an Integer from 0 to 255. A larger value spills into the bits
        // above the alpha byte, and a value of another type throws a ClassCastException.
        updater.setTextColor(
            (((int) animation.getAnimatedValue()) << 24)
                | (stored & 0xFF0000)
                | (stored & 0xFF00)
                | (stored & 0xFF));
        break;
      default:
        updater.setTextColor(
            (((int) animation.getAnimatedValue()) << 24)
                | (Color.red(stored) << 16)
                | (Color.green(stored) << 8)
                | (Color.blue(stored)));
        break;
    }
  }
}
