/*
 * Selectable adapter for the part chooser. It holds a Configuration, display flags and a set of
 * chooser controllers, and turns taps on part and theme rows into actions posted to the primary
 * model's part chooser presenter. canSelect checks each controller's scope and location, then
 * takes one of two paths. When an already chosen item is tapped and reselect is off, it posts
 * ToolboxCloser and re-applies the current selection; otherwise it posts an AutoApplyAction and
 * applies the refreshed items. handlePartItemAction posts a PartItemAction for part rows, and
 * static Glide options shared by all sections are built once at class load.
 */
package app.chooser6;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode;

import adapteritems.ListItem;

import app.android.util.PhotoStyle;
import app.chooser2.AutoApplyAction;
import app.chooser2.ChooserEntry;
import app.chooser2.ChooserLocation;
import app.chooser2.ChooserSection;
import app.chooser2.ChooserScope;
import app.chooser2.PartChooserPresenter;
import app.chooser2.PartItemAction;
import app.chooser2.ToolboxCloser;
import app.core.AppController;
import app.core.ServiceLocator;
import app.filter.DisplayFilter;
import app.navigation.BackStackController;
import app.recycler.SelectableAdapter;
import app.settings.ChooserController;
import app.settings.FragmentRegistry;
import app.configurator5.ToolboxController;
import app.launch.PhotoStyleUtils;

import com.bumptech.glide.request.BaseRequestOptions;
import imageoptions.GlideRequestOptions;

import controller.Serializer;


import checks.Checks;

