/*
 * List adapter for recap rows that keeps configuration rows selected across a refresh. Before new
 * items are posted, it collects the configuration hash codes of rows marked selected among
 * getOtherItems. It then marks as selected every incoming configuration row whose configuration
 * hash matches one of those codes. Only after that does it hand the list to the parent adapter. A
 * static map, built once at class load, holds Glide options for each PhotoStyle with the shared
 * placeholder and no animation.
 */
package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import adapteritems.ItemType;
import app.android.util.CollectionUtils;
import collections.CollectionUtils2;
import adapteritems.ProjectRecapItem;
import app.cart.RecapItem;
import imageoptions.GlideRequestOptions;
import collections.MapUtils;
import app.android.util.PhotoStyle;
import app.recycler.SelectableAdapter;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConfigurationAdapter extends SelectableAdapter {
    /**
     * Filled in the static block with one entry per PhotoStyle value, in enum order.
     */
    public static final LinkedHashMap<PhotoStyle, GlideRequestOptions> optionsByScale;
    public final HashSet configIds = new HashSet<>();

    static {
        new ConfigurationAdapterCompanion(null);
        optionsByScale = new LinkedHashMap<>();
        for (final PhotoStyle scaleType : PhotoStyle.values()) {
            final GlideRequestOptions options = PhotoStyleUtils.photoStyleOptions(scaleType).placeholder(UiUtils.placeholder).dontAnimate().error();
            optionsByScale.put(scaleType, options);
        }
    }

    public ConfigurationAdapter(Fragment context) {
        super(context);
    }

    public static final Map getOptionsByScale() {
        return optionsByScale;
    }

    public static final HashSet getConfigIds(final ConfigurationAdapter adapter) {
        return adapter.configIds;
    }

    @Override
    public final void postItems(List items) {
        // Pass one keeps only rows of type OTHER whose content is a CONFIG recap marked selected;
        // rows of every other kind are dropped.
        ArrayList otherItems = getOtherItems();
        ArrayList<CartRecapDelegate> selectedItems = new ArrayList<>();
        Iterator it = otherItems.iterator();
        while (it.hasNext()) {
            CartRecapDelegate adapterItem = (CartRecapDelegate) it.next();
            boolean selected;
            if (adapterItem.type == ItemType.OTHER) {
                RecapItem configItem = (RecapItem) adapterItem.content;
                selected = configItem.type() == ItemType.CONFIG && ((ProjectRecapItem) configItem).selected;
            } else {
                selected = false;
            }
            if (selected) {
                selectedItems.add(adapterItem);
            }
        }
        // Pass two reduces each selected row to its configuration's hashCode. Matching goes by
        // hash alone, so two different configurations with equal hash codes count as the same one.
        ArrayList<Integer> hashes = new ArrayList<>(CollectionUtils2.sizeOrDefault(selectedItems, 10));
        for (CartRecapDelegate adapterItem2 : selectedItems) {
            hashes.add(Integer.valueOf(((ProjectRecapItem) adapterItem2.content).getConfiguration().hashCode()));
        }
        HashSet<Integer> set = new HashSet<>(MapUtils.capacityFor(CollectionUtils2.sizeOrDefault(hashes, 12)));
        CollectionUtils.toCollection(hashes, set);
        // Pass three only ever sets selected to true and never clears it, so an incoming row that
        // was already selected stays selected even without a match.
        Iterator it2 = items.iterator();
        while (it2.hasNext()) {
            CartRecapDelegate adapterItem3 = (CartRecapDelegate) it2.next();
            if (adapterItem3.type == ItemType.OTHER) {
                final RecapItem config = (RecapItem) adapterItem3.content;
                if (config.type() == ItemType.CONFIG
                        && set.contains(((ProjectRecapItem) adapterItem3.content).getConfiguration().hashCode())) {
                    ((ProjectRecapItem) config).selected = true;
                }
            }
        }
        // Runs after the flags are set, so the parent receives the restored selection.
        super.postItems(items);
    }
}
