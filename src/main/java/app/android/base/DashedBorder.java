/*
 * Outlines the largest rectangle of the app's aspect ratio that fits the view, bottom-aligned and
 * horizontally centred, with a dashed stroke. prepare puts the stroke style and dash pattern on
 * the paint. onSizeChanged rebuilds the rectangle from the current size and the aspect ratio
 * obtained through ServiceLocator, and draw only strokes the stored path.
 */
package app.android.base;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import app.core.AppController;
import app.core.ServiceLocator;
import app.core.AppImplementation;
import geometry.Point2D;

public final class DashedBorder implements AnimationPainter {
    public final float strokeWidth;
    public final Path path;

    public DashedBorder(int strokeWidth) {
        super();
        this.path = new Path();
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        AppController.companion.getClass();
		AppImplementation appImplementation = ServiceLocator.getAppImplementation();

        Point2D aspect = appImplementation.getAspectRatio();

		// Largest frame of the app's aspect ratio that fits, anchored to the bottom and centred horizontally
		int frameHeight = (int) (width * aspect.x / aspect.y);
		int frameWidth;
		// With aspect x 4 and y 3, width 300 and height 500 give frameHeight 400, which fits, so
		// the frame is 300 by 400 with top 100.
		if (frameHeight > height) {
			// Too tall: width 300 and height 300 first give 400, so frameWidth becomes 3 × 300 / 4
			// = 225 and frameHeight becomes 300.
			frameWidth = (int) (aspect.y * height / aspect.x);
			frameHeight = height;
		} else {
			frameWidth = width;
		}

		int top = height - frameHeight;
        // Integer division: for the 225-wide frame in a 300-wide view, left is 75 / 2 = 37.
        int left = (width - frameWidth) / 2;

		Path path = this.path;
		path.reset();

		float x1 = left;
		float y1 = height;
		float x2 = width - left;
		float y2 = top;

		path.moveTo(x1, y1);
		path.lineTo(x2, y1);
		path.lineTo(x2, y2);
		path.lineTo(x1, y2);
		path.close();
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

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);

        // Dashes and gaps are 20 pixels each, starting with a dash at phase 0.
        float dashLength = 20;
        float dashGap = 20;

        paint.setPathEffect(new DashPathEffect(new float[]{ dashLength, dashGap}, 0.0f));
    }
}
