/*
 * Toolbar click listener with two behaviours chosen by constructor argument order: the
 * activity-first constructor sets mode 1 and the manager-first one sets mode 0. Mode 0 toggles the
 * navigation drawer or acts as back; mode 1 only ever acts as back.
 */
package app.ui2;

import android.view.View;

import androidx.core.view.GravityCompat;
import checks.Checks;
import com.talrerel.osmose.android.activities.BaseActivity;

public final class DrawerToggleListener implements View.OnClickListener {
    public final int mode;
    public final BaseActivity activity;
    public final ToolbarManager drawerHost;

    public DrawerToggleListener(BaseActivity baseActivity, ToolbarManager toolbarManager) {
        this.mode = 1;
        this.activity = baseActivity;
        this.drawerHost = toolbarManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.mode;
        BaseActivity activity2 = this.activity;
        ToolbarManager toolbarManager = this.drawerHost;
        switch (i2) {
            case 0:
                Checks.checkNotNullParameter(toolbarManager, "this$0");
                Checks.checkNotNullParameter(activity2, "this$1");
                // When the drawer indicator is disabled, the click is treated as back navigation
                // and the drawer is left alone.
                if (!toolbarManager.views.drawerToggle.isDrawerIndicatorEnabled()) {
                    activity2.onBackPressed();
                    return;
                }
                DrawerManager drawerManager = BaseActivity.getDrawerManager(activity2);
                Checks.checkNotNull(drawerManager);
                // A drawer open on the start edge is closed with animation. Otherwise it is
                // opened, unless the activity reports navigation disabled, in which case the click
                // does nothing.
                if (drawerManager.views.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    DrawerManager drawerManager2 = BaseActivity.getDrawerManager(activity2);
                    Checks.checkNotNull(drawerManager2);
                    drawerManager2.views.drawerLayout.closeDrawer(GravityCompat.START, true);
                    return;
                }
                DrawerManager drawerManager3 = BaseActivity.getDrawerManager(activity2);
                Checks.checkNotNull(drawerManager3);
                if (drawerManager3.activity.isNavigationDisabled()) {
                    return;
                }
                drawerManager3.views.drawerLayout.openDrawer(GravityCompat.START);
                return;
            default:
                Checks.checkNotNullParameter(activity2, "this$0");
                Checks.checkNotNullParameter(toolbarManager, "this$1");
                // Mode 1 goes back only when the activity is started and the drawer indicator is
                // disabled; in any other state the click is ignored.
                if (activity2.isStarted() && !toolbarManager.views.drawerToggle.isDrawerIndicatorEnabled()) {
                    activity2.onBackPressed();
                    return;
                }
                return;
        }
    }

    public DrawerToggleListener(ToolbarManager toolbarManager, BaseActivity baseActivity) {
        this.mode = 0;
        this.drawerHost = toolbarManager;
        this.activity = baseActivity;
    }
}
