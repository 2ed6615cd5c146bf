/*
 * Links an on-screen View to the DrawingAction that identifies it, with a mutable visible flag.
 */
package app.overlay;

import android.view.View;

import app.android.util.CollectionUtils;
import app.configurator2.DrawingAction;

public final class HelpTarget {
    public final DrawingAction identifier;
    public boolean visible;
    public final View view;

    public HelpTarget(View view, DrawingAction identifier) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(identifier, "identifier");
        this.view = view;
        this.identifier = identifier;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash use only the identifier, so targets with different views or visibility
        // match. Changing view or visible therefore keeps a target usable as a map key.
        if (obj instanceof HelpTarget) {
            return this.identifier == ((HelpTarget) obj).identifier;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return CollectionUtils.combineHash(0, this.identifier);
    }
}
