/*
 * Common view of a furniture or part that carries options. It gives its identity and references
 * and the configuration it belongs to. It gives the parent modifiable and parent optionable it
 * sits under. It keeps the set of option item ids picked so far, and the OptionManager that
 * resolves them. It also exposes the variant, linked furniture, parametric data, theme instance,
 * shades, zones and module manager attached to it, so option logic can work on furniture and parts
 * alike.
 */
package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.enums.accessories.AccessoryMirrorAxis;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation;
import com.talrerel.osmose.core.model.objects.runtime.ThemeInstance;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.FurnitureVariant;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * An item (furniture or part) that can hold options; its OptionManager resolves them.
 */
public interface Optionable {
    Catalog catalog();

    String name();

    String reference();

    /**
     * Each flag asks for one aspect to be reflected in the returned reference: the option, the
     * mirrored version, or the reference pattern.
     */
    String reference(boolean withOption, boolean useMirrored, boolean withPattern);

    String internalReference();

    String categoriesAsString();

    Configuration configuration();

    boolean isInConfiguration();

    /**
     * Ids land in the set that optionItemIds returns. Because it is a Set, adding the same id
     * twice keeps a single copy.
     */
    void addOptionItemId(long optionItemId);

    Set<Long> optionItemIds();

    OptionManager optionManager();

    ConfigurationPartType optionableType();

    Set<Optionable> optionablesInConfig();

    Modifiable parentModifiable();

    Optionable parentOptionable();

    /**
     * Varargs, so a caller may pass one axis, several, or none. Which of these counts as mirrored
     * is left to the implementation.
     */
    boolean isMirrored(AccessoryMirrorAxis... axes);

    FurnitureVariant furnitureVariant();

    Furniture linkedFurniture();

    ParametricInformation parametricInformation();

    ThemeInstance themeInstance();

    List<Shade> shadesOnItem();

    ModuleManager moduleManager();

    Collection<Zone> zones();
}
