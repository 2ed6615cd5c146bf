/*
 * Routes an Anchor2 to one of two NameMatchFilter checks: kind 0 calls matchTag, which compares
 * the anchor's name with the owner's tag, and every other kind calls testTags on the owner's tag
 * list.
 */
package app.page;

import functional.Predicate2;
import anchors.Anchor2;

public final class ChoicePredicate implements Predicate2 {
    public final int kind;
    public final NameMatchFilter owner;

    public ChoicePredicate(NameMatchFilter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        NameMatchFilter filter = this.owner;
        switch (kind) {
            case 0:
                return NameMatchFilter.matchTag(filter, (Anchor2) obj);
            default:
                return NameMatchFilter.testTags(filter, (Anchor2) obj);
        }
    }
}
