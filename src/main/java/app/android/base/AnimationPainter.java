/*
 * The view calls prepare once, onSizeChanged on each new size, and draw with the prepared paint.
 */
package app.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a shape (sight corners, arrows, borders) into a TalrerelAnimatedView.
 */
public interface AnimationPainter {
    /**
     * Sets up the paint (style, stroke) once, when the painter is given to the view.
     */
    void prepare(Paint paint);

    /**
     * Rebuilds the shape for the view's new size.
     */
    void onSizeChanged(int width, int height);

    /**
     * Draws the shape last built by onSizeChanged.
     */
    void draw(Canvas canvas, Paint paint);
}
