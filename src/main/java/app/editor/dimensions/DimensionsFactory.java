/*
 * Creates the measurement tool component for a container from its MeasurementState. When the
 * container's renderer model holds a node picked by a scene-graph query, the node's mesh points
 * are transformed and projected on three axes to fit an OrientedBox. Otherwise a box is sized from
 * the state's stored size and unit, and is centred on the intersection component's bounds when
 * that component exists. The public static wrappers forward to private helpers and are what
 * FloatThresholdPredicate, VectorFunction and VectorTransformFunction call.
 */
package app.editor.dimensions;

import app.anchor.TransformComponentFactory;

import androidx.media3.datasource.cache.c_2;

import app.animation2.ModelScene;

import builder.ComponentBuilders;

import app.util.InnerArray;

import collision2.OrientedBox;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import functional.ComponentProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import query.Selection;

import geometry.Point2D;

import app.intersection.IntersectionComponent;
import app.intersection.IntersectionFactory;

import math.Matrix42;

import scene.SceneNode;

import renderer.ModelInstance2;
import renderer.SceneRenderer;

import app.scene6.MeshPartBounds;
import app.scene6.NodeWrapper;
import app.scene6.PartSequence;

import app.map.selection.ValueFunctions;

import app.text.Strings2;

import app.tool.component.AbstractComponentTool;
import app.tool.component.CustomTool;
import app.tool.component.DefaultTool;

import vector.Vector32;

public final class DimensionsFactory extends ComponentFactory2 {

    /**
     * Registered once, when the class is initialised; MeasurementState passes this same id to its
     * superclass.
     */
    public static final int TYPE_ID = ComponentRegistry.registerBuilder(new ComponentBuilders(7));
    public static final int[] DEPENDENCY_IDS = {TransformComponentFactory.typeId, IntersectionFactory.typeId};

    public static ComponentFactory2 create(ComponentRegistry componentRegistry) {
        return newInstance(componentRegistry);
    }

    /**
     * The parameters read in reverse order, here and in isLessThan: isGreaterThan(t, v) is true
     * when v > t, so isGreaterThan(2, 3f) is true.
     */
    public static boolean isGreaterThan(float arg, Float self) {
        return isGreaterThanFloat(arg, self);
    }

    public static Float dot(Vector32 self, Vector32 arg) {
        return dotProduct(self, arg);
    }

    public static Float add(Float arg, Float self) {
        return addSum(arg, self);
    }

    public static Float innerProduct(Vector32 self, Vector32 arg) {
        return innerDot(self, arg);
    }

    /**
     * Mutates the given vector and returns that same object, as applyTransform does, so a caller
     * that needs the original must copy it first.
     */
    public static Vector32 transformVector(Matrix42 matrix42, Vector32 vector32) {
        return transformInPlaceAlt(matrix42, vector32);
    }

    public static boolean isDimensionsNode(SceneNode sceneNode) {
        return hasDimensionsTag(sceneNode);
    }

    /**
     * Orders vectors by the absolute value of their dot product with Vector32.PRIMARY_AXIS, so
     * sign is ignored and projections of -5 and 5 compare as equal.
     */
    public static int compareByDistance(Vector32 vector32, Vector32 vector322) {
        return comparePrimaryAxis(vector32, vector322);
    }

    // Splits the values at their mean and returns the mean of each half (lower in x, upper in y)
    public static Point2D computeBounds(InnerArray innerArray) {
        float average = (Float) Folds.sum(innerArray, new ValueFunctions(11)) / innerArray.size;
        // Mode 0 keeps values strictly below the mean and the second filter keeps values strictly
        // above it, so values equal to the mean fall in neither half: for 1, 2, 3 the mean is 2
        // and the halves are {1} and {3}.
        FilterIterable filterIterable = new FilterIterable(new FloatThresholdPredicate(average, 0), innerArray);
        InnerArray selection = new InnerArray(filterIterable);
        // This is float division, so an empty half, as when all values are equal, gives a
        // non-finite float instead of throwing.
        float average2 = (Float) Folds.sum(selection, new ValueFunctions(12)) / selection.size;
        FilterIterable filterIterable2 = new FilterIterable(new FloatThresholdPredicate(average, 1), innerArray);
        InnerArray selection2 = new InnerArray(filterIterable2);
        float average3 = (Float) Folds.sum(selection2, new ValueFunctions(13)) / selection2.size;
        return new Point2D(average2, average3);
    }

