/*
 * Keeps local and world oriented bounding boxes, and optional box groups, for a model scene, and
 * answers ray picks against its nodes. The constructor resolves the scene from the draw context
 * and builds the local boxes with rebuild, which unions the boxes of every non-shadow mesh node.
 * It then attaches a DispatchListener to the filtered nodes. onUpdate and rebuild both derive the
 * world boxes from the local ones and a transform. The static helpers back IntersectionFilter:
 * intersects is the coarse box test and computeBounds the precise local-space pick, and
 * findIntersection chains them over a Selection.
 */
package app.intersection;

import app.errors.LoadException;
import app.anchor.Pose;
import app.animation2.ModelScene;
import app.drawing.DrawContextRegistry;
import drawing.DrawContext;
import app.events.SelectionObserver;
import app.map.selection.ValueFunctions;
import raycast.Ray3;
import app.scene4.DispatchListener;
import app.scene6.MaterialWrapper;
import app.scene6.MeshPartBounds;
import scene.NodeBounds;
import scene.SceneNode;
import scene.SceneObject;
import app.iterables.FilteringIterator;
import functional.Predicate2;
import query.Selection;
import collision2.BoxGroup;
import collision2.OrientedBox;
import collision2.WorldHull;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import java.util.Iterator;
import math.Matrix42;
import vector.Vector32;

public final class IntersectionComponent implements Component, SelectionObserver {

    public IntersectionType type;
    public final SceneObject scene;
    public final IntersectionFactory factory;
    public final OrientedBox localBounds;
    public final OrientedBox worldBounds;
    /**
     * Both groups are created together only when config.withGroups is set; otherwise both stay
     * null, and rebuild and onUpdate check for that.
     */
    public BoxGroup localGroup;
    public BoxGroup worldGroup;
    /**
     * With groups present, true adds each mesh part's box to localGroup; false leaves the groups
     * holding only the overall local and world boxes.
     */
    public final boolean grouped;
    public WorldHull hull;

    public IntersectionComponent(final ComponentContainer2 container, final IntersectionConfig config, final IntersectionFactory factory) throws LoadException {
        this.localBounds = new OrientedBox();
        this.worldBounds = new OrientedBox();
        this.type = IntersectionType.TRIANGLE_FAST_INTERSECTION;
        this.factory = factory;
        this.grouped = config.grouped;
        if (config.withGroups) {
            this.localGroup = new BoxGroup();
            this.worldGroup = new BoxGroup();
        }
        // The scene must be set before rebuild, which walks its scene graph; the draw context is
        // one of the factory's declared dependencies.
        this.scene = (SceneObject) ((DrawContext) container.requireComponent(DrawContextRegistry.typeId)).getComponent(SceneObject.class, config.asset);
        // Local bounds are built before listeners are attached and before the factory places them
        // in world space.
        rebuild();
        ModelScene model = (ModelScene) scene;
        final Iterator<?> iterator = new FilteringIterator(new ValueFunctions(25), model.sceneGraph);
        // Each node passing the ValueFunctions(25) filter gets a DispatchListener bound to this
        // component.
        while (iterator.hasNext()) {
            ((SceneNode) iterator.next()).addListener(new DispatchListener(this, 14));
        }
    }

    // Picks the node with the ray expressed in the node's local space
    public static BoundingVolume computeBounds(final Ray3 ray, final SceneNode node) {
        final NodeBounds bbox = node.getBounds();
        final Ray3 r = new Ray3(ray.origin, ray.direction);
        final Matrix42 m = node.getTransform();
        // The origin takes the full inverse transform. The direction takes it with translation
        // zeroed, so only rotation and scale apply, and is then renormalised because scale changes
        // its length.
        Matrix42 toLocal = new Matrix42(m);
        toLocal.invert();
        r.origin.mul(toLocal);
        final Matrix42 dirMat = new Matrix42(toLocal);
        dirMat.setTranslation(0, 0, 0);
        r.direction.mul(dirMat);
        r.direction.nor();

        // The node's bounds must be MeshPartBounds or the cast fails.
        return ((MeshPartBounds) bbox).pick(r);

    }

    public static boolean intersects(final Ray3 ray, final SceneNode node) {
        final NodeBounds bbox = node.getBounds();
        final OrientedBox hull = ((MeshPartBounds) bbox).octree;
        // An invalid box counts as a miss before any matrix work is done.
        if (!hull.isValid()) {
            return false;
        }
        // The box supplies its own inverse matrix. The origin is fully transformed, and the
        // direction is transformed without translation and not renormalised, since only a yes/no
        // answer is returned.
        final Matrix42 m = hull.inverseMatrix;
        final Matrix42 dirMat = new Matrix42(m);
        dirMat.setTranslation(0.0f, 0.0f, 0.0f);
        final Ray3 r = new Ray3();
        r.origin.set(ray.origin);
        r.origin.mul(m);
        r.direction.set(ray.direction);
        r.direction.mul(dirMat);
        return hull.bounds.intersectRay(r);
    }

