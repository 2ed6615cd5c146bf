/*
 * Adapter for configuration rows whose photos use a chosen PhotoStyle. A static map holds prebuilt
 * Glide options for every PhotoStyle value, so rows look up options by style instead of building
 * them. Tapping a row doesn't select it; canSelect instead tells each recap list's presenter to
 * show the tapped configuration in detail.
 */
package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapList;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import adapteritems.ContentItem;
import adapteritems.ListItem;
import app.settings.ProjectRecapPresenter;
import imageoptions.GlideRequestOptions;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import listeners.RecapListener;
import app.presentation.state.DisplayMode2;
import app.recycler.SelectableAdapter;
import app.android.util.PhotoStyle;

public final class StylePhotoAdapter extends SelectableAdapter {

    /**
     * Keys are PhotoStyle values, and the static block adds an entry for each one, so a lookup by
     * style always finds options.
     */
    public static final HashMap GLIDE_OPTIONS;
    public final PhotoStyle photoStyle;
    /**
     * Every entry must be a ToolRecapList, since canSelect casts each one.
     */
    public final HashSet listeners;

    public StylePhotoAdapter(Fragment context, PhotoStyle photoStyle) {
        super(context);
        this.photoStyle = photoStyle;
        listeners = new HashSet<>();
    }

    public static final HashMap getGlideOptions() {
        return GLIDE_OPTIONS;
    }

    @Override
    public boolean canSelect(ListItem item, int position) {
        ContentItem configurationItem = (ConfigurationItem) item;
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            RecapListener listener = (RecapListener) iterator.next();
            Configuration configuration = (Configuration) configurationItem.content;
            ToolRecapList list = (ToolRecapList) listener;
            ProjectRecapPresenter presenter = (ProjectRecapPresenter) ToolRecapList.getRecapScreen(list);
            // More than one configuration gives DETAILS_FROM_LIST, otherwise DETAILS_SINGLE; for
            // example, 3 configurations give DETAILS_FROM_LIST, while 1 or 0 give DETAILS_SINGLE.
            presenter.setDisplayMode(presenter.getConfigurations().size() > 1
                    ? DisplayMode2.DETAILS_FROM_LIST
                    : DisplayMode2.DETAILS_SINGLE);
            presenter.setConfiguration(configuration);
            // The mode and the configuration are both set before notifying, so listeners see them
            // together.
            presenter.notifyListeners();
        }

        // Always false, so the row is never marked selected.
        return false;
    }

    public static final PhotoStyle getPhotoStyle(StylePhotoAdapter adapter) {
        return adapter.photoStyle;
    }

    static {
        GLIDE_OPTIONS = new HashMap<>();
        for (PhotoStyle style : PhotoStyle.values()) {
            HashMap options = GLIDE_OPTIONS;
            // Each style gets its own options with the default text scale, no transformation and
            // an error placeholder.
            options.put(style, ((GlideRequestOptions) PhotoStyleUtils.photoStyleOptions(style)
                    .withScale(UiUtils.defaultTextScale).dontTransform()).withErrorPlaceholder());
        }
    }
}
