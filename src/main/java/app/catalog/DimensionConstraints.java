/*
 * Holds the dimension and item-setting values that a parametric product needs, and decides whether
 * they are all present. Dimensions map to BigDecimal and item settings to Integer, in two HashMaps
 * sized for their enums. setItemValue adds or removes item entries and the getters read both maps.
 * isSatisfied picks the required settings from parametricType and checks both maps through the two
 * missing-key helpers. The class implements Serializable.
 */
package app.catalog;

import com.google.common.collect.Maps;
import com.talrerel.osmose.core.model.enums.furniture.ParametricType;

import app.android.cache.ErrorResult;
import checks.Checks;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class DimensionConstraints implements Serializable {
    public ParametricType parametricType;
    public boolean enabled;
    /**
     * Keyed by Dimension2 with BigDecimal values. The field is final but its contents change, and
     * getBigDecimals returns this same map rather than a copy.
     */
    public final HashMap dimensionValues = Maps.newHashMapWithExpectedSize(Dimension2.values().length);
    /**
     * Keyed by ItemSetting with Integer values; setItemValue is this class's writer for it.
     */
    public final HashMap itemValues = Maps.newHashMapWithExpectedSize(ItemSetting.values().length);

    /** The dimension values, typed, under the name the parametric screens read. */
    @SuppressWarnings("unchecked")
    public final HashMap<Dimension2, BigDecimal> getBigDecimals() {
        return dimensionValues;
    }

    /**
     * Returns, as a new set, the keys that have no entry in dimensionValues; duplicate keys
     * collapse and no keys gives an empty set. Example: with only HEIGHT stored, asking for DEPTH,
     * HEIGHT and WIDTH gives {DEPTH, WIDTH}.
     */
    public final HashSet<Dimension2> missingDimensions(Dimension2... keys) {
        Checks.requireParameter(keys, "keys");
        HashSet hashSet = new HashSet();
        for (Dimension2 dimension2 : keys) {
            if (!dimensionValues.containsKey(dimension2)) {
                hashSet.add(dimension2);
            }
        }
        return hashSet;
    }

    /**
     * Same presence check as missingDimensions, but against itemValues.
     */
    public final HashSet<ItemSetting> missingItemSettings(ItemSetting... keys) {
        Checks.requireParameter(keys, "keys");
        HashSet hashSet = new HashSet();
        for (ItemSetting itemSetting : keys) {
            if (!itemValues.containsKey(itemSetting)) {
                hashSet.add(itemSetting);
            }
        }
        return hashSet;
    }

    // True when every dimension and every item setting required by the parametric type is set
    public final boolean isSatisfied() {
        ParametricType parametricType = this.parametricType;
        // Without a parametric type nothing can be checked, so the constraints count as
        // unsatisfied.
        if (parametricType == null) {
            return false;
        }
        Dimension2[] dimensions = {Dimension2.DEPTH, Dimension2.HEIGHT, Dimension2.WIDTH};
        ItemSetting[] settings;
        switch (parametricType) {
            case OPTIMUM_CLASSIC:
                settings = new ItemSetting[]{ItemSetting.ITEM_COUNT};
                break;
            case OPTIMUM_OPTISSIME:
                settings = new ItemSetting[]{ItemSetting.ITEM_COUNT, ItemSetting.ITEM_WIDTH};
                break;
            // Any type other than the two above throws ErrorResult instead of returning false, so
            // isSatisfied must only run with those types.
            default:
                throw new ErrorResult(17);
        }
        // All three dimensions are required for both types; the item settings are checked only
        // once the dimensions pass.
        if (!missingDimensions(Arrays.copyOf(dimensions, 3)).isEmpty()) {
            return false;
        }
        return missingItemSettings(Arrays.copyOf(settings, settings.length)).isEmpty();
    }

    public final void setItemValue(ItemSetting key, Integer num) {
        Checks.requireParameter(key, "key");
        // A null value removes the key, so a later isSatisfied treats that setting as missing.
        if (num != null) {
            Checks.requireResult(itemValues, "integers");
            itemValues.put(key, num);
            return;
        }
        itemValues.remove(key);
    }

    public final Integer getItemValue(ItemSetting key) {
        Checks.requireParameter(key, "key");
        return (Integer) itemValues.get(key);
    }

    public final BigDecimal getDimensionValue(Dimension2 key) {
        Checks.requireParameter(key, "key");
        return (BigDecimal) dimensionValues.get(key);
    }
}
