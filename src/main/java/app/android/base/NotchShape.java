/*
 * Builds one arrow path pointing down: a thin bar from the top edge to the middle, then a triangle
 * from the middle to the bottom centre. Both the bar width and the head width follow strokeWidth.
 * prepare leaves the paint untouched.
 */
package app.android.base;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public final class NotchShape implements AnimationPainter {
    public final float strokeWidth;
    public final Path path;

    public NotchShape(int strokeWidth) {
        super();
        this.path = new Path();
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;

        float outerWidth = strokeWidth / 2.0f;
        float innerWidth = strokeWidth * 2.0f;

        // The head's half-width is twice the stroke width, capped at half the view width. For
        // strokeWidth 4, width 100 and height 60, the bar spans x 48 to 52 down to y 30, and the
        // head spans x 42 to 58 and meets at (50, 60).
        float width2 = Math.min(centerX, innerWidth);
        Path path = this.path;
        path.reset();

        // Move pointer to top-left edge of the line
        path.moveTo(centerX - outerWidth, 0.0f);
        path.lineTo(centerX - outerWidth, centerY);
        path.lineTo(centerX - width2, centerY);
        path.lineTo(centerX, height);
        path.lineTo(centerX + width2, centerY);
        path.lineTo(centerX + outerWidth, centerY);
        path.lineTo(centerX + outerWidth, 0.0f);
        path.close();

        Matrix rotation = new Matrix();
        float pivotX = width / 2;
        float pivotY = height / 2;

        float angle = 0;
        // Rotates about the centre by angle; at 0 degrees the path is unchanged.
        rotation.postRotate(angle, pivotX, pivotY);
        path.transform(rotation);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
        
        canvas.drawPath(this.path, paint);
    }

    @Override
    public final void prepare(Paint paint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
    }
}
