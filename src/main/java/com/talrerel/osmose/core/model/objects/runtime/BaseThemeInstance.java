package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.BaseTheme;
import com.talrerel.osmose.core.model.objects.server.BaseThemeLinks;
import com.talrerel.osmose.core.model.objects.server.Shade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;

/**
 * Keeps which item sits on each target of the linked configuration, and the theme it came from.
 * Items are kept both per target id and per config target name, so the three maps must change
 * together.
 */
public abstract class BaseThemeInstance<T extends BaseTheme<? extends BaseThemeLinks>> implements Serializable  {
    /** Configuration to which this is linked. */
    private final Configuration linkedConfiguration;

    /** {@link com.talrerel.osmose.core.model.interfaces.Modifiable.ModifiableType#ACCESSORIES} or
     * {@link com.talrerel.osmose.core.model.interfaces.Modifiable.ModifiableType#SHADES} depending
     * on what {@link BaseThemeInstance} subclass this is.
     */
    private final Modifiable.ModifiableType modifiableType;

    public BaseThemeInstance(final Configuration linkedConfiguration, final Modifiable.ModifiableType modifiableType) {
        this.linkedConfiguration = linkedConfiguration;
        this.modifiableType = modifiableType;
    }

    /** A {@link ThemeItem} is an item set on a target, either from a {@link BaseTheme} link or from a part. */
    public static final class ThemeItem implements Serializable {
        private final long itemId;
        public final Set<String> itemConfigChoices;
        /**
         * For an item from a part, true only for accessories that report it; shades always pass
         * false.
         */
        private final boolean hasIncrementalAnchorId;
        private final String itemRawReference;
        private final List<String> itemCategories;
        private final String itemFamily;
        /**
         * True only for items built from a theme link, false for items built from a part.
         */
        public final boolean isFromTheme;

        private ThemeItem(
                final long itemId, final Set<String> itemConfigChoices, final boolean hasIncrementalAnchorId, final String itemRawReference,
                final List<String> itemCategories, final String itemFamily, final boolean isFromTheme
        ) {
            this.itemId = itemId;
            this.itemConfigChoices = itemConfigChoices;
            this.hasIncrementalAnchorId = hasIncrementalAnchorId;
            this.itemRawReference = itemRawReference;
            this.itemCategories = itemCategories;
            // A null family is stored as an empty string, so family() never returns null.
            this.itemFamily = itemFamily == null ? "" : itemFamily;
            this.isFromTheme = isFromTheme;
        }

        public List<String> categories() {
            return this.itemCategories;
        }

        /**
         * Theme links carry no config choices, so these items never take precedence through shared
         * config choices in addThemeIdFromIdToOutput.
         */
        public static ThemeItem of(final BaseThemeLinks themeLink) {
            return new ThemeItem(
                    themeLink.itemId(), null, themeLink.hasIncrementalAnchorId(), themeLink.itemReference(),
                    themeLink.itemCategories(), themeLink.itemFamily(), true
            );
        }

        /**
         * Only accessory and shade parts are accepted; any other part type throws
         * IllegalArgumentException.
         */
        public static ThemeItem of(final BasePart<?, ?> part) {
            switch (part.partType()) {
                case accessory:
                    final Accessory accessory = (Accessory) part;
                    return new ThemeItem(
                            accessory.id(), accessory.configChoices, accessory.hasIncrementalAnchorId(), accessory.reference(false, true, false),
                            accessory.categories(), accessory.family(), false
                    );
                case shade:
                    final Shade shade = (Shade) part;
                    return new ThemeItem(
                            shade.id(), shade.configChoices, false, shade.reference(false, true, false),
                            shade.categories(), shade.family(), false
                    );
                default:
                    throw new IllegalArgumentException("Unknown part type " + part.partType());

            }
        }

        @Override
        public boolean equals(final Object object) {
            // Two items are equal when their ids match, whatever their references, categories or
            // origin; applyPart relies on this to keep the theme when the same part is set again.
            return object != null && object.getClass() == ThemeItem.class && ((ThemeItem) object).id() == this.id();
        }

        public String family() {
            return this.itemFamily;
        }

