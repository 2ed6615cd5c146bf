/*
 * Reacts to layout changes for one of two kinds of target, chosen by index. With index 0 it sets
 * the controller's bottom bar background height to the button layout's height; with any other
 * index it reloads a ChooserItems_Base.
 */
package app.visualization;

import android.view.View;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base;
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int index;

    public final Object target;

    public LayoutChangeListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // The target's type must match the index: 0 needs a VisualizationController and any other
        // value needs a ChooserItems_Base, or the cast throws.
        int i9 = this.index;
        Object obj = this.target;
        switch (i9) {
            case 0: {
                View bottomBarBackground = ((VisualizationController) obj).bottomBarBackground;
                // Matches the bar background to the button layout's height; the view must be an
                // TalrerelButtonLayout or the cast fails.
                bottomBarBackground.getLayoutParams().height = ((TalrerelButtonLayout) view).buttonsHeight;
                break;
            }
            default:
                ChooserItems_Base.reloadOf((ChooserItems_Base) obj);
                break;
        }
    }
}
