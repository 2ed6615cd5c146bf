/*
 * A tree node that groups BasicObj children and passes most operations down to them: visibility,
 * crop state, selection, shading, precision, shadow height, updates and picking. It caches a local
 * bounding box, a world bounding box and a group of oriented boxes built from the children. A
 * dirty flag that moves upward to every ComposedObj ancestor guards this cache. The getters
 * rebuild the cache lazily: each child's own box is computed first, then moved by the child's
 * local transform and merged. The merged box is then placed in the world with this node's matrix.
 * Listeners on the transform component call back into the static hooks, which either recompute the
 * world box or mark the cache dirty. Short room boxes are stretched vertically.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import app.intersection.BoundingVolume;
import app.intersection.IntersectionType;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;

import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.util.InnerArray;

import collision2.BoxGroup;
import collision2.OrientedBox;
import collision2.WorldHull;

import query.BodyPredicate;
import functions.Callback2;
import functional.ComponentProvider;
import query.FilterIterable;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;
import query.Folds;
import query.ExecutorsProvider;
import functional.ExistsCheck;
import functional.IntReducer;

import raycast.Ray3;

import app.assets5.AssetPath;
import app.assets5.AssetRequest;

import math.Matrix42;

import app.scene4.SubComponentObj;

import app.editor.components.HitResult2;

import app.visualization.objects.AbstractPartObj;

import geometry.Point2D;

import vector.Vector32;

import cameras.Renderable2;

import app.selection.render.SelectionGroup;

import physics.PhysicMode;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

import app.cache.CompositeHandler;

/**
 * A composed object is a combination of {@link BasicObj} children.<br><br>
 * A composed object can be show or hide. Each subObj will follow this.<br>
 * {@link TransformComponent} is apply to this.<br><br>
 * ie: Calling composedObj.getComponent(TransformComponentFactory.typeId) works.
 *
 * @see SubComponentObj
 * @see AbstractPartObj
 */
public class ComposedObj extends BasicObj {

    /**
     * Height added to a room box when it is enlarged.
     */
    private static final int DEFAULT_CEILING_HEIGHT = 3_000;
    private static final int TRESHOLD_ISFLOOR = 500;

    protected final OrientedBox boundingBox = new OrientedBox();
    protected final OrientedBox worldBoundingBox = new OrientedBox();
    /**
     * Child world box shapes are gathered here and rebuilt together with the bounding boxes.
     */
    private final BoxGroup obbShape = new BoxGroup();
    /**
     * Crop mask flag set by addCropMask, separate from isCropped, which enableCropEffect and
     * disableCropEffect control.
     */
    protected boolean crop;
    private boolean isCropped;
    private final InnerArray children = new InnerArray();
    /**
     * Starts dirty so the first getter call computes the boxes.
     */
    private boolean isBoundingBoxDirty = true;

    public ComposedObj(BasicObj owner) {
        super(owner);
        if (owner != null) {
            // A new node takes on its owner's crop effect state. At this point it has no children
            // yet, so only the flag changes.
            if (owner.isCropped()) {
                this.enableCropEffect();
            } else {
                this.disableCropEffect();
            }
        }

        if (owner instanceof ComposedObj) {
            ((ComposedObj) owner).addChild(this);
        }

        TransformComponent transform = (TransformComponent) this.getComponent(TransformComponentFactory.typeId);
        // The listener gets this node plus a mode value of 1, while addNewComponent uses 0 for
        // transform components added later.
        transform.addListener(new ComposedObjUpdateListener(this, 1));
    }

    public static void applyComponentTransform(ComposedObj target, Matrix42 transformMatrix) {
        // Recomputes only the world box from the cached local box. The dirty flag and obbShape are
        // left as they are.
        target.updateWorldBoundingBox(transformMatrix);
    }

    public static void onComponentChanged(ComposedObj target, Matrix42 transformMatrix) {
        // The matrix is ignored: the cache is only flagged, and it is rebuilt on the next getter
        // call.
        target.markBoundingBoxDirty(transformMatrix);
    }

    private static void enlargeRoomBox(OrientedBox roomBox) {
        Vector32 extents = roomBox.getExtents();
        float center = roomBox.getCenter().y;
        // This works out to center + extents.y / 2. For example, center -400 and extents 200 give
        // -300, while center 100 and extents 200 give 200.
        float centerBasement = center - extents.y / 2.0F + extents.y;
        Vector32 expandCeilingVector = new Vector32(0.0F, DEFAULT_CEILING_HEIGHT, 0.0F);
        // A negative value moves the box up by its absolute value plus the extent (-300 with
        // extents 200 gives 500). Otherwise it moves only by the extent (200).
        Vector32 translationVector = new Vector32(0.0F, centerBasement < 0.0F ? Math.abs(centerBasement) + extents.y : extents.y, 0.0F);
        roomBox.setTranslation(translationVector);
        // The box is then expanded with the (0, 3000, 0) vector.
        roomBox.expand(expandCeilingVector);
    }