        public boolean hasIncrementalAnchorId() {
            return this.hasIncrementalAnchorId;
        }

        @Override
        public int hashCode() {
            // Truncates the long id to an int, so distinct ids may share a hash; this stays
            // consistent with equals, which compares the full id.
            return (int) this.itemId;
        }

        public long id() {
            return this.itemId;
        }

        public String rawReference() {
            return this.itemRawReference;
        }
    }

    // Items for target

    /** A map that associate each target to its item that will be set on it. */
    private final Map<Long, ThemeItem> itemForTarget = new ConcurrentHashMap<>();

    /** A map that associate each target to the config targets it contains. */
    private final Map<Long, Set<String>> configTargetsForTarget = new ConcurrentHashMap<>();

    /** A map that associate each config target to the item on its target. */
    private final Map<String, ThemeItem> itemForConfigTarget = new ConcurrentHashMap<>();


    /** @return the {@link ThemeItem#itemId} of {@link #itemOnTargetIdsOnly(BaseTarget, long)}, or null if there is none.
     */
    public final Long itemIdOnTarget(final BaseTarget target, final long configurationId) {
        final ThemeItem themeItem = this.itemOnTargetIdsOnly(target, configurationId);
        return themeItem == null ? null : themeItem.itemId;
    }

    /** @return the removed items. */
    private List<ThemeItem> removeTarget(final long targetId, final Set<String> configTargets) {
        final List<ThemeItem> themeItemList = new ArrayList<>();

        // First remove any item directly on a config target.
        if (configTargets != null) {
            for (final String configTarget : configTargets) {
                final ThemeItem item = this.itemForConfigTarget.remove(configTarget);
                if (item != null) {
                    themeItemList.add(item);
                }
            }
        }

        // Then remove and return an item on the whole target.
        this.addThemeIdFromIdToOutput(targetId, themeItemList, this.itemForTarget.remove(targetId));

        // Then remove internal references to the target.
        final Set<String> removedMapOfConfigTargets = this.configTargetsForTarget.remove(targetId);
        if (removedMapOfConfigTargets != null) {
            for (final String elem : removedMapOfConfigTargets) {
                this.itemForConfigTarget.remove(elem);
            }
        }

        return themeItemList;
    }

    /** Set custom {@link ThemeItem} on a given target. */
    private void setTarget(final long targetId, final Set<String> configTargets, final ThemeItem item) {
        // First, remove anything from this target to have a clean state.
        // Note that this won't overwrite the represented theme.
        this.removeTarget(targetId, null);

        // Then set everything.
        this.itemForTarget.put(targetId, item);

        // With null config targets only the whole target entry is stored, which is how theme links
        // are loaded.
        if (configTargets != null) {
            for (final String configTarget : configTargets) {
                this.itemForConfigTarget.put(configTarget, item);
            }

            this.configTargetsForTarget.put(targetId, configTargets);
        }
    }

    /** @return every {@link ThemeItem} on the target, those of its config targets included.
     */
    public final List<ThemeItem> itemsOnTarget(final BaseTarget target, final long configurationId) {
        // Gives a fresh list that the caller may change; the maps are not changed.
        return this.getOrRemoveThemeItem(target, configurationId, false, false);
    }

    /** @return {@link ThemeItem}s present on the {@link BaseTarget}, or those removed from it when removeFromTheme is set.
     *         The items on its config targets come first, unless resultContainsIdsOnly is set,
     *         then the item on the whole target is placed by {@link #addThemeIdFromIdToOutput(long, List, ThemeItem)}.
     * */
    private List<ThemeItem> getOrRemoveThemeItem(final BaseTarget target, final long configurationId, boolean removeFromTheme, boolean resultContainsIdsOnly) {
        if (target == null) {
            return new ArrayList<>();
        }
        // In ids-only mode config targets are skipped, so only the whole target entry is read.
        final Set<String> configTargets = target != null && !resultContainsIdsOnly ? target.configTargets() : null;
        final long targetId = target.id();

        final List<ThemeItem> themeItems = new ArrayList<>();

        // In remove mode the items are taken out of all three maps and returned.
        if (removeFromTheme) {
            themeItems.addAll(this.removeTarget(targetId, configTargets));
        } else {
            if (configTargets != null) {
                for (final String configTarget : configTargets) {
                    final ThemeItem themeItem = this.itemForConfigTarget.get(configTarget);
                    if (themeItem != null) {
                        themeItems.add(themeItem);
                    }
                }
            }

            this.addThemeIdFromIdToOutput(targetId, themeItems, this.itemForTarget.get(targetId));
        }

        return themeItems;
    }

