/*
 * Gives each item that AdapterDecoration reports as decorated a gap of spacing pixels on all four
 * sides and, when drawDividers is set, paints those gaps. Both overrides call super first, so the
 * adapter is current before isDecorated is asked.
 */
package app.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds equal spacing around each decorated item in the list.
 *
 * [spacing] is the size in pixels of the gap added on each side.
 */
public final class SpacingDecoration extends AdapterDecoration {

    /**
     * Applied on every side of a decorated item, so two neighbouring decorated items end up 2 *
     * spacing apart; with 8 that is 16 pixels.
     */
    public final int spacing;

    /**
     * The four edge flags are fixed to true, so every edge gets both the spacing and a divider.
     */
    public final boolean topEdge = true;

    public final boolean bottomEdge = true;

    public final boolean leftEdge = true;

    public final boolean rightEdge = true;

    /**
     * Off by default, so only the offsets apply until a caller turns it on.
     */
    public boolean drawDividers = false;

    public Paint paint;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
        paint = new Paint(Color.WHITE);
    }

    /**
     * Adds [spacing] to each edge of a decorated item's offset rect.
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Offsets are assigned, not added, replacing the zeros the base sets; undecorated items
        // get no gap.
        if (isDecorated(parent.getChildAdapterPosition(view))) {
            if (leftEdge) {
                outRect.left = spacing;
            }
            if (rightEdge) {
                outRect.right = spacing;
            }
            if (topEdge) {
                outRect.top = spacing;
            }
            if (bottomEdge) {
                outRect.bottom = spacing;
            }
        }
    }

    /**
     * When [drawDividers] is `true`, paints a divider of width [spacing]
     * in each enabled edge position around every decorated item.
     */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        if (drawDividers) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);

                if (isDecorated(parent.getChildAdapterPosition(child))) {
                    int left = child.getLeft();
                    int top = child.getTop();
                    int right = child.getRight();
                    int bottom = child.getBottom();

                    // Each rectangle fills one gap around the child, and the left and right strips
                    // span the full height plus spacing so the corners are covered. Example: a
                    // child at 10, 20, 110, 60 with spacing 8 gets a top strip from (2, 12) to
                    // (118, 20).
                    if (topEdge) {
                        canvas.drawRect(left - spacing, top - spacing, right + spacing, top, paint);
                    }
                    if (leftEdge) {
                        canvas.drawRect(left - spacing, top - spacing, left, bottom + spacing, paint);
                    }
                    if (bottomEdge) {
                        canvas.drawRect(left - spacing, bottom, right + spacing, bottom + spacing, paint);
                    }
                    if (rightEdge) {
                        canvas.drawRect(right, top - spacing, right + spacing, bottom + spacing, paint);
                    }
                }
            }
        }
    }
}
