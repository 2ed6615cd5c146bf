/*
 * Furniture sub-object attached under a parent found by id, or under an anchor model inside that
 * parent when door parameters carry anchors. The constructor copies furniture flags into final
 * fields, may enable the crop effect, may add DELETE or ROTATE edit modes, and computes its
 * nesting depth. fixed stops the upward climb of the root lookups in getIfRoot and addIfRoot.
 */
package app.scene4;

import app.util.InnerArray;
import doors.DoorBuilderParams;
import editing.EditMode;
import app.errors.LoadException;
import app.page.NameMatchFilter;
import query.FurnitureQuery;
import app.scene2.SceneObjects;
import app.tree.AccessoryNodeList;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import furniture.model.FurnitureModel;

public class SubComponentObj extends AccessorizedObj {

    public final boolean pickable, fixed, visibleInPlan;
    public final String label;
    public final int depth;

    public SubComponentObj(FurnitureModel $furniture, DoorBuilderParams $doorBuilderParams) throws LoadException {
        // resolveTemplate runs before the superclass constructor, so a missing anchor match throws
        // LoadException before that constructor starts.
        super(resolveTemplate($furniture, $doorBuilderParams), $furniture, $doorBuilderParams);
        label = $furniture.name;
        if (getRootParent().isCrop() && getRootParent().config.isFlooring) {
            enableCropEffect();
        }
        if ($furniture.isSmall) {
            if (!cache.p(EditMode.DELETE)) {
                ((InnerArray) cache.b).add(EditMode.DELETE);
            }
        }
        if ($furniture.isCustom) {
            if (!cache.p(EditMode.ROTATE)) {
                ((InnerArray) cache.b).add(EditMode.ROTATE);
            }
        }
        pickable = $furniture.isHidden;
        fixed = $furniture.isVisibleInUi;
        visibleInPlan = $furniture.isLocked;

        // Depth counts SubComponentObj ancestors plus one: a child of a plain object has depth 1,
        // and its SubComponentObj child has depth 2.
        depth = getParent() instanceof SubComponentObj ? 1 + ((SubComponentObj) getParent()).depth : 1;
    }


    public static AccessorizedObj resolveTemplate(FurnitureModel $furniture, DoorBuilderParams $doorBuilderParams) throws LoadException {
        AccessorizedObj parent = ((SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE)).findById($furniture.parentId);
        // The anchor search runs only when door parameters, their anchors and the furniture name
        // are all non-null; otherwise the looked-up parent itself is returned.
        if ($doorBuilderParams != null && $doorBuilderParams.anchors != null && $furniture.name != null) {
            AccessoryNodeList match = (AccessoryNodeList) FurnitureQuery.findFirst(
                    new NameMatchFilter($furniture.name, $furniture.targetId, $doorBuilderParams.anchors.anchors), parent.node);
            if (match == null) {
                throw new LoadException($furniture.targetId, $furniture.name, $doorBuilderParams.anchors.anchors, parent);
            }
            return match.model;
        }
        return parent;
    }


    @Override
    public final AccessorizedObj getIfRoot() {
        // A fixed sub-object with a non-empty external bounding box is its own root; otherwise the
        // lookup passes to the parent.
        return fixed && !getExternalModelBB().isEmpty() ? this : getParent().getIfRoot();
    }

    @Override
    public final void addIfRoot(InnerArray $roots) {
        $roots.add(this);
        // Each sub-object adds itself, and the walk continues upward only past non-fixed ones.
        if (!fixed) getParent().addIfRoot($roots);
    }

    @Override
    public final void setShadowHeight(float $height) {
        // Shadow height goes only to composed children, and only when the config needs no foot
        // adjustments; this object's own shadow height is not set here.
        if (!config.needFootAdjustments) {
            for (Object child : getComposedChildren()) {
                ((BasicObj) child).setShadowHeight($height);
            }
        }
    }
}