    /**
     * Adds newItem to output, first when it takes precedence and otherwise last. A null item is
     * ignored.
     */
    private void addThemeIdFromIdToOutput(final long targetId, final List<ThemeItem> output, final ThemeItem newItem) {
        if (newItem == null) { return; }

        // Check if the new item takes precedence over the items found so far, in which case it goes first.
        // It does when :
        // - a part of the configuration is already set on this target,
        // - or one of the items found so far has the same id,
        // - or one of them shares a config choice with it.
        // Else, it goes last.
        final boolean hasPrecedence;
        {
            // Whether a part of the configuration is already set on this target.
            boolean hasIncrementalAnchorId = false;

            // Scans every modifiable of the linked configuration; this cost is paid each time a
            // target item is read.
            for (final Modifiable modifiable : this.linkedConfiguration.allModifiables()) {
                // A part that the configuration has placed on this target gives the item
                // precedence, whatever the other items are.
                if (modifiable.targets(this.modifiableType).containsKey(targetId)) {
                    final BasePart<?, ?> part;
                    if (this.modifiableType == Modifiable.ModifiableType.SHADES) {
                        part = this.linkedConfiguration.shadeOnParentAndZone(modifiable.idAsParent(), targetId);
                    } else {
                        part = this.linkedConfiguration.accessoryOnParentAndLocation(modifiable.idAsParent(), targetId);
                    }

                    if (part != null) {
                        hasIncrementalAnchorId = true;
                        break;
                    }
                }
            }

            if (hasIncrementalAnchorId) {
                hasPrecedence = true;
            } else if (newItem.itemConfigChoices != null && !output.isEmpty()) {
                final Set<Long> itemIdsFromOutput = new HashSet<>();
                final Set<String> itemConfigChoicesFromOutput = new HashSet<>();

                for (final ThemeItem themeItem : output) {
                    itemIdsFromOutput.add(themeItem.itemId);

                    final Set<String> configChoices = themeItem.itemConfigChoices;
                    if (configChoices != null) {
                        itemConfigChoicesFromOutput.addAll(configChoices);
                    }
                }

                // For example, if output holds an item with id 5 and newItem also has id 5,
                // newItem is put at index 0.
                if (!itemIdsFromOutput.isEmpty() && itemIdsFromOutput.contains(newItem.itemId)) {
                    hasPrecedence = true;
                } else if (!itemConfigChoicesFromOutput.isEmpty() && CollectionUtils.intersects(newItem.itemConfigChoices, itemConfigChoicesFromOutput)) {
                    hasPrecedence = true;
                } else {
                    hasPrecedence = false;
                }
            } else {
                hasPrecedence = false;
            }
        }

        if (hasPrecedence) {
            output.add(0, newItem);
        } else {
            output.add(newItem);
        }
    }

    /** See {@link #getOrRemoveThemeItem(BaseTarget, long, boolean, boolean)}.<br/>
     * @return the first {@link ThemeItem} found on the {@link BaseTarget}, config targets ignored, or null if there is none. */
    public final ThemeItem itemOnTargetIdsOnly(final BaseTarget target, final long configurationId) {
        // Ids only, so the first item is the whole target item, or null if it has none.
        final List<ThemeItem> result = this.getOrRemoveThemeItem(target, configurationId, false, true);
        return result.isEmpty() ? null : result.get(0);
    }

