/*
 * Abstract base for scene nodes that can be rendered and queried as a collection of themselves
 * plus all their descendants. Each node keeps the root of its owner chain and a visibility flag.
 * Query and fold operations (all, first, filter, map, max, min, reduce) are handed to
 * FurnitureQuery, Folds and related helpers with the node as the source. Those helpers walk the
 * tree through iterator(), which visits the node itself and then every nested ComposedObj child.
 * Subclasses supply the shading, cropping, selection, precision and shadow behaviour.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import app.intersection.IntersectionType;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import app.util.InnerArray;

import query.BodyPredicate;
import functions.Callback2;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import functional.ExistsCheck;
import query.FilterIterable;
import query.FurnitureQuery;
import functional.IntReducer;
import functional.Predicate2;
import query.Selection;
import query.Folds;

import app.assets5.AssetPath;
import app.assets5.AssetRequest;

import app.selection.render.SelectionGroup;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A class which define all what have to be a renderable in our engine.<br><br>
 * ComposedObj extends this class.
 */
public abstract class BasicObj extends PhysicBody implements Selection {

    /**
     * Every node starts hidden until show() is called.
     */
    protected boolean isVisible = false;
    /**
     * Fixed when the node is built: itself when it has no owner, otherwise the owner's root at
     * that moment.
     */
    private final BasicObj root;

    public BasicObj(BasicObj owner) {
        super(owner);
        // Takes the owner's already computed root, so each node needs only one step to find the
        // top of the chain.
        this.root = owner == null ? this : owner.getRootParent();
    }

    public boolean all(Predicate2 pred) {
        return FurnitureQuery.all(this, pred);
    }

    @Override
    public boolean any(Predicate2 pred) {
        // Matches when first() finds a non-null element, so a query that only matches null
        // elements counts as no match.
        return this.first(pred) != null;
    }

    @Override
    public boolean contains(Object el) {
        return FurnitureQuery.contains(this, el);
    }

    @Override
    public Selection filter(Predicate2 pred) {
        return new BodyPredicate(pred, this);
    }

    @Override
    public Object first(Predicate2 pred) {
        return FurnitureQuery.first(pred, this);
    }

    /** Apply the {@link Callback2} to all child. */
    public void forAll(Callback2 cbk) {
        AdapterHelpers.forEachItem(this, cbk);
    }

    @Override
    public BasicObj getParent() {
        // Casts the PhysicBody parent, so the parent has to be a BasicObj or this throws
        // ClassCastException.
        return (BasicObj) super.getParent();
    }

    public BasicObj getRootParent() {
        return root;
    }

    @Override
    public boolean getVisibility() {
        return isVisible;
    }

    @Override
    public void hide() {
        isVisible = false;
    }

    @Override
    public boolean isARoom() {
        // A node counts as a room if it is one itself or if its root is, so every descendant of a
        // room root reports true.
        return super.isARoom() || (root != this && this.root.isARoom());
    }

    @Override
    public Iterator<BasicObj> iterator() {
        // The walk starts with this node, so the node is always among the elements queried.
        return new BasicObj.InnerIterator(this);
    }

    @Override
    public Selection map(ComponentProvider pred) {
        return new FilterIterable(pred, this);
    }

    public Object max(Comparator cmp) {
        return Folds.max(this, cmp);
    }

    public Object min(Comparator cmp) {
        return Folds.min(this, cmp);
    }

    public float reduce(ExistsCheck fun, float acc) {
        return Folds.reduce(this, fun, acc);
    }

    public Selection resolve() {
        return new InnerArray(this);
    }

    @Override
    public void show() {
        isVisible = true;
    }

    /**
     * Goes through hide() and show() rather than setting the flag directly, so overrides such as
     * ComposedObj's cascade to children still run.
     */
    public void switchVisiblity() {
        if (isVisible) {
            hide();
        } else {
            show();
        }
    }

    public abstract void addCropMask(boolean crop);

    public abstract boolean applyShade(AssetRequest texture, InnerArray masks);

    public abstract boolean applyShade(AssetPath path);

    public abstract void backupMaterials();

    public abstract void deselect(SelectionGroup selection);

    public abstract void disableCropEffect();

    public abstract void enableCropEffect();

    public abstract boolean isCropped();

    public abstract boolean restoreDefaultMaterials();

    public abstract void select(SelectionGroup selection, String... ids);

    public abstract void setPrecision(IntersectionType precision);

    public abstract void setShadowHeight(float height);

    public int reduce(IntReducer fun, int acc) {
        acc = Folds.reduceInt(this, fun, acc);
        return acc;
    }

    @Override
    public Object reduce(ExecutorsProvider fun, Object acc) {
        return Folds.reduce(this, fun, acc);
    }

    public Object reduce(ExecutorsProvider fun) {
        return Folds.reduce(this, fun);
    }

    /** An iterator to get all sub-element of a {@link BasicObj}. */
    public static class InnerIterator implements Iterator<BasicObj> {
        /**
         * Used as a FIFO queue: add appends at the tail and pop takes from the head, so nodes come
         * out breadth-first.
         */
        private final ArrayDeque<BasicObj> stack = new ArrayDeque();

        public InnerIterator(BasicObj node) {
            // The start node is the first element returned.
            this.stack.add(node);
        }

        @Override
        public boolean hasNext() {
            return !this.stack.isEmpty();
        }

        @Override
        public BasicObj next() {
            // Children are queued only when their parent is returned, so the next call to hasNext
            // sees them. Non-composed nodes are leaves.
            BasicObj n = this.stack.pop();
            if (n instanceof ComposedObj) {
                Iterator childIterator = ((ComposedObj) n).getComposedChildren().iterator();
                while (childIterator.hasNext()) {
                    BasicObj child = (BasicObj) childIterator.next();
                    this.stack.add(child);
                }
            }
            return n;
        }
    }
}