    private static Float innerDot(Vector32 self, Vector32 arg) {
        return arg.dot(self);
    }

    private static Float innerDotAlt(Vector32 self, Vector32 arg) {
        return arg.dot(self);
    }

    private static Float dotProduct(Vector32 self, Vector32 arg) {
        return arg.dot(self);
    }

    private static Vector32 transformInPlace(Matrix42 self, Vector32 arg) {
        arg.transform(self);
        return arg;
    }

    private static Vector32 transformInPlaceAlt(Matrix42 self, Vector32 arg) {
        arg.transform(self);
        return arg;
    }

    private static int compareSecondaryAxis(Vector32 self, Vector32 arg) {
        return Float.compare(Math.abs(self.dot(Vector32.SECONDARY_AXIS)), Math.abs(arg.dot(Vector32.SECONDARY_AXIS)));
    }

    private static int comparePrimaryAxis(Vector32 self, Vector32 arg) {
        return Float.compare(Math.abs(self.dot(Vector32.PRIMARY_AXIS)), Math.abs(arg.dot(Vector32.PRIMARY_AXIS)));
    }

    private static Float addFloats(Float arg, Float self) {
        return self + arg;
    }

    private static boolean isLessThanFloat(float arg, Float self) {
        return self < arg;
    }

    private static Float addOffset(Float arg, Float self) {
        return self + arg;
    }

    private static boolean isGreaterThanFloat(float arg, Float self) {
        return self > arg;
    }

    private static Float addSum(Float arg, Float self) {
        return self + arg;
    }

    /**
     * The bounds must be non-null. The node's own id is checked first, and the bounds are cast to
     * MeshPartBounds only when that id lacks "dimensions", so such nodes need MeshPartBounds
     * bounds.
     */
    private static boolean hasDimensionsTag(SceneNode sceneNode) {
        return sceneNode.getBounds() != null && (sceneNode.id().contains("dimensions") || ((MeshPartBounds) sceneNode.getBounds()).meshPart.id.contains("dimensions"));
    }

    private static ComponentFactory2 newInstance(ComponentRegistry componentRegistry) {
        return new DimensionsFactory();
    }

    public static Float accumulate(Float arg, Float self) {
        return addFloats(arg, self);
    }

    public static Float dotWithOther(Vector32 self, Vector32 arg) {
        return innerDotAlt(self, arg);
    }

    public static Vector32 applyTransform(Matrix42 matrix42, Vector32 vector32) {
        return transformInPlace(matrix42, vector32);
    }

    public static boolean isLessThan(float arg, Float self) {
        return isLessThanFloat(arg, self);
    }

    public static Float combine(Float arg, Float self) {
        return addOffset(arg, self);
    }

    public static int compareBySecondaryAxis(Vector32 vector32, Vector32 vector322) {
        return compareSecondaryAxis(vector32, vector322);
    }

    @Override
    public final int[] getDependencies() {
        // The same array instance is returned on every call, so changing its contents changes
        // every later answer.
        return DimensionsFactory.DEPENDENCY_IDS;
    }

    @Override
    public final int getComponentId() {
        return DimensionsFactory.TYPE_ID;
    }