import transforms.CircleCropTransformation;
import transforms.ScalingStrategy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PartChooserSection extends SelectableAdapter {
    /**
     * A LinkedHashMap, so entries keep the PhotoStyle order in which the static block adds them.
     */
    public static final LinkedHashMap errorOptions;
    public static final GlideRequestOptions circleOptions;
    public static final GlideRequestOptions centerCropOptions;

    @Override
    public final boolean canSelect(ListItem item, int position) {
        // Header rows fail this test, so tapping them does nothing; canSelect always returns
        // false.
        PartChooserItem.PartChooserItemType partChooserItemType = ((PartChooserItem) (Object) item.content()).type();
        if (partChooserItemType == PartChooserItem.PartChooserItemType.PART_ITEM || partChooserItemType == PartChooserItem.PartChooserItemType.THEME_ITEM) {
            // selectedItems holds ChooserController objects; it is a HashSet, so the order in
            // which controllers are handled is unspecified.
            Iterator it = this.selectedItems.iterator();
            while (it.hasNext()) {
                Object cont = item.content();
                Checks.checkNotNullExpressionValue(cont, "content(...)");

                PartChooserItem partChooserItem = (PartChooserItem) cont;
                ChooserController chooserController = (ChooserController) it.next();
                chooserController.getClass();
                ChooserScope chooserScope = chooserController.chooserType;
                // The scope's ordinal indexes FragmentRegistry's table, and only entries 1, 2 or 3
                // pass; a null scope maps to -1 and throws. This check runs before the location
                // test, so an unsupported scope throws even when the location is null.
                int scopeIndex = chooserScope == null ? -1 : FragmentRegistry.$SwitchMap$app$chooser2$ChooserSection[chooserScope.ordinal()];
                if (scopeIndex != 1 && scopeIndex != 2 && scopeIndex != 3) {
                    throw new IllegalArgumentException("Unsupported chooser type : " + (chooserScope != null ? chooserScope.name() : null));
                }
                ChooserLocation location = chooserController.getChooserData().location;
                // A controller without a location is skipped before any back stack, resource or
                // presenter access.
                if (location == null) {
                    continue;
                }
                BackStackController backStackController = chooserController.getChooserData().getBackStack();
                DisplayFilter filter;
                ChooserSection section;
                ChooserEntry entry;
                // the toolbox's auto-apply mode is only used when the current section's entry enables it
                boolean useToolboxMode = backStackController != null
                        && (filter = (DisplayFilter) backStackController.peekTop()) != null
                        && (section = filter.resolveSection(chooserController.getChooserData())) != null
                        && (entry = section.section) != null
                        && entry.autoApplyEverywhere;
                // contains uses the item's equals, so an equal item already in the controller's
                // list counts as chosen.
                List selected = chooserController.fetchChooserItems();
                boolean contains = selected.contains(partChooserItem);
                boolean canReselect = chooserController.activity.getResources().getBoolean(R.bool.enable_part_chooser_reselect);
                // With reselect disabled, tapping an item already in the list posts ToolboxCloser
                // and re-applies that list with both flags true, and no AutoApplyAction is posted.
                // With reselect enabled, the same tap falls through and the item is applied again.
                if (contains && !canReselect) {
                    AppController.Companion.getClass();
                    Serializer dispatcher = ServiceLocator.getPrimaryModel().partChooserPresenter;
                    dispatcher.getClass();
                    dispatcher.post(ToolboxCloser.INSTANCE);
                    chooserController.applyAccessorySelection(selected, true, true);
                    continue;
                }
                AppController.Companion.getClass();
                PartChooserPresenter presenter = ServiceLocator.getPrimaryModel().partChooserPresenter;
                AutoApplyMode applyMode;
                // Any null step in the useToolboxMode chain leads to AutoApplyMode.DEFAULT: no
                // back stack, nothing on top, or no resolved section or entry.
                if (useToolboxMode) {
                    ToolboxController toolbox = ServiceLocator.getPrimaryModel().toolbox;
                    applyMode = toolbox.getAutoApplyMode();
                } else {
                    applyMode = AutoApplyMode.DEFAULT;
                }
                presenter.getClass();
                Checks.checkNotNullParameter(applyMode, "autoApplyMode");
                // The post carries the controller's location, the chosen mode, the item and the
                // presenter itself.
                presenter.post(new AutoApplyAction(location, applyMode, partChooserItem, presenter));
                // Items are refreshed after the post; an empty refresh leaves the accessory
                // selection untouched, and otherwise the new items are applied with the first flag
                // false.
                List nextItems = chooserController.refreshItems();
                if (!((Collection) nextItems).isEmpty()) {
                    chooserController.applyAccessorySelection(nextItems, false, true);
                }
            }
        }
        return false;
    }

    static {
        errorOptions = new LinkedHashMap();
        // Circle options start from GlideRequestOptions defaults at 75% size rather than from a
        // PhotoStyle.
        BaseRequestOptions baseOptions = ((GlideRequestOptions) new GlideRequestOptions().withDefaults().sizeMultiplier(0.75f)).withSettings().error();
        baseOptions.getClass();

        BaseRequestOptions circleCrop = baseOptions.circleCrop();
        Checks.checkNotNullExpressionValue(circleCrop, "circleCrop(...)");

        circleOptions = (GlideRequestOptions) circleCrop;

        for (PhotoStyle style : PhotoStyle.values()) {
            // Per-style options use the same 75% multiplier, settings and error steps as the other
            // chooser sections' maps.
            BaseRequestOptions styleOptions = ((GlideRequestOptions) PhotoStyleUtils.photoStyleOptions(style).sizeMultiplier(0.75f)).withSettings().error();
            Checks.checkNotNullExpressionValue(styleOptions, "error(...)");
            errorOptions.put(style, styleOptions);
        }
        // Center-crop options skip the multiplier, settings and error steps.
        centerCropOptions = PhotoStyleUtils.photoStyleOptions(PhotoStyle.CENTER_CROP);
    }

    /**
     * Must be non-null, because the constructor reads its furniture catalog.
     */
    public final Configuration configuration;
    public final boolean isEditable;
    public final HashSet selectedItems;
    /**
     * These flags start false and are read through the static accessors below.
     */
    public boolean isThumbnailVisible;
    public boolean isSelectable;
    public boolean isLoading;
    public PhotoStyle scaleType;
    public boolean isReady;
    /**
     * Null until assigned; getSelectedIndex returns it as is.
     */
    public Integer selectedIndex;
    /**
     * Read once from the enable_part_chooser_delete_button resource at construction.
     */
    public final boolean isDeleteEnabled;
    public PartChooserSection(Fragment fragment, Configuration configuration, boolean editable) {
        super(fragment);
        Checks.checkNotNullParameter(fragment, "context");
        this.configuration = configuration;
        this.isEditable = editable;
        this.selectedItems = new HashSet();
        this.scaleType = PhotoStyle.FIT_CENTER;
        this.isDeleteEnabled = fragment.getResources().getBoolean(R.bool.enable_part_chooser_delete_button);

        // The section headers are shown from the first list on, unless they already are.
        if (!this.headersShown) {
            prepare(true);
        }
        // configuration is first dereferenced here, after the header setup.
        Checks.checkNotNullExpressionValue(configuration.furniture().catalog(), "catalog(...)");
    }

    public static final PhotoStyle getScaleType(PartChooserSection section) {
        return section.scaleType;
    }

    public static final Integer getSelectedIndex(PartChooserSection section) {
        return section.selectedIndex;
    }

    public static final boolean isDeleteEnabled(PartChooserSection section) {
        return section.isDeleteEnabled;
    }

    public static final boolean isEditable(PartChooserSection section) {
        return section.isEditable;
    }

    /**
     * Only PART_ITEM rows act here. Unlike canSelect, the location test comes first and the scope
     * must map to entry 1 alone, so a null location skips a controller whose scope would otherwise
     * throw.
     */
    public static final void handlePartItemAction(PartChooserSection section, ListItem item, int position) {
        section.getClass();
        if (((PartChooserItem) (Object) item.content()).type() == PartChooserItem.PartChooserItemType.PART_ITEM) {
            Iterator it = section.selectedItems.iterator();
            while (it.hasNext()) {
                ChooserController chooserController = (ChooserController) it.next();
                Object cont = item.content();
                Checks.checkNotNullExpressionValue(cont, "content(...)");
                PartChooserItem partChooserItem = (PartChooserItem) cont;
                chooserController.getClass();
                ChooserLocation location = chooserController.getChooserData().location;
                if (location == null) {
                    continue;
                }
                ChooserScope chooserScope = chooserController.chooserType;
                if ((chooserScope == null ? -1 : FragmentRegistry.$SwitchMap$app$chooser2$ChooserSection[chooserScope.ordinal()]) != 1) {
                    throw new IllegalArgumentException("Unsupported chooser type : " + (chooserScope != null ? chooserScope.name() : null));
                }
                AppController.Companion.getClass();
                Serializer dispatcher = ServiceLocator.getPrimaryModel().partChooserPresenter;
                dispatcher.getClass();
                // One PartItemAction is posted for each controller that passes both checks.
                dispatcher.post(new PartItemAction(partChooserItem, location));
            }
        }
    }

    public static final Context getContext(PartChooserSection section) {
        return section.context();
    }

    public static final boolean isLoading(PartChooserSection section) {
        return section.isLoading;
    }

    public static final boolean isReady(PartChooserSection section) {
        return section.isReady;
    }

    public static final GlideRequestOptions getCircleOptions() {
        return circleOptions;
    }

    public static final boolean isThumbnailVisible(PartChooserSection section) {
        return section.isThumbnailVisible;
    }

    public static final Configuration getConfiguration(PartChooserSection section) {
        return section.configuration;
    }

    public static final GlideRequestOptions getCenterCropOptions() {
        return centerCropOptions;
    }

    public static final Map getErrorOptions() {
        return errorOptions;
    }

    public static final boolean isSelectable(PartChooserSection section) {
        return section.isSelectable;
    }

    /** Appends the row to the shown items and returns its position. */
    public final int addRow(ListItem row) {
        items.add(row);
        // The result is the size after adding minus one; for example, three rows before the call
        // gives size 4 and position 3.
        return items.size() - 1;
    }

    /** The recycler view the section is attached to. */
    public final RecyclerView getContainerGroup() {
        // Reads the same field as getAnchorView, so setContainerGroup changes both.
        return recyclerView;
    }

    public final void setContainerGroup(RecyclerView view) {
        recyclerView = view;
    }

    /** Setup work is posted on the attached recycler view. */
    public final RecyclerView getAnchorView() {
        return recyclerView;
    }

    /** Fullscreen choosers show each row's loading view. */
    public final boolean getEnabled() {
        // The enabled flag shares its storage with isLoading, so setEnabled(true) also makes
        // isLoading(section) return true.
        return isLoading;
    }

    public final void setEnabled(boolean enabled) {
        isLoading = enabled;
    }
}
