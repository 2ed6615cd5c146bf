/*
 * One-shot global-layout listener. On the first layout pass it unregisters itself from the view's
 * tree observer and posts the action to the view's queue, wrapped in an IndexedInvoker.
 */
package app.launch;

import android.view.View;
import android.view.ViewTreeObserver;
import app.fragments.bindings.IndexedInvoker;
import kotlin.jvm.functions.Function0;

public final class GlobalLayoutPoster implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Function0 action;
    public final View view;

    public GlobalLayoutPoster(View view, Function0 function0) {
        this.view = view;
        this.action = function0;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View target = this.view;
        // Unregistering first stops later layout passes from posting the action again.
        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        target.post(new IndexedInvoker(this.action, 7));
    }
}
