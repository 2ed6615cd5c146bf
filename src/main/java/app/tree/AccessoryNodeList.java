/*
 * A tree node that wraps an AccessorizedObj and has a fixed number of child slots, all null at
 * first, and exposes the Selection queries over its subtree. Iteration uses NodeIterator from this
 * node. any, first and contains delegate to FurnitureQuery, filter and map return lazy wrappers,
 * and reduce folds with Folds. clearSlot empties one slot and turns the matching zone point back
 * into an empty add-accessory point.
 */
package app.tree;

import app.cache.CompositeHandler;

import render.RenderFlags;

import query.BodyPredicate;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

import app.util.InnerArray;

import app.visualization.objects.ConfigPoint;
import app.visualization.objects.PointMode;

import app.visualization.rendering.SwitchFunctions;

import java.util.Iterator;

public final class AccessoryNodeList implements Selection {
    public final AccessorizedObj model;
    public final InnerArray slots;

    /**
     * Filling every slot with null lets callers set or clear any index from 0 to size-1 without
     * growing the array.
     */
    public AccessoryNodeList(AccessorizedObj model, int size) {
        this.model = model;
        slots = new InnerArray(size);
        for (int i = 0; i < size; i++) {
            slots.add(null);
        }
    }

    public static boolean isNonNull(AccessoryNodeList node) {
        return nonNull(node);
    }

    /**
     * True when the point's zone names include this node's label; the model must be a
     * SubComponentObj, or the cast throws.
     */
    public static boolean containsLabel(AccessoryNodeList node, ConfigPoint point) {
        return pointContainsLabel(node, point);
    }

    private static boolean nonNull(AccessoryNodeList node) {
        return node != null;
    }

    private static boolean pointContainsLabel(AccessoryNodeList node, ConfigPoint point) {
        return point.pointData.zoneNames.contains(((SubComponentObj) node.model).label);
    }

    /**
     * True as soon as FurnitureQuery finds a non-null first match in this node's iteration.
     */
    @Override
    public final boolean any(Predicate2 condition) {
        return FurnitureQuery.firstMatch(condition, this) != null;
    }

    @Override
    public final boolean contains(Object element) {
        return FurnitureQuery.contains(this, element);
    }

    @Override
    public final Selection filter(Predicate2 predicate) {
        return new BodyPredicate(predicate, this);
    }

    @Override
    public final Object first(Predicate2 predicate) {
        return FurnitureQuery.firstMatch(predicate, this);
    }

    /**
     * Children are only the slots that pass the SwitchFunctions(25) predicate. The filter is lazy,
     * so it reflects slot changes made after this call.
     */
    public final BodyPredicate getChildren() {
        SwitchFunctions predicate = new SwitchFunctions(25);
        return new BodyPredicate(predicate, slots);
    }

    @Override
    public final Iterator iterator() {
        return new NodeIterator(this);
    }

    @Override
    public final Selection map(ComponentProvider transform) {
        return new FilterIterable(transform, this);
    }

    /**
     * The slot is emptied before anything else. If it was already empty the method ends there, so
     * clearing twice is harmless.
     */
    public final void clearSlot(int index) {
        AccessoryNodeList node = (AccessoryNodeList) slots.get(index);
        slots.set(index, null);
        if (node == null) {
            return;
        }
        InnerArray zoneChildren = model.getZoneChildren();
        // The point to reset is the first of the model's zone children that matches a
        // CompositeHandler built from the removed node. If none matches, only the slot is cleared.
        ConfigPoint point = (ConfigPoint) FurnitureQuery.firstMatch(new CompositeHandler(node, 7), zoneChildren);
        if (point != null) {
            // The point loses its configuration and goes back to its initial position unless
            // RenderFlags.keepPositions is set, then returns to add-accessory mode.
            point.configuration = null;
            if (!RenderFlags.keepPositions) {
                point.setPosition(point.initialPosition, false);
            }
            point.setMode(PointMode.ADD_ACCESSORY);
            // The empty point shows its toolbar again (placing an accessory hid it).
            point.toolbarVisible = true;
        }
    }

    @Override
    public final Object reduce(ExecutorsProvider folder, Object initial) {
        return Folds.fold(this, folder, initial);
    }
}
