/*
 * Predicate that keeps scene points whose visibility differs from a wanted value, delegating to
 * SelectionContext's checks.
 */
package app.selection2;

import functional.Predicate2;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.InfoPoint;

public final class VisibilityFilter implements Predicate2 {
    // 0 tests config points, any other value tests info points
    public final int kind;
    public final boolean visibility;

    public VisibilityFilter(boolean visibility, int kind) {
        this.kind = kind;
        this.visibility = visibility;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        boolean visibility = this.visibility;
        switch (kind) {
            case 0:
                return SelectionContext.matchesPoi(visibility, (ConfigPoint) obj);
            default:
                return SelectionContext.matchesItem(visibility, (InfoPoint) obj);
        }
    }
}
