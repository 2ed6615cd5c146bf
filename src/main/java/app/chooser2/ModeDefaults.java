/*
 * Sets the presenter's 3D mode while filling in an omitted one: bit 1 of mask marks the mode as
 * omitted, and then the first element of the pending transition is used, or VIEWER when there is
 * none.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import kotlin.Triple;

public abstract class ModeDefaults {

    public static void setModeWithDefaults(VisualizationPresenter instance, Mode3d mode, int mask, Object marker) {
        // Any non-null marker is rejected with UnsupportedOperationException.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: init");
        } else {
            Mode3d pending = null;
            if ((mask & 1) != 0) {
                mode = (Mode3d) null;
            }

            // A null mode passed with mask 0 takes the same fallback, so with no pending
            // transition the result is VIEWER.
            if (mode == null) {
                Triple pendingMode = instance.pendingTransition;
                if (pendingMode != null) {
                    pending = (Mode3d) pendingMode.getFirst();
                }

                mode = (pending == null) ? Mode3d.VIEWER : pending;
            }

            instance.model.setMode(mode);
        }
    }
}