    @Override
    public int getTypeId() {
        return IntersectionFactory.TYPE_ID;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onUpdate(Object value) {
        // The value must be a Matrix42. World boxes are always rebuilt from the local ones, so
        // repeated updates never stack transforms.
        final Matrix42 transform = (Matrix42) value;
        this.worldBounds.copyFrom(this.localBounds);
        this.worldBounds.setTransform(transform);
        if (this.worldGroup != null) {
            this.worldGroup.assign(this.localGroup);
            this.worldGroup.transformAll(transform);
        }
        this.scene.updateTransform(transform);
    }

    /**
     * The node is ignored: any reported change triggers a full rebuild.
     */
    public static void onIntersection(final IntersectionComponent component, final SceneNode node) {
        component.onChildChanged(node);
    }

    private void onChildChanged(SceneNode node) {
        rebuild();
    }

    public void rebuild() {
        // Starting from an empty box and empty groups lets the bounds shrink when parts go away,
        // not only grow.
        this.localBounds.reset();
        if (this.localGroup != null && this.worldGroup != null) {
            this.localGroup.primitives.clear();
            this.worldGroup.primitives.clear();
        }
        ModelScene model = (ModelScene) this.scene;
        final Predicate2 filter = new ValueFunctions(21);
        for (final Object item : model.sceneGraph) {
            if (!filter.test(item)) {
                continue;
            }
            final SceneNode node = (SceneNode) item;
            // Shadow-material nodes are left out of the bounds. getMaterial must be non-null here,
            // unlike in isNotShadow.
            if (!((MaterialWrapper) node.getMaterial()).material.id.contains("Material__Shadow")) {
                localBounds.union(((MeshPartBounds) node.getBounds()).octree);
                if (this.grouped && this.localGroup != null) {
                    this.localGroup.addUnique(((MeshPartBounds) node.getBounds()).octree);
                }
            }
        }
        // If no node contributed, the box is centred at the origin with its axes kept.
        if (!localBounds.isValid()) {
            localBounds.setCenterKeepAxes(new Vector32(0.0f, 0.0f, 0.0f));
        }
        this.worldBounds.copyFrom(localBounds);
        // Uses the model's stored transform, whereas onUpdate and the factory use the transform
        // passed to them.
        this.worldBounds.setTransform(model.transformState);
        if (this.grouped && this.localGroup != null) {
            // Groups exist only when withGroups was set.
            this.worldGroup.assign(this.localGroup);
            this.worldGroup.transformAll(model.transformState);
        } else if (this.localGroup != null) {
            this.localGroup.addUnique(localBounds);
            this.worldGroup.addUnique(worldBounds);
        }
    }

    public Object cast(Object object) {
        // Returns the argument unchanged, cast to Pose; the factory call does not affect the
        // result.
        final Pose transformState = (Pose) object;
        this.factory.getClass();
        return transformState;
    }

    public static boolean isValid(BoundingVolume volume) {
        // A volume is valid exactly when RayHit reports a hit.
        return volume.isHit();
    }

    /** A grid sample scaled by the box size, aimed from there at the box center. */
    public static Ray3 intersect(final Vector32 size, final Vector32 center, final Vector32 sample) {
        // Example: size (2,4,6) and sample (0.5,0,-0.5) give offset (1,0,-3), so the ray starts at
        // center+(1,0,-3) and points along -(1,0,-3) normalised, back toward center.
        final Vector32 offset = new Vector32(sample).mul(size.x, size.y, size.z);
        return createBounds(center, offset, offset);
    }

    public static Ray3 createBounds(Vector32 normal, Vector32 tangent, Vector32 extent) {
        // Despite the parameter names, the ray origin is normal+tangent and its direction is
        // extent reversed and normalised.
        Vector32 mid = new Vector32(extent);
        mid.setTo(normal.x, normal.y, normal.z);
        mid.add(tangent.x, tangent.y, tangent.z);
        Vector32 forward = new Vector32(extent);
        forward.scl(-1.0F);
        forward.nor();
        return new Ray3(mid, forward);
    }

    public static OrientedBox getSceneGeometry(SceneNode node) {
        return ((MeshPartBounds)node.getBounds()).octree;
    }

    public static boolean hasSceneGeometry(SceneNode node) {
        // This check, hasGeometryLayer and hasGeometry all test only that bounds exist, not their
        // type or validity.
        return node.getBounds() != null;
    }

    public static boolean isNotShadow(SceneNode node) {
        // A node without a material yields false, the same as a shadow node.
        return node.getMaterial() != null && !((MaterialWrapper)node.getMaterial()).material.id.contains("Material__Shadow");
    }

    public static boolean hasGeometryLayer(SceneNode node) {
        return node.getBounds() != null;
    }

    public static boolean hasGeometry(SceneNode node) {
        return node.getBounds() != null;
    }

    // Closest hit of the ray in world space, or null when nothing is hit
    public Vector32 findIntersection(Selection selection, Ray3 ray) {
        // Filtering before mapping means computeBounds runs only on nodes that pass the box test;
        // first then applies ValueFunctions(28) to the mapped volumes.
        BoundingVolume pick = (BoundingVolume) selection.filter(new IntersectionFilter(ray)).map(new IntersectionFilter(ray)).first(new ValueFunctions(28));
        Vector32 hit = null;
        if (pick != null) {
            // The picked distance is applied along the caller's ray, then the point is multiplied
            // by the model transform.
            hit = ray.at(pick.distance);
            hit.mul(((ModelScene) scene).transformState);
        }
        return hit;
    }

    public static boolean hasMaterialId(String id, SceneNode node) {
        // Exact id match, unlike the substring test for shadow materials; missing bounds or
        // material give false.
        return node.getBounds() != null && node.getMaterial() != null && ((MaterialWrapper) node.getMaterial()).material.id.equals(id);
    }
}
