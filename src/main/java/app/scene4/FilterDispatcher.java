/*
 * Predicate that uses its type code to pick one of four checks against the owner anchor: codes 0
 * and 2 take an Anchor2 input, and code 1 and any other code take a String.
 */
package app.scene4;

import anchors.Anchor2;
import app.page.NameMatchFilter;
import functional.Predicate2;

public final class FilterDispatcher implements Predicate2 {
    // selects which check this instance performs
    public final int type;
    public final Anchor2 owner;

    public FilterDispatcher(Anchor2 owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final boolean test(Object input) {
        switch (type) {
            case 0: return AccessorizedObj.anchorsShareName(owner, (Anchor2)input);
            case 1: return AccessorizedObj.anchorHasName(owner, (String)input);
            case 2: return NameMatchFilter.matchesAll(owner, (Anchor2)input);
            // Every code other than 0, 1 and 2 ends here, and an input of the wrong type throws
            // ClassCastException at the cast.
            default: return NameMatchFilter.checkTag(owner, (String)input);
        }
    }
}
