/*
 * Click listener that clears a drawer manager's content when its view is clicked.
 */
package app.ui2;

import android.view.View;

import checks.Checks;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int mode;
    public final DrawerManager target;

    public DelegatingClickListener(DrawerManager drawerManager, int i2) {
        this.mode = i2;
        this.target = drawerManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.mode;
        DrawerManager drawerManager = this.target;
        // Mode 0 and every other mode run the same check and clearContent call, so the mode value
        // does not change the outcome.
        switch (i2) {
            case 0:
                Checks.checkNotNullParameter(drawerManager, "this$0");
                drawerManager.clearContent();
                return;
            default:
                Checks.checkNotNullParameter(drawerManager, "this$0");
                drawerManager.clearContent();
                return;
        }
    }
}