    private void updateWorldBoundingBox(Matrix42 localTransformMatrix) {
        // The cached box is copied first so the transform never changes boundingBox itself.
        this.worldBoundingBox.copyFrom(this.boundingBox);
        this.worldBoundingBox.setTransform(localTransformMatrix);
    }

    private void markBoundingBoxDirty(Matrix42 localTransformMatrix) {
        this.setBoundingBoxDirty();
    }

    private void updateObbShape() {
        // The group is rebuilt from scratch. Calling getWorldObbShape on a child can itself
        // trigger that child's lazy rebuild.
        this.obbShape.primitives.clear();
        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            BasicObj c = (BasicObj) iterator.next();
            this.obbShape.addAll(c.getWorldObbShape());
        }

    }

    public void addChild(BasicObj child) {
        this.children.add(child);
        // Adding a child changes the extent, so this node and every ComposedObj ancestor are
        // flagged.
        this.setBoundingBoxDirty();
    }

    public void addCropMask(boolean crop) {
        // The flag is stored here and then pushed down to every descendant.
        this.crop = crop;
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).addCropMask(crop);
        }

    }

    public void addNewComponent(Component c) {
        super.addNewComponent(c);
        if (c instanceof TransformComponent) {
            TransformComponent transform = (TransformComponent) c;
            // Attaches the same kind of update listener as the constructor does, but with mode 0.
            transform.addListener(new ComposedObjUpdateListener(this, 0));
        }

    }

    /**
     * Call {@link FurnitureQuery#all} on this.
     */
    public boolean all(Predicate2 pred) {
        return FurnitureQuery.all(this, pred);
    }

    @Override
    public boolean any(Predicate2 pred) {
        return this.first(pred) != null;
    }

    public boolean applyShade(AssetPath path) {
        // Starts true, so a node with no Shadable children reports success.
        boolean changeSuccessful = true;
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];

            if (child instanceof Shadable) {
                // The non-short-circuit &= keeps calling the remaining children after one fails,
                // and the result is true only if all of them succeed.
                changeSuccessful &= child.applyShade(path);
            }
        }

        return changeSuccessful;
    }

    public void backupMaterials() {
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];

            // Only Shadable children are asked to back up, matching the children that applyShade
            // and restoreDefaultMaterials reach.
            if (child instanceof Shadable) {
                child.backupMaterials();
            }
        }

    }

    public boolean contains(Object el) {
        return FurnitureQuery.contains(this, el);
    }

    public void deselect(SelectionGroup selection) {
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).deselect(selection);
        }

    }

    public final void disableCropEffect() {
        // Set before the cascade so that this node and all its descendants end up in the same
        // state.
        this.isCropped = false;
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).disableCropEffect();
        }

    }

    public final void enableCropEffect() {
        this.isCropped = true;
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).enableCropEffect();
        }

    }

    @Override
    public Selection filter(Predicate2 pred) {
        return new BodyPredicate(pred, this);
    }

    @Override
    public Object first(Predicate2 pred) {
        return FurnitureQuery.first(pred, this);
    }

    /**
     * Apply the {@link Callback2} to all child.
     */
    public void forAll(Callback2 cbk) {
        AdapterHelpers.forEachItem(this, cbk);
    }

    public HitResult2 get2DPick(Point2D intersectPoint) {
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            HitResult2 result = ((BasicObj) elements[i]).get2DPick(intersectPoint);

            // Returns the first child that reports a hit, in insertion order rather than by
            // distance.
            if (result.isHit()) {
                return result;
            }
        }

        return HitResult2.NONE;
    }

    public Selection<BasicObj> getComposedChildren() {
        // Returns the internal collection itself, so changes made through it bypass addChild and
        // removeChild and do not mark the boxes dirty.
        return this.children;
    }

    public OrientedBox getExternalModelBB() {
        // This node has no external model box of its own.
        return null;
    }

    /**
     * Recomputes lazily and clears the dirty flag. obbShape is rebuilt together with the boxes
     * while the flag is still set.
     */
    public OrientedBox getObjectBoundingBox() {
        if (this.isBoundingBoxDirty) {
            this.updateBoundingBoxes();
            this.updateObbShape();
            this.isBoundingBoxDirty = false;
        }

        return this.boundingBox;
    }

    /**
     * Uses the same lazy rebuild as getObjectBoundingBox. The world box is derived from the local
     * box using getMatrix().
     */
    public OrientedBox getWorldBoundingBox() {
        if (this.isBoundingBoxDirty) {
            this.updateBoundingBoxes();
            this.updateObbShape();
            this.isBoundingBoxDirty = false;
        }

        return this.worldBoundingBox;
    }

    /**
     * Builds a new box on each call and leaves the cached boxes and the dirty flag untouched.
     */
    public OrientedBox getWorldBoundingBoxWithout(Selection toExclude) {
        OrientedBox box = new OrientedBox();
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];
            if (!(child instanceof AbstractPartObj)) {
                Objects.requireNonNull(child);
                // Skips any child that toExclude matches through a CompositeHandler built from
                // that child with the value 8.
                if (!toExclude.any(new CompositeHandler(child, 8))) {
                    OrientedBox childBox;
                    if (child instanceof SubComponentObj) {
                        // SubComponentObj children are searched recursively so that excluded
                        // objects deeper down are left out as well. This cast requires them to be
                        // ComposedObj.
                        childBox = ((ComposedObj) child).getWorldBoundingBoxWithout(toExclude);
                    } else {
                        childBox = child.getWorldBoundingBox();
                    }

                    // Null, degenerate or invalid child boxes are left out, so an empty child does
                    // not pull the union toward the origin.
                    if (childBox != null && !childBox.isDegenerate() && childBox.isValid()) {
                        box.union(childBox);
                    }
                }
            }
        }

        // 500 is the same value as TRESHOLD_ISFLOOR. A room shorter than this gets the ceiling
        // enlargement.
        if (this.isARoom() && box.getExtents().y < 500.0F) {
            enlargeRoomBox(box);
        }

        return box;
    }

    public WorldHull getWorldHull() {
        WorldHull hull = new WorldHull();
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;

            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];

            // Part objects contribute to neither the hull nor the bounding boxes.
            if (!(child instanceof AbstractPartObj)) {

                WorldHull childHull = child.getWorldHull();
                // copyFrom is called on the shared hull once for each child whose hull has points,
                // in child order.
                if (childHull != null && !childHull.hullPoints.isEmpty()) {
                    hull.copyFrom(childHull);
                }
            }
        }

        return hull;
    }

    /**
     * obbShape is rebuilt here, as in the bounding-box getters, only while the dirty flag is
     * still set.
     */
    public BoxGroup getWorldObbShape() {
        if (this.isBoundingBoxDirty) {
            this.updateBoundingBoxes();
            this.updateObbShape();
            this.isBoundingBoxDirty = false;
        }

        return this.obbShape;
    }

    public void hide() {
        // Sets this node's flag first and then hides every descendant.
        super.hide();
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).hide();
        }

    }

    public BoundingVolume intersect(Ray3 ray) {
        BoundingVolume nearest = null;
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;

            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];

            BoundingVolume boundingVolume = child.intersect(ray);
            // Each child must return a non-null volume, because isHit is called on it directly.
            if (boundingVolume.isHit()) {
                if (nearest == null) {
                    nearest = boundingVolume;
                } else if (boundingVolume.distance < nearest.distance) {
                    nearest = boundingVolume;
                }
            }
        }

        // When nothing is hit, this returns the shared NONE value instead of null.
        return nearest != null && nearest.isHit() ? nearest : BoundingVolume.NONE;
    }

    public boolean isCrop() {
        return this.crop;
    }

    public boolean isCropped() {
        return this.isCropped;
    }

    @Override
    public Selection map(ComponentProvider pred) {
        return new FilterIterable(pred, this);
    }

    @Override
    public Object max(Comparator cmp) {
        return Folds.max(this, cmp);
    }

    @Override
    public Object min(Comparator cmp) {
        return Folds.min(this, cmp);
    }

    public float reduce(ExistsCheck fun, float acc) {
        return Folds.reduce(this, fun, acc);
    }

    public void remove() {
        // Detaching from the parent first flags the parent's boxes as dirty.
        if (this.getParent() instanceof ComposedObj) {
            ((ComposedObj) this.getParent()).removeChild(this);
        }

        // Always removes index 0, so each child's remove() has to take it out of this list (as
        // ComposedObj does through removeChild) or the loop never finishes.
        while (!this.children.isEmpty()) {
            ((BasicObj) this.children.get(0)).remove();
        }

        ComponentRegistry.removeAllComponents(this);
        this.boundingBox.reset();
        this.worldBoundingBox.reset();
        // Components and boxes are cleared only after all descendants have been removed.
        this.unRefBody();
    }

    public void removeChild(BasicObj child) {
        this.children.remove(child);
        // Moves the dirty flag up to the root, as addChild does.
        this.setBoundingBoxDirty();
    }

    @Override
    public Selection resolve() {
        return new InnerArray(this);
    }

    public boolean restoreDefaultMaterials() {
        boolean changeSuccessful = true;
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];

            if (child instanceof Shadable) {
                changeSuccessful &= child.restoreDefaultMaterials();
            }
        }

        return changeSuccessful;
    }

    public void select(SelectionGroup selection, String... ids) {
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;

            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];

            child.select(selection, ids);
        }

    }

    public void setBoundingBoxDirty() {
        this.isBoundingBoxDirty = true;
        // Moves up through ComposedObj parents and stops at the first parent that is not a
        // ComposedObj, or at the top.
        if (this.getParent() instanceof ComposedObj) {
            ((ComposedObj) this.getParent()).setBoundingBoxDirty();
        }

    }

    public void setPhysicMode(PhysicMode physicMode) {
        super.setPhysicMode(physicMode);
        // A change of physic mode can change what the boxes cover, so the cache is flagged.
        this.setBoundingBoxDirty();
    }

    public void setPrecision(IntersectionType it) {
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).setPrecision(it);
        }

    }

    public void setShadowHeight(float height) {
        // Goes through the public children view. This reaches the same children as the indexed
        // loops.
        Iterator iterator = this.getComposedChildren().iterator();

        while (iterator.hasNext()) {
            BasicObj obj = (BasicObj) iterator.next();
            obj.setShadowHeight(height);
        }

    }

    public void show() {
        super.show();
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).show();
        }

    }

    public void update(Renderable2 renderable) {
        // This node is updated before its children.
        super.update(renderable);
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            ((BasicObj) array.elements[i]).update(renderable);
        }

    }

    public void updateBoundingBoxes() {
        // Recomputes only the boxes. It does not clear the dirty flag and does not rebuild
        // obbShape; the getters do both.
        this.boundingBox.reset();

        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            BasicObj child = (BasicObj) elements[i];

            // Part objects are left out of the parent's extent.
            if (!(child instanceof AbstractPartObj)) {
                TransformComponent componentTransform = (TransformComponent) child.getComponent(TransformComponentFactory.typeId);
                // Copies the child's box so that applying the transform does not change the
                // child's cached box. Reading it also rebuilds the child's cache if it is dirty,
                // so the boxes are built bottom-up.
                OrientedBox childBB = child.getObjectBoundingBox().copy();
                // Places the child's box in this node's space using the child's local transform,
                // not its world matrix.
                childBB.setTransform(new Matrix42(componentTransform.localTransform));
                if (childBB.isValid() && !childBB.isDegenerate()) {
                    if (this.boundingBox.isDegenerate()) {
                        // After the reset, the first usable child moves the box to that child's
                        // center, so the expansion starts from there.
                        this.boundingBox.setTranslation(childBB.getCenter());
                    }

                    Vector32[] corners = childBB.getCorners();

                    // All eight corners are added, so a rotated child box is fully covered.
                    for (int cornerIndex = 0; cornerIndex < 8; ++cornerIndex) {
                        Vector32 corner = corners[cornerIndex];
                        this.boundingBox.expand(corner);
                    }
                }
            }
        }

        if (this.isARoom() && this.boundingBox.getExtents().y < 500.0F) {
            enlargeRoomBox(this.boundingBox);
        }

        // The world box is a copy of the final local box, including any room enlargement, placed
        // with this node's matrix.
        this.worldBoundingBox.copyFrom(this.boundingBox);
        this.worldBoundingBox.setTransform(this.getMatrix());
    }

    public int reduce(IntReducer fun, int acc) {
        acc = Folds.reduceInt(this, fun, acc);
        return acc;
    }

    public Object reduce(ExecutorsProvider fun, Object acc) {
        return Folds.reduce(this, fun, acc);
    }

    public Object reduce(ExecutorsProvider fun) {
        return Folds.reduce(this, fun);
    }

    public boolean applyShade(AssetRequest texture, InnerArray masks) {
        boolean changeSuccessful = true;
        InnerArray array = this.children;
        array.getClass();

        for (int i = 0; i < array.size; ++i) {
            BasicObj child;
            if (i >= array.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            Object[] elements = array.elements;
            child = (BasicObj) elements[i];

            if (child instanceof Shadable) {
                // As with the path overload, every Shadable child is tried, and the result is the
                // AND of their results.
                changeSuccessful &= child.applyShade(texture, masks);
            }
        }

        return changeSuccessful;
    }
}
