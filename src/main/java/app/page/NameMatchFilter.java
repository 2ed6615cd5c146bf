/*
 * Accepts an AccessoryNodeList when its model's id fits limit and, if a tag list is set, when the
 * model's accessory anchors pass a combined check. test builds two ChoicePredicate objects that
 * point back at this filter. Kind 0 is given to BodyPredicate with the anchors and compares an
 * anchor's name with tag, ignoring case. Kind 1 is passed to any and runs anyTagIn. The public
 * static matchTag and testTags are how those predicates reach the private checks.
 */
package app.page;

import androidx.constraintlayout.core.state.a_2;
import app.scene4.AccessorizedObj;
import app.scene4.FilterDispatcher;
import app.tree.AccessoryNodeList;
import app.util.InnerArray;
import query.BodyPredicate;
import functional.Predicate2;
import java.util.Objects;
import anchors.Anchor2;

public final class NameMatchFilter implements Predicate2 {
    public final String tag;
    public final long limit;
    public final InnerArray tags;

    /**
     * Returns false when the id is rejected, true when the tag list is null or empty, and
     * otherwise the combined anchor check; with limit 7, only model id 7 passes the first test.
     */
    @Override
    public boolean test(Object obj) {
        AccessorizedObj target = ((AccessoryNodeList) obj).model;
        InnerArray slots = target.accessories.anchors;
        boolean matched = false;
        long limit = this.limit;
        // A negative limit accepts any id.
        if (limit < (long) 0 || limit == target.id) {
            InnerArray tagList = this.tags;
            if (tagList == null || tagList.isEmpty()) {
                return true;
            }
            return new BodyPredicate(new ChoicePredicate(this, 0), slots).any(new ChoicePredicate(this, 1));
        }

        return matched;
    }

    public NameMatchFilter(String tag, long limit, InnerArray array) {
        this.tag = tag;
        this.limit = limit;
        this.tags = array;
    }

    public static boolean matchesAll(Anchor2 node1, Anchor2 node2) {
        return matchesAny(node1, node2);
    }

    private boolean sameTag(Anchor2 node) {
        return node.name.equalsIgnoreCase(this.tag);
    }

    private static boolean hasTag(Anchor2 node, String tagName) {
        // A null tagName fails here with NullPointerException before the node is queried.
        Objects.requireNonNull(tagName);
        return node.any(new a_2(tagName, 11));
    }

    public static boolean matchTag(NameMatchFilter self, Anchor2 node) {
        return self.sameTag(node);
    }

    public static boolean checkTag(Anchor2 node, String tagName) {
        return hasTag(node, tagName);
    }

    private static boolean matchesAny(Anchor2 node1, Anchor2 node2) {
        FilterDispatcher dispatcher = new FilterDispatcher(node1, 3);

        return node2.any(dispatcher);
    }

    private boolean anyTagIn(Anchor2 node) {
        FilterDispatcher dispatcher = new FilterDispatcher(node, 2);
        return this.tags.any(dispatcher);
    }

    public static boolean testTags(NameMatchFilter self, Anchor2 node) {
        return self.anyTagIn(node);
    }
}