    /** Copy every fields of this into out. */
    public final void copyIn(final BaseThemeInstance<T> out, final Configuration themeConfiguration) {
        // Clears out first, so entries that are only in out do not survive the copy.
        out.reset(true);

        // setCurrentTheme links the copy to out's configuration; after that, the copy is
        // linked to themeConfiguration.
        out.setCurrentTheme(this.copyOf(this.theme));
        if (out.theme != null) {
            out.theme.linkTo(themeConfiguration);
        }

        out.lastLoadedTheme = this.copyOf(this.lastLoadedTheme);
        if (out.lastLoadedTheme != null) {
            out.lastLoadedTheme.linkTo(themeConfiguration);
        }

        out.lastFullyLoadedTheme = this.copyOf(this.lastFullyLoadedTheme);
        if (out.lastFullyLoadedTheme != null) {
            out.lastFullyLoadedTheme.linkTo(themeConfiguration);
        }

        // Only map entries are copied; the ThemeItem objects and config target sets are shared by
        // both instances.
        out.itemForTarget.putAll(this.itemForTarget);
        out.configTargetsForTarget.putAll(this.configTargetsForTarget);
        out.itemForConfigTarget.putAll(this.itemForConfigTarget);
    }

    /** Called during {@link #copyIn(BaseThemeInstance, Configuration)} to get an out of {@link BaseTheme}. */
    public abstract T copyOf(final T given);

    /** @param modifiable - The {@link Modifiable} whose targets are searched, with {@link Modifiable#idAsParent()} as parent id.
     * @return for every target of the modifiable that holds an item, a pair of that target and the item id.
     */
    public final <TARGET extends BaseTarget> List<Pair2> defaultItemIdsOf(final Modifiable modifiable) {
        final List<Pair2> result = new ArrayList<>();
        for (final BaseTarget target : modifiable.allTargets(this.modifiableType)) {
            // Get the ThemeItem to look for at this target.
            final Long itemId = this.itemIdOnTarget(target, modifiable.idAsParent());
            if (itemId != null) {
                result.add(new Pair2(target, itemId));
            }
        }
        return result;
    }

    /** Null indicates that {@link #clearTarget(Modifiable.ModifiableType, PartInstance)}, {@link #applyPart(BasePart)} or {@link #reset(boolean)} was called after the last {@link BaseTheme} was loaded. */
    private T theme;

    /** @return {@link #theme}. */
    public final T theme() {
        return this.theme;
    }

    /** Set {@link #theme} and link it to the configuration. */
    private void setCurrentTheme(final T theme) {
        this.theme = theme;
        if (theme != null) {
            this.theme.linkTo(this.linkedConfiguration);
        }
    }

    /** Represents the {@link #theme} at the last time {@link #loadFrom(BaseTheme)} was called. */
    private T lastLoadedTheme;

    /** @return see {@link #lastLoadedTheme}. */
    public final T lastLoadedTheme() {
        return lastLoadedTheme;
    }

    private T lastFullyLoadedTheme;

    /** @return see {@link #lastFullyLoadedTheme}. */
    public final T lastFullyLoadedTheme() {
        return lastFullyLoadedTheme;
    }

    /** Loads a theme and marks it as fully loaded.
     *
     *  @see #endLoadingFor(BaseTheme)
     */
    public final void loadAtInitialization(final T themeToLoad) {
        this.loadFrom(themeToLoad);
        this.endLoadingFor(themeToLoad);
    }

    /** Loads a theme: makes it the current and the last loaded theme,
     *  and sets the {@link ThemeItem} of each of its {@link BaseThemeLinks} on its target.
     * */
    public final void loadFrom(final T themeToLoad) {
        this.setCurrentTheme(themeToLoad);

        this.lastLoadedTheme = themeToLoad;

        // Throws NullPointerException when themeToLoad is null, after the current and last loaded
        // themes have been set.
        for (final BaseThemeLinks link : themeToLoad.links()) {
            this.setTarget(link.targetId(), null, ThemeItem.of(link));
        }
    }

    /** Set {@link #lastFullyLoadedTheme} to its input {@link BaseTheme}.
     */
    public final void endLoadingFor(final T themeToLoad) {
        this.lastFullyLoadedTheme = themeToLoad;
    }

    /** Clears the themes, and the items on the targets when removeTargets is set.
     */
    public final void reset(final boolean removeTargets) {

        this.setCurrentTheme(null);
        this.lastLoadedTheme = null;
        this.lastFullyLoadedTheme = null;

        if (removeTargets) {
            this.itemForTarget.clear();
            this.itemForConfigTarget.clear();
            this.configTargetsForTarget.clear();
        }
    }

