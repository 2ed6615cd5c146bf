/*
 * Builds four L-shaped corner brackets for a view of a given size and draws them with the caller's
 * paint. onSizeChanged must run before draw, because until then the list is empty and nothing is
 * drawn. Arm length is a quarter of the width and bar thickness a fixed 6 pixels, for every
 * corner.
 */
package app.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;

public final class CornerMarks implements AnimationPainter {
    public final ArrayList<Path> paths;

    public CornerMarks ( ) {
        super();
        this.paths = new ArrayList(4);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // Integer division: a width of 200 gives arms of 50, and so does 203. Vertical arms use
        // the same width-based length, so on a 200 by 600 view they cover only 50 of the 600.
        int length = width / 4;
        int thickness = 6;
        this.paths.clear();

        // Each path is a closed six-point outline: arm end, outer corner, other arm end, then back
        // along the inner edge inset by thickness. For width 200 that is (50,0), (0,0), (0,50),
        // (6,50), (6,6), (50,6).
        Path topLeft = new Path();
        topLeft.moveTo(length, 0f);
        topLeft.lineTo(0f, 0f);
        topLeft.lineTo(0f, length);
        topLeft.lineTo(thickness, length);
        topLeft.lineTo(thickness, thickness);
        topLeft.lineTo(length, thickness);
        topLeft.close();
        // Each call clears the list and adds four new paths for the current size.
        this.paths.add(topLeft);

        Path topRight = new Path();
        topRight.moveTo(width - length, 0f);
        topRight.lineTo((float)width, 0f);
        topRight.lineTo((float)width, length);
        topRight.lineTo((float)(width - thickness), length);
        topRight.lineTo((float)(width - thickness), thickness);
        topRight.lineTo((float)(width - length), thickness);
        topRight.close();
        this.paths.add(topRight);

        Path bottomRight = new Path();
        // Starts at the upper end of the right vertical arm, so for height 300 and length 50 at
        // (width, 250).
        bottomRight.moveTo((float)width, height - length);
        bottomRight.lineTo((float)width, (float)height);
        bottomRight.lineTo((float)(width - length), (float)height);
        bottomRight.lineTo((float)(width - length), (float)(height - thickness));
        bottomRight.lineTo((float)(width - thickness), (float)(height - thickness));
        bottomRight.lineTo((float)(width - thickness), (float)(height - length));
        bottomRight.close();
        this.paths.add(bottomRight);

        Path bottomLeft = new Path();
        bottomLeft.moveTo(length, (float)height);
        bottomLeft.lineTo(0f, (float)height);
        bottomLeft.lineTo(0f, (float)(height - length));
        bottomLeft.lineTo(thickness, (float)(height - length));
        bottomLeft.lineTo(thickness, (float)(height - thickness));
        bottomLeft.lineTo(length, (float)(height - thickness));
        bottomLeft.close();
        this.paths.add(bottomLeft);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
        // Draws every path in the list.
        Iterator iterator = this.paths.iterator();

        while (iterator.hasNext()) {
            canvas.drawPath((Path)iterator.next(), paint);
        }
    }

    @Override
    public final void prepare(Paint paint) {
        // Sets nothing, so fill or stroke and colour come entirely from the paint the caller
        // passes to draw.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
    }
}
