/*
 * Kind-tagged click listener that supports only kind 2, which forwards the clicked view to a
 * function target.
 */
package app.visualization;

import android.view.View;
import kotlin.jvm.functions.Function1;

/**
 * The app's click listeners merged in one class and told apart by kind: 2 hands the clicked view
 * on to a function (the item buttons of ItemButtonFactory).
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final int kind;
    /**
     * Held as an Object; for kind 2 it must be a Function1, or the click throws
     * ClassCastException.
     */
    public final Object target;

    public ClickListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // A wrong kind fails when the view is clicked, not when the listener is constructed.
        if (kind != 2) {
            throw new IllegalStateException("No click listener of kind " + kind);
        }
        ((Function1) target).invoke(view);
    }
}
