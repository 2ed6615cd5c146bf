/*
 * Base for selectable targets such as assembly locations, holding identity, naming, position and
 * auto-apply flags loaded through TargetTempData. Once setTargetedModifiables has given it a
 * configuration, the overridable getters ask that configuration for the value by override type;
 * rawValueOf supplies the stored values by the same types. Static helpers filter target maps by
 * the overridable flag and by keywords. compareTo orders targets with ItemSorting, using a sort
 * order cached from the catalog.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.AccentMap;
import app.android.util.CollectionUtils;
import app.android.util.Pair2;

import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseTarget implements Comparable<BaseTarget>, PhotoableSingle, Serializable, ItemSorting.Sortable {

    private final String guidance;
    private final String name;
    private final int position;
    private final long id;
    private final boolean isVisibleInRecap;
    private final boolean filterable;
    private final boolean autoAddOnTheme;
    private final String configTarget;
    /**
     * Derived from configTarget once at construction; shouldLinkAutoApplyTo compares these sets
     * between targets.
     */
    private final Set<String> configTargets;
    private final boolean isLinkedUsingPriceCategories;
    private final boolean autoApplyEverywhere;
    private final boolean autoApplyOnModule;
    public final boolean isMasterTarget;
    public final boolean isLinkedToSimilarTargets;
    /**
     * Context set by setTargetedModifiables. While targetedConfiguration is null, every
     * overridable getter returns its stored field directly.
     */
    protected Accessory targetedAccessory;
    protected Configuration targetedConfiguration;
    private boolean areDocumentsFilled;
    private boolean overridable;
    private Photo photo;
    private SortingOrder cachedSorting;
    private final Catalog catalog;
    protected Pair2 fileableInfo;

    public BaseTarget(TargetTempData tempData) {
        this.id = tempData.id;
        this.name = tempData.name;
        this.configTarget = tempData.configTarget;
        this.configTargets = AccentMap.splitToSet(this.configTarget);
        this.guidance = tempData.guidance;
        this.position = tempData.position;
        this.isVisibleInRecap = tempData.isVisibleInRecap;
        this.overridable = tempData.overridable;
        this.filterable = tempData.filterable;
        this.autoAddOnTheme = tempData.autoAddOnTheme;
        this.isMasterTarget = tempData.isMasterTarget;
        this.isLinkedToSimilarTargets = tempData.isLinkedToSimilarTargets;
        this.isLinkedUsingPriceCategories = tempData.isLinkedUsingPriceCategories;
        this.autoApplyOnModule = tempData.autoApplyOnModule;
        // Module-only auto-apply implies auto-apply everywhere, so a false autoApplyEverywhere
        // with a true autoApplyOnModule is stored as true.
        this.autoApplyEverywhere = tempData.autoApplyEverywhere || this.autoApplyOnModule;
        this.catalog = tempData.catalog;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseTarget, R extends BaseTarget> Collection<R> overridableTargets(Map<Long, T> allTargets, String... keywords) {
        return (Collection<R>) targetsInternal(allTargets, false, keywords);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseTarget, R extends BaseTarget> Collection<R> targets(Map<Long, T> allTargets, String... keywords) {
        // Same as overridableTargets but ignores the overridable flag, filtering by keywords
        // alone.
        return (Collection<R>) targetsInternal(allTargets, true, keywords);
    }

    private static <T extends BaseTarget> Collection<T> targetsInternal(Map<Long, T> allTargets, boolean forceTargets, String... keywords) {
        List<T> sortedTargets = new ArrayList<>();
        // Null or zero keywords disable keyword filtering, so every target passing the overridable
        // test is returned.
        Collection<String> keywordsList = keywords == null || keywords.length <= 0 ? null : Arrays.asList(keywords);
        for (T target : allTargets.values()) {
            // Output follows the map's values() iteration order; no sorting happens here.
            if ((forceTargets || target.overridable()) && (keywordsList == null || target.matches(keywordsList))) {
                sortedTargets.add(target);
            }
        }
        return sortedTargets;
    }

    public boolean areDocumentsFilled() {
        return this.areDocumentsFilled;
    }

    public final boolean autoAddOnTheme() {
        return this.autoAddOnTheme;
    }

    public final boolean autoApplyEverywhere() {
        return this.autoApplyEverywhere;
    }

    public final boolean autoApplyOnModuleOnly() {
        return this.autoApplyOnModule;
    }

    public final String configTarget() {
        if (this.targetedConfiguration == null) {
            return this.configTarget;
        }
        // The configuration decides the value for this target and accessory pair, and the result
        // is cast to the type the override type implies.
        return (String) targetedConfiguration.targetValueInternal(this, this.targetedAccessory, BaseTargetOverride.OverrideType.CONFIG_TARGET);
    }

    public final Set<String> configTargets() {
        if (this.targetedConfiguration == null) {
            return this.configTargets;
        }
        return (Set<String>) targetedConfiguration.targetValueInternal(this, this.targetedAccessory, BaseTargetOverride.OverrideType.CONFIG_TARGETS);
    }

    @Override
    public boolean equals(Object o) {
        // Same runtime class and same id; targets of different subclasses never compare equal even
        // with equal ids.
        if (o == null || !o.getClass().equals(this.getClass())) {
            return false;
        }
        BaseTarget otherAccessory = (BaseTarget) o;
        return otherAccessory.id == this.id;
    }

    /**
     * Copies the state that fillTempData leaves out: the documents-filled flag and the photo. The
     * targeted context and the caches are not copied.
     */
    public final void fillExtraInformation(BaseTarget copy) {
        copy.areDocumentsFilled = this.areDocumentsFilled;
        copy.setPhoto(this.photo);
    }

    /**
     * autoApplyEverywhere is written after the constructor has merged it with autoApplyOnModule,
     * so rebuilding from this data yields the same flags.
     */
    public final void fillTempData(TargetTempData tempData) {
        tempData.id = this.id;
        tempData.name = this.name;
        tempData.configTarget = this.configTarget;
        tempData.guidance = this.guidance;
        tempData.position = this.position;
        tempData.isVisibleInRecap = this.isVisibleInRecap;
        tempData.overridable = this.overridable;
        tempData.filterable = this.filterable;
        tempData.autoAddOnTheme = this.autoAddOnTheme;
        tempData.isMasterTarget = this.isMasterTarget;
        tempData.isLinkedToSimilarTargets = this.isLinkedToSimilarTargets;
        tempData.isLinkedUsingPriceCategories = this.isLinkedUsingPriceCategories;
        tempData.autoApplyEverywhere = this.autoApplyEverywhere;
        tempData.autoApplyOnModule = this.autoApplyOnModule;
        tempData.catalog = this.catalog;
    }

    public final boolean filterable() {
        return this.filterable;
    }

    public final Pair2 getFileableInfo() {
        // Computed lazily once per instance; a null result from the subclass is recomputed on
        // every call.
        if (this.fileableInfo == null) {
            this.fileableInfo = getFileableInfoInternal();
        }
        return this.fileableInfo;
    }

    public abstract Pair2 getFileableInfoInternal();

    public String getRawName() {
        return this.name;
    }

    public final String guidance() {
        if (this.targetedConfiguration == null) {
            return this.guidance;
        }
        return (String) targetedConfiguration.targetValueInternal(this, this.targetedAccessory, BaseTargetOverride.OverrideType.GUIDANCE);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = CollectionUtils.hash(result, this.id);
        return result;
    }

    public final long id() {
        return this.id;
    }

    public final boolean isLinkedUsingPriceCategories() {
        if (this.targetedConfiguration == null) {
            return this.isLinkedUsingPriceCategories;
        }
        return (Boolean) targetedConfiguration.targetValueInternal(this, this.targetedAccessory, BaseTargetOverride.OverrideType.IS_LINKED_USING_PRICE_CATEGORIES);
    }

    public final boolean isLocation() {
        // Location and zone are told apart only by modifiableType: ACCESSORIES means location and
        // SHADES means zone.
        return modifiableType() == Modifiable.ModifiableType.ACCESSORIES;
    }

    public final boolean isVisibleInRecap() {
        if (this.targetedConfiguration == null) {
            return this.isVisibleInRecap;
        }
        return (Boolean) targetedConfiguration.targetValueInternal(this, this.targetedAccessory, BaseTargetOverride.OverrideType.IS_VISIBLE_IN_RECAP);
    }

    public final boolean isZone() {
        return modifiableType() == Modifiable.ModifiableType.SHADES;
    }

    public boolean isRemovable() {
        return false;
    }

    public final String name() {
        if (this.targetedConfiguration == null) {
            return this.name;
        }
        return (String) targetedConfiguration.targetValueInternal(this, this.targetedAccessory, BaseTargetOverride.OverrideType.NAME);
    }

    public abstract boolean matches(Collection<String> collection);

    public abstract Modifiable.ModifiableType modifiableType();

    public final boolean overridable() {
        return this.overridable;
    }

    public Photo photo() {
        return this.photo;
    }

    /**
     * Stored values, before any configuration override, for the override types listed here.
     * Subclasses handle the types this switch lacks before delegating.
     */
    public Object rawValueOf(BaseTargetOverride.OverrideType type) {
        switch (type) {
            case NAME:
                return this.name;
            case POSITION:
                return this.position;
            case CONFIG_TARGET:
                return this.configTarget;
            case CONFIG_TARGETS:
                return this.configTargets;
            case GUIDANCE:
                return this.guidance;
            case IS_VISIBLE_IN_RECAP:
                return this.isVisibleInRecap;
            case IS_LINKED_USING_PRICE_CATEGORIES:
                return this.isLinkedUsingPriceCategories;
            default:
                throw new IllegalArgumentException("Unsupported override type " + type);
        }
    }

    public void setDocumentsFilled() {
        this.areDocumentsFilled = true;
    }

    public final void setOverridable(boolean overridable) {
        this.overridable = overridable;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /**
     * Setting the configuration to null returns every overridable getter to its stored value.
     */
    public void setTargetedModifiables(Configuration targetedConfiguration, Accessory targetedAccessory) {
        this.targetedConfiguration = targetedConfiguration;
        this.targetedAccessory = targetedAccessory;
    }

    /**
     * The first element says whether auto-apply should link, and the second is true only when that
     * answer came from comparing config targets. Same id gives true and false; otherwise a target
     * linked to similar targets links when the two config target sets intersect.
     */
    public final Pair2 shouldLinkAutoApplyTo(BaseTarget otherTarget) {
        if (otherTarget.id == this.id) {
            return new Pair2(Boolean.TRUE, Boolean.FALSE);
        } else if (this.isLinkedToSimilarTargets) {
            // Uses configTargets(), so values overridden by each side's targeted configuration are
            // compared, not only the stored sets.
            return new Pair2(CollectionUtils.intersects(this.configTargets(), otherTarget.configTargets()), Boolean.TRUE);
        } else {
            return new Pair2(Boolean.FALSE, Boolean.FALSE);
        }
	}

	public abstract SortingOrder sortingOrder(ItemSorting itemSorting);

	@Override
    public String sortingName() {
        return name();
    }

    @Override
    public String sortingFamily() {
        return "";
    }

    @Override
    public int sortingPosition() {
        if (this.targetedConfiguration == null) {
            return this.position;
        } else {
            return (Integer) targetedConfiguration.targetValueInternal(this, this.targetedAccessory, BaseTargetOverride.OverrideType.POSITION);
        }
    }

    @Override
    public BigDecimal sortingPrice() {
        return BigDecimal.ZERO;
    }

    public final SortingOrder sortingOrderWithCache() {
        // Asks the subclass once; a null answer is not kept, so it is asked again next time and
        // NAME_ASC is used meanwhile.
        if (this.cachedSorting == null) {
            cachedSorting = sortingOrder(this.catalog.sorting());
        }
        return this.cachedSorting == null ? SortingOrder.NAME_ASC : this.cachedSorting;
    }

    public String toString() {
        return this.name + (this.overridable ? " is overridable" : " not overridable") + " (" + this.id + ")";
    }

    public abstract String targetAsString();

    public int compareTo(BaseTarget target) {
        int result = 0;
        // Both targets must be zones, or both non-zones, with equal ids to compare as 0, and the
        // id comparison is skipped when their kinds differ. Every other pair is ordered by
        // ItemSorting using this target's cached sort order, not the other's.
        if (!(this.isZone() == target.isZone() && (result = CollectionUtils.compare(this.id, target.id)) == 0)) {
            result = ItemSorting.compare(this, target, sortingOrderWithCache());
        }
        return result;
    }

    /**
     * Plain mutable carrier for constructor input; BaseTarget's constructor reads every field, and
     * fillTempData writes them back from an instance.
     */
    public static class TargetTempData {
        public long id;
        public String name;
        public String configTarget;
        public String guidance;
        public int position;
        public boolean isVisibleInRecap;
        public boolean overridable;
        public boolean filterable;
        public boolean autoAddOnTheme;
        public boolean isMasterTarget;
        public boolean isLinkedToSimilarTargets;
        public boolean isLinkedUsingPriceCategories;
        public boolean autoApplyEverywhere;
        public boolean autoApplyOnModule;
        public Catalog catalog;
    }
}
