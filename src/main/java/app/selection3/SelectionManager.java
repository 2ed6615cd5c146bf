/*
 * Shows and clears a selection: select resets the selection groups on the root object, highlights
 * the target's accessory models, builds one flat colored area per root subtree plus one over the
 * target's nodes, then turns the stencil outline on and RenderFlags off. clearSelection reverses
 * the flags and removes the components of every area it holds. select appends areas without
 * emptying the list, so clearSelection must run before the next select or the old areas stay.
 * toggleSelection changes only group selection and builds no areas.
 */
package app.selection3;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.scene4.AccessorizedObj;
import app.selection.render.SelectionGroup;
import app.selection.render.SelectionGroupComponent;
import app.selection.render.SelectionRenderSystem;
import app.selection.render.StencilOutlineRenderer;
import app.selection2.SelectionContext;
import app.tree.AccessoryNodeList;
import app.tree.LockedNodeIterator;
import app.tree.NodePath;

import collision2.OrientedBox;

import app.iterables.FilteringIterator;
import app.iterables.MappingIterator;

import vector.Vector32;

import java.util.Iterator;

import math.Matrix42;

import colors.Color4;
import colors.Colors;

import components.SizedColorComponent;

import render.RenderFlags;

import app.util.InnerArray;

/** Performs selection of an object */
public final class SelectionManager implements SelectionListener {
    /** Selected objects */
    public final InnerArray selectedNodes = new InnerArray();
    /** Selected box */
    public ComponentHolder selectionRoot;

    public static boolean canSelect(final SelectionContext context, final AccessoryNodeList input) {
        // Rejects the context's own target model and any node without a model; input.model itself
        // must be non-null.
        return input.model != context.target && input.model.model != null;
    }

    /** Merges the bounds of every selectable node of the given path */
    public static OrientedBox collectSelectable(final SelectionContext context, final NodePath from) {
        // Used as the predicate, the adapter makes the iterator yield only nodes that pass
        // canSelect.
        final SelectionFilterAdapter filter = new SelectionFilterAdapter(context);
        // Bounds start empty and grow by union with each accepted node; the path with no accepted
        // node gives an empty box.
        OrientedBox bounds = new OrientedBox();
        final Iterator iterator = new FilteringIterator(filter, from);
        while (iterator.hasNext()) {
            bounds = mergeBounds(bounds, (AccessoryNodeList) iterator.next());
        }
        return bounds;
    }

    public static OrientedBox mergeBounds(final OrientedBox orientedBox, final AccessoryNodeList toMerge) {
        // union's result is returned, so callers must keep the returned box rather than the one
        // passed in.
        return orientedBox.union(toMerge.model.model.getWorldBoundingBox());
    }

    public static boolean isSelectable(final AccessoryNodeList node) {
        return node.model.model != null;
    }

    public static ComponentHolder buildSelectionGroup(final OrientedBox nodeBounds) {
        final ComponentHolder nodeBox = new ComponentHolder(null);
        final Vector32 size = nodeBounds.getExtents();
        final Matrix42 nodeTransform = nodeBounds.getMatrix();
        final Vector32 center = nodeBounds.getCenter();
        // The area keeps the box's centre in x and z but sits at y 0, and its size comes from the
        // x and z extents only.
        nodeTransform.setTranslation(center.x, 0, center.z);
        final float width = size.x;
        final float depth = size.z;
        final Color4 color = Colors.SELECTION_AREA.toColor();
        // Alpha 0.7 keeps objects under the area visible.
        color.setAlpha(0.7f);
        ComponentRegistry.addComponents(nodeBox, new SizedColorComponent(width, depth, nodeTransform, color));
        return nodeBox;
    }

    /**
     * Object to be selected
     *
     * @param context Operating mode
     */
    @Override
    public final void select(final SelectionContext context) {
        // Both groups are cleared on the root object before group 1 is reapplied to the target's
        // accessories, so no earlier highlight survives.
        final ComposedObj top = context.target.getRootParent();
        top.deselect(SelectionGroup.SELECTION_GROUP_1);
        final AccessorizedObj target = context.target;
        target.getRootParent().deselect(SelectionGroup.SELECTION_GROUP_2);
        target.selectAccessoryModels(SelectionGroup.SELECTION_GROUP_1);
        final NodePath rootPath = NodePath.of(target.getRootParent().node);
        final SelectionFilterAdapter filter = new SelectionFilterAdapter(context);
        // one selection area per sub-tree of the root object
        final MappingIterator areaBounds =
                new MappingIterator(new LockedNodeIterator(rootPath), filter, null);
        while (areaBounds.hasNext()) {
            // Each area is kept in selectedNodes so that clearSelection can remove its components
            // later.
            this.selectedNodes.add(buildSelectionGroup((OrientedBox) areaBounds.next()));
        }
        OrientedBox bounds = new OrientedBox();
        // Unlike canSelect, this loop keeps the target itself; only nodes without a model are left
        // out.
        for (final Object node : NodePath.of(target.node)) {
            if (isSelectable((AccessoryNodeList) node)) {
                bounds = mergeBounds(bounds, (AccessoryNodeList) node);
            }
        }
        // The outline flag and RenderFlags are flipped together here and flipped back together in
        // clearSelection.
        StencilOutlineRenderer.renderEnabled = true;
        RenderFlags.enabled = false;
        // selectionRoot is reassigned within the call; clearSelection removes components from
        // whichever holder it holds then.
        ComponentRegistry.addComponents(
                this.selectionRoot = buildSelectionGroup(bounds),
                new ComponentId(SelectionRenderSystem.componentKey));
        ((SelectionGroupComponent) this.selectionRoot
                .getComponent(SelectionRenderSystem.componentKey))
                .setGroupText(SelectionGroup.SELECTION_GROUP_1);
    }

    /**
     * bascule la sélection d'un objet
     *
     * @param context mode d'utilisation
     */
    @Override
    public final void toggleSelection(final SelectionContext context) {
        final AccessorizedObj top = context.target.getRootParent();
        top.deselect(SelectionGroup.SELECTION_GROUP_1);
        top.deselect(SelectionGroup.SELECTION_GROUP_2);
        // Root mode selects the whole root object; otherwise default mode with no zone highlights
        // the target's accessory models, and any other case selects the zone on the root in group
        // 1 and the target in group 2.
        if (context.isRootMode()) {
            top.select(SelectionGroup.SELECTION_GROUP_1);
        } else {
            final boolean defaultMode = top.getContext().defaultMode;
            final AccessorizedObj target = context.target;
            final String zoneId = context.zoneId;
            if (defaultMode && zoneId == null) {
                target.selectAccessoryModels(SelectionGroup.SELECTION_GROUP_1);
            } else {
                top.select(SelectionGroup.SELECTION_GROUP_1, zoneId);
                target.reselect(SelectionGroup.SELECTION_GROUP_2);
            }
        }
    }

    @Override
    public final void clearSelection(final SelectionContext context) {
        StencilOutlineRenderer.renderEnabled = false;
        RenderFlags.enabled = true;
        ComponentRegistry.removeAllComponents(this.selectionRoot);
        for (final Object node : this.selectedNodes) {
            ComponentRegistry.removeAllComponents((ComponentContainer2) node);
        }
        // Emptying the list means a later clear will not touch areas already removed.
        this.selectedNodes.clear();
    }
}
