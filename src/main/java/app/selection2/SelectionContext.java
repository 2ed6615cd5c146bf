/*
 * Describes the current selection: a target object, the zone used when its context is zoned, and
 * queries that resolve which points are offered for selection. getSelectionItems and isRootMode
 * both read the display options from SceneTools.overrides when it is set, and otherwise from the
 * target's context, so a global override changes both together. The static visibility checks back
 * VisibilityFilter.
 */
package app.selection2;

import app.intersection.SceneTools;
import query.Selection;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.util.InnerArray;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.InfoPoint;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;

import scene.animation.PoiDisplayOptions;
import scene.animation.ToolbarMode;

import java.util.Iterator;

public final class SelectionContext {
    public static final SelectionBehavior defaultMode = SelectionBehavior.DEFAULT_MODE;
    public final AccessorizedObj target;
    public final String zoneId;
    public boolean focusLocked;

    public SelectionContext(AccessorizedObj accessorizedObj, String str) {
        this.target = accessorizedObj;
        if (!accessorizedObj.getContext().zoned) {
            this.zoneId = null;
            return;
        }
        // With zoning on and no zone given, the first zone id of the target's model is used.
        if (str == null) {
            SimpleObj simpleObj = this.target.model;
            str = (String) (simpleObj != null ? simpleObj.getZoneIds() : new InnerArray()).get(0);
        }
        this.zoneId = str;
    }

    /**
     * True when the point's visibility differs from the wanted value, meaning it must be switched
     * to reach that state.
     */
    public static boolean matchesItem(boolean visibility, InfoPoint infoPoint) {
        return visibility != infoPoint.getVisibility();
    }

    /**
     * Same rule for config points: a wanted value of true and a hidden point give true.
     */
    public static boolean matchesPoi(boolean visibility, ConfigPoint configPoint) {
        return visibility != configPoint.getVisibility();
    }

    public final boolean isFocusLocked() {
        return this.focusLocked;
    }

    public final boolean hasSelectionMode() {
        return this.target.getContext().poiOptions.hasToolbar();
    }

    public final Selection getSelectionItems() {
        PoiDisplayOptions poiDisplayOptions;
        InnerArray zoneChildren;
        // Root mode skips zones entirely and returns the target's filtered root children, without
        // the parent zone point added below.
        if (isRootMode()) {
            return this.target.getFilteredRootChildren();
        }
        if (this.target.getContext().deepSearch) {
            // Depth-first walk collecting config points, skipping fixed sub-components
            zoneChildren = new InnerArray();
            InnerArray innerArray = new InnerArray();
            Iterator iterator = this.target.getComposedChildren().iterator();
            while (iterator.hasNext()) {
                innerArray.add((BasicObj) iterator.next());
            }
            // innerArray works as a stack, so children are visited last-first. Config points are
            // collected and non-fixed sub-components are opened. Everything else is dropped,
            // including the children of fixed sub-components.
            while (!innerArray.isEmpty()) {
                BasicObj basicObj = (BasicObj) innerArray.get(innerArray.size - 1);
                innerArray.remove(innerArray.size - 1);
                if (basicObj instanceof ConfigPoint) {
                    zoneChildren.add((ConfigPoint) basicObj);
                } else if ((basicObj instanceof SubComponentObj) && !((SubComponentObj) basicObj).fixed) {
                    Iterator childIterator = ((SubComponentObj) basicObj).getComposedChildren().iterator();
                    while (childIterator.hasNext()) {
                        innerArray.add((BasicObj) childIterator.next());
                    }
                }
            }
        } else {
            zoneChildren = this.target.getZoneChildren();
        }
        PoiDisplayOptions contextOptions = this.target.getContext().poiOptions;
        PoiDisplayOptions overrideOptions = SceneTools.overrides;
        if (overrideOptions != null) {
            // getClass() throws NullPointerException when the context options are null, even
            // though the override is the one used.
            contextOptions.getClass();
            poiDisplayOptions = SceneTools.overrides;
        } else {
            poiDisplayOptions = contextOptions;
        }
        // In ALL_POI mode the parent's zone point for this target is appended; the cast requires
        // the target to be a SubComponentObj whenever it has a parent.
        if (poiDisplayOptions.mode == ToolbarMode.ALL_POI && this.target.getParent() != null) {
            ConfigPoint zonePoint = this.target.getParent().findZoneFor((SubComponentObj) this.target);
            if (zonePoint != null) {
                zoneChildren.add(zonePoint);
            }
        }
        return zoneChildren;
    }

    public final boolean isRootMode() {
        PoiDisplayOptions poiDisplayOptions;
        PoiDisplayOptions contextOptions = this.target.getContext().poiOptions;
        PoiDisplayOptions overrideOptions = SceneTools.overrides;
        if (overrideOptions != null) {
            contextOptions.getClass();
            poiDisplayOptions = SceneTools.overrides;
        } else {
            poiDisplayOptions = contextOptions;
        }
        return poiDisplayOptions.showsOnlyPoi();
    }
}
