/*
 * Draws four L-shaped corner brackets whose arm length and bar thickness are fixed at
 * construction, placed at the corners of the current size. The constructor creates four empty
 * paths. onSizeChanged resets and refills them in place, in the order top-left, top-right,
 * bottom-right, bottom-left, so draw before any resize draws nothing visible. Unlike CornerMarks,
 * arm length does not depend on the view size.
 */
package app.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public final class CornerShape implements AnimationPainter {
    public final float cornerSize;
    public final float thickness;
    public final ArrayList<Path> paths;

    /**
     * Both int arguments are stored as floats, so later arithmetic with width and height is done
     * in float.
     */
    public CornerShape(int cornerSize, int thickness) {
        super();
        this.paths = new ArrayList(4);
        this.cornerSize = cornerSize;
        this.thickness = thickness;

        this.paths.add(new Path());
        this.paths.add(new Path());
        this.paths.add(new Path());
        this.paths.add(new Path());
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        Object object;

        var list = this.paths;
        object = list.get(0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(object, "get(...)");

        var path = (Path) object;
        // reset drops the previous size's outline; without it, outlines for old and new sizes
        // would pile up in the same path.
        path.reset();
        path.moveTo(cornerSize, 0.0f);
        path.lineTo(0.0f, 0.0f);
        path.lineTo(0.0f, cornerSize);
        path.lineTo(thickness, cornerSize);
        path.lineTo(thickness, thickness);
        path.lineTo(cornerSize, thickness);
        path.close();
        object = list.get(1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(object, "get(...)");

        path = (Path) object;
        path.reset();
        // For cornerSize 40, thickness 4 and width 200 this traces (160,0), (200,0), (200,40),
        // (196,40), (196,4), (160,4).
        path.moveTo(width - cornerSize, 0.0f);
        path.lineTo(width, 0.0f);
        path.lineTo(width, cornerSize);
        path.lineTo(width - thickness, cornerSize);
        path.lineTo(width - thickness, thickness);
        path.lineTo(width - cornerSize, thickness);
        path.close();
        object = list.get(2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(object, "get(...)");
        path = (Path) object;
        path.reset();
        // Bottom-right starts on the right edge, cornerSize above the bottom: with height 120 and
        // cornerSize 40, that is (width, 80).
        path.moveTo(width, height - cornerSize);
        path.lineTo(width, height);
        path.lineTo(width - cornerSize, height);
        path.lineTo(width - cornerSize, height - thickness);
        path.lineTo(width - thickness, height - thickness);
        path.lineTo(width - thickness, height - cornerSize);
        path.close();
        object = list.get(3);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(object, "get(...)");
        
        path = (Path) object;
        path.reset();
        path.moveTo(cornerSize, height);
        path.lineTo(0.0f, height);
        path.lineTo(0.0f, height - cornerSize);
        path.lineTo(thickness, height - cornerSize);
        path.lineTo(thickness, height - thickness);
        path.lineTo(cornerSize, height - thickness);
        path.close();
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
        for (Object element : this.paths) {
            canvas.drawPath((Path) element, paint);
        }
    }

    @Override
    public final void prepare(Paint paint) {
        // Leaves the paint untouched, so the caller's style and colour decide how the brackets
        // look.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
    }
}
