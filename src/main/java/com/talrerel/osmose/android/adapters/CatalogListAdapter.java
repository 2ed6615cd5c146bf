/*
 * Adapter for selectable catalog access items that turns a selection attempt into calls to
 * registered callbacks. It also exposes a shared map of Glide options per photo style, built once
 * when the class loads.
 */
package com.talrerel.osmose.android.adapters;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;
import app.android.util.PhotoStyle;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import app.recycler.SelectableAdapter;
import adapteritems.ListItem;
import imageoptions.GlideRequestOptions;
import app.callbacks.Callback;
import checks.Checks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class CatalogListAdapter extends SelectableAdapter {
    public static final HashMap GLIDE_OPTIONS;
    /**
     * Insertion-ordered set, so callbacks run in the order added and a callback added twice runs
     * once.
     */
    public final LinkedHashSet listeners;

    public CatalogListAdapter(SplashScreenActivity activity) {
        super(activity);
        Checks.checkParameterIsNotNull(activity, "context");
        this.listeners = new LinkedHashSet();
    }

    public static final HashMap getGlideOptions() {
        return GLIDE_OPTIONS;
    }

    @Override // app.recycler.SelectableAdapter
    public boolean canSelect(ListItem listItem, int i) {
        CatalogAccessItem catalogAccessItem = (CatalogAccessItem) listItem;
        Checks.checkParameterIsNotNull(catalogAccessItem, "item");
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            Callback onCatalogItemSelect = (Callback) it.next();
            Comparable content = (Comparable) catalogAccessItem.content;
            Checks.checkNotNull(content);
            onCatalogItemSelect.invoke(content);
        }
        // Returns false in every case, after all listeners have been called with the item's
        // content.
        return false;
    }

    static {
        new CatalogListAdapterCompanion(null);
        GLIDE_OPTIONS = new HashMap();
        // One entry per PhotoStyle value, each scaled by the default text scale as read at class
        // load and made immutable, so later changes to that scale do not reach these options.
        for (PhotoStyle style : PhotoStyle.values()) {
            HashMap hashMap = GLIDE_OPTIONS;
            Checks.checkNotNullExpressionValue(hashMap, "GLIDE_OPTIONS");
            GlideRequestOptions options = PhotoStyleUtils.photoStyleOptions(style).withScale(UiUtils.defaultTextScale);
            hashMap.put(style, options.withDefaults().immutable());
        }
    }
}