    @Override
    public Component createComponent(ComponentContainer2 container, ComponentId componentId) {
        final MeasurementState state = (MeasurementState) componentId;
        final ModelInstance2 renderer = (ModelInstance2) container.getComponent(SceneRenderer.rendererComponentId);
        SceneNode node = null;
        if (renderer != null) {
            final NodeWrapper sceneGraph = ((ModelScene) renderer.model).sceneGraph;
            node = (SceneNode) FurnitureQuery.findFirst(new ValueFunctions(9), sceneGraph);
        }
        AbstractComponentTool result;
        // A disabled state still yields a CustomTool, with no box, and disables any matched node.
        if (!MeasurementState.isEnabled(state)) {
            if (node != null) {
                node.disable();
            }
            result = new CustomTool(container, state, null);
        } else {
            CustomTool tool;
            if (node != null) {
                final Matrix42 transform = node.getTransform();
                final MeshPartBounds bounds = (MeshPartBounds) node.getBounds();
                final PartSequence sequence = new PartSequence(bounds, 1);
                final ComponentProvider function = new VectorTransformFunction(transform, 0);
                final Selection iterable = sequence.map(function);
                // selection is built here while transform still carries the node's translation.
                // The matrix object is shared with function, so clearing its translation next
                // leaves selection2 transformed by the rest of the matrix only.
                final InnerArray selection = new InnerArray(iterable);
                transform.setTranslation(0, 0, 0);
                final MeshPartBounds meshBounds2 = (MeshPartBounds) node.getBounds();
                final PartSequence sequence2 = new PartSequence(meshBounds2, 0);
                final ComponentProvider function2 = new VectorTransformFunction(transform, 1);
                final Selection iterable2 = sequence2.map(function2);
                final InnerArray selection2 = new InnerArray(iterable2);
                final c_2 reducer = new c_2(12);
                // selection2 is reduced twice, with two different reducers, into min and max;
                // these two vectors are used unnormalised as the first two projection axes.
                final Vector32 min = (Vector32) Folds.reduce(selection2, reducer);
                final c_2 reducer2 = new c_2(13);
                final Vector32 max = (Vector32) Folds.reduce(selection2, reducer2);
                // direction1 is the unit vector pointing from min toward max, and it is the third
                // projection axis.
                final Vector32 direction1 = new Vector32(max);
                direction1.subtract(min);
                direction1.normalize();
                // Each selection point becomes its dot product with max, and computeBounds turns
                // those values into lower and upper averages; the same is then done against min
                // and direction1.
                final ComponentProvider computeBounds1 = new VectorFunction(max, 0);
                final FilterIterable bounds1Iterable = new FilterIterable(computeBounds1, selection);
                final InnerArray bounds1List = new InnerArray(bounds1Iterable);
                final Point2D bounds1 = computeBounds(bounds1List);
                final ComponentProvider computeBounds2 = new VectorFunction(min, 1);
                final FilterIterable bounds2Iterable = new FilterIterable(computeBounds2, selection);
                final InnerArray bounds2List = new InnerArray(bounds2Iterable);
                final Point2D bounds2 = computeBounds(bounds2List);
                final ComponentProvider computeBounds3 = new VectorFunction(direction1, 2);
                final FilterIterable bounds3Iterable = new FilterIterable(computeBounds3, selection);
                final InnerArray bounds3List = new InnerArray(bounds3Iterable);
                final Point2D bounds3 = computeBounds(bounds3List);
                // origin takes the three lower averages and extent the three upper ones: bounds
                // (1,3), (2,5) and (0,4) give origin (1,2,0) and extent (3,5,4).
                final Vector32 origin = new Vector32(bounds1.x, bounds2.x, bounds3.x);
                final Vector32 extent = new Vector32(bounds1.y, bounds2.y, bounds3.y);
                // The fold starts from a zero vector and its result is then divided by the point
                // count; with no points the factor is 1/0, which is infinity in float.
                final Vector32 vector32 = (Vector32) Folds.fold(selection, new ValueFunctions(10), new Vector32(0, 0, 0));
                vector32.scale(1.0f / selection.size);
                final OrientedBox orientedBox = new OrientedBox();
                final Vector32 vector323 = new Vector32(origin);
                // The first pose argument is the componentwise sum origin + extent, for example
                // (1,2,0) + (3,5,4) = (4,7,4).
                vector323.add(extent.x, extent.y, extent.z);
                orientedBox.setPose(vector323, max, min, direction1, vector32);
                tool = new CustomTool(container, state, orientedBox);
                node.disable();
            } else {
                // With no node and a zero stored size there is nothing to box, so a DefaultTool is
                // returned straight away instead of a CustomTool.
                if (MeasurementState.getSize(state).isZero()) {
                    return new DefaultTool(container, state);
                }
                final Vector32 size = MeasurementState.getSize(state);
                final Vector32 size2 = Strings2.cloneFrom(size, size);
                // Scaled by the unit's conversionToMm factor: a size of (2,3,4) with a factor of
                // 10 becomes (20,30,40).
                size2.scale(MeasurementState.getUnit(state).conversionToMm);
                final OrientedBox orientedBox2 = new OrientedBox(size2);
                final IntersectionComponent component = (IntersectionComponent) container.getComponent(IntersectionFactory.typeId);
                // With an intersection component, the box centre moves to its local bounds centre,
                // and updateMatrix is called so that the box's matrix follows the new centre.
                if (component != null) {
                    final Vector32 center = component.localBounds.getCenter();
                    orientedBox2.center.set(center);
                    orientedBox2.updateMatrix();
                }
                tool = new CustomTool(container, state, orientedBox2);
            }
            result = tool;
        }
        return result;
    }

}
