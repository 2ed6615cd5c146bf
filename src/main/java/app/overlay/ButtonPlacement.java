/*
 * Snapshot of a button view's margins inside a parent of the given width and height, taken once at
 * construction.
 */
package app.overlay;

import android.view.View;

public final class ButtonPlacement {
    public final int bottom;
    public final View buttonView;
    public final int left;
    public final int right;
    public final int top;

    public ButtonPlacement(View buttonView, int i, int i2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buttonView, "buttonView");
        this.buttonView = buttonView;
        this.left = buttonView.getLeft();
        this.top = buttonView.getTop();
        // Right and bottom are distances from the parent's far edges: a width of 1080 and getRight
        // of 1000 give 80.
        this.right = i - buttonView.getRight();
        this.bottom = i2 - buttonView.getBottom();
    }
}