    /**
     * @return {@code true} if there is a theme with a price.
     */
    public abstract boolean hasThemeWithPrice();

    /** Removes the items on the target of the given instance when that target auto-adds on theme.
     *
     * The theme is cleared if the target held any item.
     */
    public final void clearTarget(final Modifiable.ModifiableType modifiableType, final PartInstance partWithTarget) {
        final BaseTarget target = this.linkedConfiguration.targetForInstance(partWithTarget, modifiableType);
        final boolean removeThemeIdFromMap = target != null && target.autoAddOnTheme();
        // Items are removed only when the target auto-adds on theme; otherwise they are only read,
        // yet the theme is still cleared if any item is found.
        final List<ThemeItem> themeItems = this.getOrRemoveThemeItem(target, partWithTarget.location().parentId, removeThemeIdFromMap, false);

        if (!themeItems.isEmpty()) {
            // One or several values were found, the theme should be invalidated.
            this.theme = null;
        }
    }

    /** Sets the given part as the item of its target, if that target auto-adds on theme.
     * The current theme is cleared unless the same item was already on the target.
     * @return <code>true</code> if the part was set.
     */
    public final boolean applyPart(final BasePart<?, ?> part) {
        // Without a linked configuration no target can be found, so nothing is set.
        if (this.linkedConfiguration == null) { return false; }

        final boolean isAccessory = part.partType().equals(ConfigurationPartType.accessory);
        final Modifiable.ModifiableType type = isAccessory ? Modifiable.ModifiableType.ACCESSORIES : Modifiable.ModifiableType.SHADES;
        final BaseTarget target = this.linkedConfiguration.targetForInstance(part.relationship(), type);

        if (target == null) { return false; }

        boolean autoAddOnTheme = target.autoAddOnTheme();
        if (autoAddOnTheme) {
            if (part instanceof Accessory) {
                final Accessory accessory = (Accessory) part;
                // Whether the target already holds an item is passed on, so the accessory can
                // decide whether it can become the default there.
                autoAddOnTheme = accessory.canBeUsedAsDefaultOnLocation(!this.hasItemForTargetId(target.id()), target.id());
            }
        }

        if (autoAddOnTheme) {
            final ThemeItem newItem = ThemeItem.of(part);
            final ThemeItem idOnTarget = this.itemOnTargetIdsOnly(target, part.relationship().location().parentId);
            // The theme is kept only when the same item id already sits on the target; either
            // other case clears it.
            if (idOnTarget == null) {
                this.setCurrentTheme(null);
            } else if (!idOnTarget.equals(newItem)) {
                this.setCurrentTheme(null);
            }

            final Set<String> configTargets = target.configTargets();
            // Replaces the whole target entry and records the config targets, so itemsOnTarget
            // finds the part through each of them.
            this.setTarget(target.id(), configTargets, newItem);

            return true;
        } else {
            return false;
        }
    }

    /** @return <code>true</code> if this currently holds a {@link ThemeItem} for a target id.
     */
    public final boolean hasItemForTargetId(final long targetId) {
        return this.itemForTarget.containsKey(targetId);
    }

    /** @see Configuration#hashCode() */
    @Override
    public int hashCode() {
        int result = 0;
        result = CollectionUtils.combineHash(result, this.theme);
        result = CollectionUtils.combineHash(result, this.lastLoadedTheme);
        // Only the theme, last loaded theme and per target items count; the fully loaded theme and
        // config target maps are left out, both here and in equals.
        result = CollectionUtils.combineHash(result, this.itemForTarget);
        return result;
    }

    /** @see Configuration#equals(Object) */
    @Override
    public boolean equals(final Object object) {
        if (object != null && object.getClass() == this.getClass()) {
            final BaseThemeInstance<?> other = (BaseThemeInstance<?>) object;
            return CollectionUtils.areEqual(this.theme, other.theme) &&
                    CollectionUtils.areEqual(this.lastLoadedTheme, other.lastLoadedTheme) &&
                    CollectionUtils.areEqual(this.itemForTarget, other.itemForTarget);
        } else {
            return false;
        }
    }
}
