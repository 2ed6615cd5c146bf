/*
 * Describes an item that holds targets of two kinds, named by ModifiableType. Per kind it gives a
 * container id, the targets mapped by id, all of them, those filtered by categories and those that
 * may be overridden, plus saveTarget to store one. It also places the item in the configuration
 * tree: its catalog, configuration, parent item, parent location and module manager. PartInstance
 * reads containerId, idAsParent and level to build the place of a shade on a zone or an accessory
 * on an assembly location.
 */
package com.talrerel.osmose.core.model.interfaces;

import app.android.util.Pair2;

import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle;
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * An item of a configuration that holds targets: assembly locations for accessories, zones for
 * shades (a structure or an accessory).
 */
public interface Modifiable extends Modelable {
    Catalog catalog();

    Configuration configuration();

    Pair2 getFileableInfo();

    boolean areDocumentsFilled();

    void setDocumentsFilled();

    String reference();

    String reference(boolean first, boolean second, boolean third);

    /**
     * Id of this item as the parent of the parts that stand on its targets.
     */
    long idAsParent();

    /**
     * Depth of this item in the configuration: 0 for the structure.
     */
    long level();

    boolean isModular();

    boolean isConstructionDataReady();

    void setConstructionDataReady();

    ModuleManager moduleManager();

    Modifiable parentModifiable();

    AssemblyLocation parentLocation();

    /**
     * Adds to a set the caller supplies rather than returning a new one, so a caller can gather
     * the chain into a set it already owns.
     */
    void parentLocationChain(Set<Pair2> chain);

    BigDecimal surface();

    ShadeOpacityStyle shadeOpacityStyle();

    ShadeRotationStyle shadeRotationStyle();

    /**
     * Boxed, so it can be null. PartInstance turns a null container id into -1 in both the
     * instance id and the compatibility it builds.
     */
    Long containerId(ModifiableType modifiableType);

    <T extends BaseTarget> Map<Long, T> targets(ModifiableType modifiableType);

    <T extends BaseTarget> Collection<T> allTargets(ModifiableType modifiableType);

    <T extends BaseTarget> Collection<T> filteredTargets(ModifiableType modifiableType, String... categories);

    <T extends BaseTarget> Collection<T> overridableTargets(ModifiableType modifiableType, String... categories);

    /**
     * The target is stored under the given kind. makeCopy is passed on to the implementation as
     * given.
     */
    void saveTarget(ModifiableType modifiableType, BaseTarget target, boolean makeCopy);

    /**
     * Kind of targets: assembly locations hold accessories, zones hold shades.
     */
    enum ModifiableType {
        /**
         * ACCESSORIES and SHADES are the only two kinds; every per-kind method above takes one of
         * them.
         */
        ACCESSORIES("A"),
        SHADES("S");

        /** The letter that names the type in configuration ids. */
        public final String simplifiedName;

        ModifiableType(final String simplifiedName) {
            this.simplifiedName = simplifiedName;
        }
    }
}
