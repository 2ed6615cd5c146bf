/*
 * A point of a furniture object tied to anchor ids. The first constructor builds it from point
 * data: it places and orients the point, resolves its anchor ids to names and derives the global,
 * side and modular flags. The second constructor builds a copied point for a single anchor id. The
 * mode and the modular flag decide the marker look, which refreshComponent and select2 rebuild.
 * updateOcclusion hides modular add-mode points that lie inside other objects' boxes.
 */
package app.visualization.objects;

import anchors.Anchor2;
import anchors.AnchorList;
import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;
import app.render.PointRenderConfig;
import app.scene4.AccessorizedObj;
import app.scene4.FurnitureDispatcher;
import app.scene4.SubComponentObj;
import app.text.Strings2;
import app.util.InnerArray;
import collision2.OrientedBox;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import furniture.model.AnchorDefinition;
import geometry.Point2D;
import vector.Vector32;
import math.Matrix42;
import pois.ConfigPointData;
import quaternion.Quaternion2;
import query.FilterIterable;
import query.FurnitureQuery;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ConfigPoint extends AbstractPartObj {
    /**
     * Names of the anchors found for the ids in pointData, in id order; ids with no matching
     * anchor are skipped.
     */
    public final ArrayList anchorNames;
    public boolean toolbarVisible;
    public boolean locked;
    public boolean pinned;
    public final boolean hasSideAnchor;
    /**
     * Set once in each constructor from anchor definitions; refreshComponent and select2 read it
     * to choose the modular looks.
     */
    public final boolean isModular;
    /**
     * Result of the last updateOcclusion call; reset to true at the start of each call.
     */
    public boolean unobstructed;
    /** Set when the point was reset to add mode, so its new state gets picked up. */
    public boolean changed;
    /**
     * Picks the marker look; change it through setMode so that the component is rebuilt.
     */
    public PointMode mode;
    public final boolean hasGlobalAnchor;
    public final ConfigPointData pointData;
    /**
     * True only for points made by the copy constructor; toString shows it.
     */
    public final boolean copied;
    /**
     * Attached sub-component, or null when there is none; hasExternalModel and isModularSelectable
     * read it.
     */
    public SubComponentObj configuration;
    /**
     * Position right after the data transform is applied. Only the data constructor sets it, so a
     * copied point leaves it null.
     */
    public Vector32 initialPosition;

    public ConfigPoint(final ConfigPointData data, final AnchorList anchorList, final AccessorizedObj accessorizedObj) {
        super(accessorizedObj);
        this.anchorNames = new ArrayList();
        this.toolbarVisible = true;
        this.unobstructed = true;
        this.pointData = data;
        this.setName(data.name);
        final InnerArray e = data.anchorIds;
        // An empty anchor id list gives SHADE; any id gives ADD_ACCESSORY.
        this.mode = (e.isEmpty() ? PointMode.SHADE : PointMode.ADD_ACCESSORY);
        // isModular is still false here, so an add-mode point is first drawn as ADD. The second
        // refreshComponent call below redraws it once the flags are known.
        this.refreshComponent();
        this.copied = false;
        ((TransformComponent) this.getComponent(TransformComponentFactory.typeId)).translate(new Matrix42(data.position, data.orientation));
        final Vector32 position = this.getPosition();
        position.getClass();
        // A new vector, so later moves of the point do not change initialPosition.
        this.initialPosition = new Vector32(position);
        // Runs after the transform so that upAxis follows the orientation from the data.
        this.updateRotation();
        final FilterIterable anchorDefinitions;
        // onChildren selects which dispatcher resolves the anchor ids into definitions.
        if (data.onChildren) {
            anchorDefinitions = new FilterIterable((functional.ComponentProvider) new FurnitureDispatcher(accessorizedObj, 2), e);
        } else {
            anchorDefinitions = new FilterIterable((functional.ComponentProvider) new FurnitureDispatcher(accessorizedObj, 3), e);
        }
        // Each flag is true when any resolved definition passes that flag's predicate.
        this.hasGlobalAnchor = anchorDefinitions.any(new androidx.media3.common.f_2(18));
        this.hasSideAnchor = anchorDefinitions.any(new androidx.media3.common.f_2(19));
        this.isModular = anchorDefinitions.any(new androidx.media3.common.f_2(20));
        this.refreshComponent();
        // Anchors are matched by id in anchorList. A missing id is logged and skipped, so ids [a,
        // b] with only a found give one name and one log line.
        for (int i = 0; i < e.size; ++i) {
            final String s = (String) e.items[i];
            final Anchor2 anchor = (Anchor2) FurnitureQuery.findFirst(new androidx.constraintlayout.core.state.a_2(s, 5), anchorList.anchors);
            if (anchor != null) {
                this.anchorNames.add(anchor.name);
            } else {
                com.bumptech.glide.AppHelpers.log("Parsing error in anchor names: an anchor id was not found for POI " + this.getName());
            }
        }
    }

    /**
     * Builds a copied point for one anchor id, named "copy - " plus the id and always in SHADE
     * mode. Its flags come from the first definition in the parent's zoneIds that the query
     * matches, and each flag is false when none is found. No transform is applied here.
     */
    public ConfigPoint(final AccessorizedObj accessorizedObj, final String anObject) {
        super(accessorizedObj);
        this.anchorNames = new ArrayList();
        this.toolbarVisible = true;
        this.unobstructed = true;
        this.pointData = new ConfigPointData(anObject, "copy", true, false);
        this.setName("copy - " + anObject);
        this.pointData.anchorIds.add(anObject);
        this.mode = PointMode.SHADE;
        this.refreshComponent();
        this.updateRotation();
        this.copied = true;
        final AnchorDefinition resultWhere = (AnchorDefinition) FurnitureQuery.findFirst(new androidx.constraintlayout.core.state.a_2(anObject, 4), accessorizedObj.zoneIds);
        this.hasGlobalAnchor = (resultWhere != null && resultWhere.global);
        this.hasSideAnchor = (resultWhere != null && resultWhere.side);
        this.isModular = (resultWhere != null && resultWhere.modular);
    }

    /**
     * Each public static helper delegates to a private method of its own; together they look up
     * anchor definitions in an object's zoneIds or test definitions and anchors.
     */
    public static AnchorDefinition findAnchorDefinition(AccessorizedObj obj, String id) {
        return findAnchorDefinitionInternal(obj, id);
    }

    public static boolean isSideAnchor(AnchorDefinition definition) {
        return isSideAnchorInternal(definition);
    }

    public static AnchorDefinition findMatchingAnchorDefinition(AccessorizedObj obj, String id) {
        return findMatchingAnchorDefinitionInternal(obj, id);
    }

    /**
     * True when the definition id contains the given id as a substring, for example "wall" in
     * "wall_left".
     */
    public static boolean idContains(String id, AnchorDefinition definition) {
        return idContainsInternal(id, definition);
    }

    public static boolean isSide(AnchorDefinition definition) {
        return isSideInternal(definition);
    }

    /**
     * The IfPresent variants return false for a null definition, while isSide and isSideAnchor
     * dereference the definition.
     */
    public static boolean isSideIfPresent(AnchorDefinition definition) {
        return isSideIfPresentInternal(definition);
    }

    public static boolean hasId(String id, AnchorDefinition definition) {
        return hasIdInternal(id, definition);
    }

    public static boolean isGlobalIfPresent(AnchorDefinition definition) {
        return isGlobalIfPresentInternal(definition);
    }

    public static boolean isModularIfPresent(AnchorDefinition definition) {
        return isModularIfPresentInternal(definition);
    }

    public static boolean matchesId(String id, AnchorDefinition definition) {
        return matchesIdInternal(id, definition);
    }

    /**
     * Ignores case, unlike matchesId and hasId, which need an exact match.
     */
    public static boolean anchorIdMatches(Anchor2 anchor, String id) {
        return anchorIdMatchesInternal(id, anchor);
    }

    private static boolean isSideInternal(AnchorDefinition definition) {
        return definition.side;
    }

    private static boolean isSideAnchorInternal(AnchorDefinition definition) {
        return definition.side;
    }

    private static boolean idContainsInternal(String id, AnchorDefinition definition) {
        return definition.id.contains(id);
    }

    private static AnchorDefinition findAnchorDefinitionInternal(AccessorizedObj obj, String id) {
        return (AnchorDefinition) FurnitureQuery.findFirst(new androidx.constraintlayout.core.state.a_2(id, 7), obj.zoneIds);
    }

    private static boolean matchesIdInternal(String id, AnchorDefinition definition) {
        return definition.id.equals(id);
    }

    private static AnchorDefinition findMatchingAnchorDefinitionInternal(AccessorizedObj obj, String id) {
        return (AnchorDefinition) FurnitureQuery.findFirst(new androidx.constraintlayout.core.state.a_2(id, 6), obj.zoneIds);
    }

    private static boolean isGlobalIfPresentInternal(AnchorDefinition definition) {
        return definition != null && definition.global;
    }

    private static boolean isSideIfPresentInternal(AnchorDefinition definition) {
        return definition != null && definition.side;
    }

    private static boolean isModularIfPresentInternal(AnchorDefinition definition) {
        return definition != null && definition.modular;
    }

    private static boolean anchorIdMatchesInternal(String id, Anchor2 anchor) {
        return anchor.id.equalsIgnoreCase(id);
    }

    private static boolean hasIdInternal(String id, AnchorDefinition definition) {
        return definition.id.equals(id);
    }

    /**
     * Selected look: SELECTED_MODULAR only for a modular point in ADD_ACCESSORY mode, and SELECTED
     * otherwise.
     */
    @Override
    public final void select2() {
        ComponentRegistry.removeComponent(this, EditionRenderComponent.typeId);
        BoxGroup boxGroup;
        if (this.mode == PointMode.ADD_ACCESSORY) {
            boxGroup = (this.isModular ? BoxGroup.SELECTED_MODULAR : BoxGroup.SELECTED);
        } else {
            boxGroup = BoxGroup.SELECTED;
        }
        final PointRenderConfig pointRenderConfig = new PointRenderConfig(boxGroup, this.opacity);
        final float x = this.tint.x;
        final float y = this.tint.y;
        final Point2D position = pointRenderConfig.position;
        position.x = x;
        position.y = y;
        ComponentRegistry.addComponents(this, pointRenderConfig);
    }

    @Override
    public final void refreshComponent() {
        ComponentRegistry.removeComponent(this, EditionRenderComponent.typeId);
        BoxGroup boxGroup;
        // CONFIG gives ACCESSORY_CONFIG and SHADE gives SHADE. ADD_ACCESSORY, and any other mode,
        // gives ADD_MODULAR or ADD depending on isModular.
        switch (this.mode) {
            case CONFIG: {
                boxGroup = BoxGroup.ACCESSORY_CONFIG;
                break;
            }
            case SHADE: {
                boxGroup = BoxGroup.SHADE;
                break;
            }
            default: {
                boxGroup = (this.isModular ? BoxGroup.ADD_MODULAR : BoxGroup.ADD);
                break;
            }
        }
        final PointRenderConfig pointRenderConfig = new PointRenderConfig(boxGroup, this.opacity);
        final float x = this.tint.x;
        final float y = this.tint.y;
        final Point2D position = pointRenderConfig.position;
        position.x = x;
        position.y = y;
        ComponentRegistry.addComponents(this, pointRenderConfig);
    }

    @Override
    public final void setOpacity(final float n) {
        // A point that no longer tracks its position is forced fully transparent, whatever value
        // is passed.
        if (this.trackPosition) {
            super.setOpacity(n);
        } else {
            super.setOpacity(0.0f);
        }
    }

    @Override
    public final void setState(final ItemState state) {
        // super.setState already redraws on a change. setMode then applies the current mode again
        // and skips the redraw while the state is POI_FOCUS, so the selected look is kept.
        super.setState(state);
        this.setMode(this.mode);
    }

    /**
     * Sets upAxis to the unit vector turned by the point's current rotation, then normalised. Call
     * it after the rotation changes.
     */
    public final void updateRotation() {
        final Vector32 unit = Vector32.UNIT;
        final Vector32 from = Strings2.cloneFrom(unit, unit);
        final Quaternion2 rotation = this.getRotation();
        rotation.getClass();
        from.rotate(new Quaternion2(rotation));
        from.normalize();
        this.upAxis.set(from);
    }

    public final boolean hasExternalModel() {
        final SubComponentObj configuration = this.configuration;
        // False when there is no sub-component or when its external model box is degenerate.
        return configuration != null && !configuration.getExternalModelBB().isDegenerate();
    }

    public final boolean isDisplayable() {
        // Points on the parent are never displayable; other points need a side or a global anchor.
        return !this.pointData.onParent && (this.hasSideAnchor || this.hasGlobalAnchor);
    }

    public final boolean isModularSelectable() {
        final AccessorizedObj parent = this.getParent();
        final ConfigPointData pointData = this.pointData;
        // Three cases. A parent point with no anchor ids checks the parent's zoneIds. A point with
        // an external model needs accessory mode on its configuration's context and a matching
        // zone. Otherwise the side flag decides.
        if (pointData.onParent && pointData.anchorIds.isEmpty()) {
            return parent.zoneIds.any(new androidx.media3.common.f_2(16));
        }
        return this.hasExternalModel() ? (this.configuration.getContext().accessoryMode && this.configuration.zoneIds.any(new androidx.media3.common.f_2(17))) : this.hasSideAnchor;
    }

    public final void setMode(final PointMode mode) {
        // The mode is stored even while the point is focused, so the matching look appears when
        // setState later ends the focus.
        this.mode = mode;
        if (this.state == ItemState.POI_FOCUS) {
            return;
        }
        this.refreshComponent();
    }

    @Override
    public final String toString() {
        // The prefix is "ConfigPointcopied" for copied points and "ConfigPoint" otherwise,
        // followed by the anchor ids and the resolved names. A copied point prints an empty name
        // list, since its constructor adds no names.
        final StringBuilder sb = new StringBuilder("ConfigPoint");
        String s;
        if (this.copied) {
            s = "copied";
        } else {
            s = "";
        }
        sb.append(s);
        sb.append(" (anchorIds : ");
        sb.append(this.pointData.anchorIds);
        sb.append(", anchorNames : ");
        sb.append(this.anchorNames);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Recomputes unobstructed and, when b is true, sets opacity from it. Only a modular point in
     * ADD_ACCESSORY mode is tested. It is obstructed when its world position lies inside the world
     * box of any child of the root that is not among the objects the parent collects through
     * addIfRoot.
     */
    public final void updateOcclusion(final boolean b) {
        // Reset on every call, so a point that was covered before shows again once nothing covers
        // it.
        this.unobstructed = true;
        boolean unobstructed2;
        if (this.mode == PointMode.ADD_ACCESSORY && this.isModular) {
            final Vector32 worldPosition = this.getWorldPosition();
            final InnerArray innerArray = new InnerArray();
            this.getParent().addIfRoot(innerArray);
            // Obstructed when the point lies inside the box of another object
            final Iterator iterator = this.getParent().getRootParent().getChildWorldBoxes().entrySet().iterator();
            while (true) {
                final boolean b2 = iterator.hasNext();
                unobstructed2 = true;
                if (!b2) {
                    break;
                }
                final Map.Entry entry = (Map.Entry) iterator.next();
                final Object key = entry.getKey();
                if (!innerArray.contains(key) && ((OrientedBox) entry.getValue()).containsPoint(worldPosition)) {
                    unobstructed2 = false;
                    break;
                }
            }
            if (!unobstructed2) {
                this.unobstructed = false;
            }
        }
        if (!b) {
            return;
        }
        final RenderableComponent renderableComponent = (RenderableComponent) this.getComponent(EditionRenderComponent.typeId);
        // Without a render component nothing is drawn, so the opacity is left unchanged.
        if (renderableComponent == null) {
            return;
        }
        float n;
        // Opacity 1 needs the point to be tracking and visible, and either the global occlusion
        // check off or no obstruction. A tracking, visible point inside another object's box with
        // the check on gets 0.
        if ((this.trackPosition && this.isVisible) && (!poi.PoiSettings.occlusionCheck || this.unobstructed)) {
            n = 1.0f;
        } else {
            n = 0.0f;
        }
        this.setOpacity(n);
    }
}
