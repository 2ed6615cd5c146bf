/*
 * Value object pairing a DrawingAction group identifier with its list of HelpTarget steps.
 */
package app.overlay;

import app.android.util.CollectionUtils;
import app.configurator2.DrawingAction;

import java.util.ArrayList;
import java.util.List;

public final class HelpGroup {
    public final DrawingAction groupIdentifier;
    public final List<HelpTarget> steps;

    public HelpGroup(DrawingAction groupIdentifier, ArrayList<HelpTarget> arrayList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(groupIdentifier, "groupIdentifier");
        this.groupIdentifier = groupIdentifier;
        this.steps = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof HelpGroup)) {
            return false;
        }
        HelpGroup helpGroup = (HelpGroup) obj;
        DrawingAction drawingAction = this.groupIdentifier;
        // Identifiers are compared by reference and steps by list equality. Each HelpTarget in the
        // list counts as equal by its identifier alone, so views and visibility are ignored.
        return drawingAction == helpGroup.groupIdentifier && kotlin.jvm.internal.Intrinsics.areEqual(this.steps, helpGroup.steps);
    }

    @Override
    public final int hashCode() {
        // The hash combines the identifier and then the steps, consistent with equals.
        return CollectionUtils.combineHash(CollectionUtils.combineHash(0, this.groupIdentifier), this.steps);
    }
}
