/*
 * Drives the home screen: it holds the button bindings, the current slide, the selected photo
 * point and the resolved theme, and forwards changes to registered screen views and photo point
 * listeners. attach must run first, because it performs the one-time setup and sets ready.
 * updateSlide, setSelectedPoi, handleShortcut, onStart, removeStaleVideo and refreshListeners all
 * do nothing until ready is true. Background loads go through the ConfigurationRequest dispatcher
 * under a ShortcutTab key. The bindings travel through a Bundle under keyFor keys, written by
 * restoreState and read back by saveState.
 */
package app.settings;

import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.talrerel.osmose.android.activities.BarcodeActivity;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import app.listing.CatalogListType;
import app.ui2.CatalogNavigator;
import db.transaction.BookmarkStore;
import checks.Checks;
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut;
import com.talrerel.osmose.core.model.objects.server.HomeSlide;
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation;
import app.android.base.PhotoPointListener;
import app.core.filter.FocusMode;
import app.helpers.AppUtils;
import app.launch.UiUtils;
import app.configurator.ConfigurationRequest;
import app.configurator.ConfiguratorLoader;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.fragments.bindings.NavigationMode;
import app.permissions.PermissionHelper;
import app.selection.ConfigurationChangeType;
import app.selection.ConfigurationSelection;
import app.settings2.CatalogScreenIds;
import app.settings2.DisplayPreferences;
import app.text.Strings2;
import app.presentation.state.BindingState;
import app.presentation.state.CatalogArgs;
import app.ui.HomeBindings;
import app.ui.HomeScreenController;
import app.presentation.state.ScreenView;
import app.presentation.state.ThemeName;
import app.ui2.BarcodeStarter;
import app.ui2.StartBarcodeAction;
import analytics.AnalyticsLogger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeController extends BaseFragment2 implements HomeScreenController {
    public static final HomeButtons companion = HomeButtons.INSTANCE;
    /**
     * Holds the home screen's asynchronous loads, each registered under a ShortcutTab key;
     * initialize calls disposeAll on it.
     */
    public final ConfigurationRequest dispatcher = new ConfigurationRequest();
    public final HomeBindings bindings = new HomeBindings();
    /**
     * Screen views added by attach; being a HashSet, attaching the same view twice registers it
     * once.
     */
    public final HashSet<ScreenView> listeners = new HashSet();
    /**
     * Receivers of the photo point selections made through setSelectedPoi.
     */
    public final HashSet<PhotoPointListener> poiListeners = new HashSet();
    /**
     * Last selection passed to setSelectedPoi; null when nothing is selected.
     */
    public PhotoPointOfInformation selectedPoi;
    /**
     * Theme cached by getHomepageStyle; null until its first call.
     */
    public ThemeName homePageStyle;

    /**
     * Records the new slide and tells each other registered screen to show the price filter for
     * the focus mode; the screen passed in is skipped, compared with equals. Any selected photo
     * point is then cleared through setSelectedPoi, which also notifies the photo point listeners.
     */
    public final void updateSlide(ScreenView screenView, HomeSlide homeSlide, FocusMode focusMode) {
        Intrinsics.checkNotNullParameter(focusMode, "type");
        if (this.ready) {
            this.bindings.currentSlide = homeSlide;

            for (ScreenView otherScreen : this.listeners) {
                if (!Intrinsics.areEqual(otherScreen, screenView)) {
                    otherScreen.showPriceFilter(focusMode);
                }
            }

            // Cleared only when set, so an update with nothing selected sends no extra
            // notification.
            if (this.selectedPoi != null) {
                this.setSelectedPoi((PhotoPointListener) null, (PhotoPointOfInformation) null);
            }

        }
    }

    public HomeController(CatalogArgs mode) {
        super(mode);
    }

    @Override
    public final void initialize() {
        this.dispatcher.disposeAll();
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // Both bindings are stored under keys built by keyFor, so saveState must read them back
        // with exactly the same key strings.
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.restoreState(bundle);
        // Writes both bindings into the given bundle as Serializable values.
        bundle.putSerializable(this.keyFor("PRIMARY_BINDING_KEY"), this.bindings.primary);
        bundle.putSerializable(this.keyFor("SECONDARY_BINDING_KEY"), this.bindings.secondary);
    }

    /**
     * Reads back the two bindings written by restoreState; a null bundle leaves the current
     * bindings as they are after the superclass call.
     */
    @Override
    public final void saveState(Bundle bundle) {
        super.saveState(bundle);
        if (bundle != null) {
            BindingState primaryBinding = this.bindings.primary;
            HashMap typefaceCache = UiUtils.typefaceCache;
            String primaryKey = this.keyFor("PRIMARY_BINDING_KEY");
            Serializable primaryValue;
            // From API 33 (TIRAMISU) the read goes through BundleArguments.getRuntimeState; older
            // releases use getSerializable with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                primaryValue = BundleArguments.getRuntimeState(bundle, primaryKey);
            } else {
                primaryValue = (BindingState) bundle.getSerializable(primaryKey);
            }

            // A missing entry throws IllegalStateException instead of leaving the binding at its
            // defaults, and the secondary binding is then not read at all.
            if (primaryValue == null) {
                throw new IllegalStateException(Strings2.buildThree("Could not retrieve ", primaryKey, " serializable value."));
            }

            // The stored value is copied into the existing binding object rather than replacing
            // it.
            primaryBinding.copyFrom((BindingState) primaryValue);
            String secondaryKey = this.keyFor("SECONDARY_BINDING_KEY");
            Serializable secondaryValue;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                secondaryValue = BundleArguments.getRuntimeState(bundle, secondaryKey);
            } else {
                secondaryValue = (BindingState) bundle.getSerializable(secondaryKey);
            }

            if (secondaryValue == null) {
                throw new IllegalStateException(Strings2.buildThree("Could not retrieve ", secondaryKey, " serializable value."));
            }

            this.bindings.secondary.copyFrom((BindingState) secondaryValue);
        }

    }

    /**
     * Loads slides at most once per empty set: when ready and no slide is held, a
     * HomeSlidesSupplier is queued under the TRENDS key.
     */
    @Override
    public final void onStart() {
        if (this.ready) {
            if (this.bindings.slides.size() <= 0) {
                ShortcutTab tab = ShortcutTab.TRENDS;
                HomeSlidesSupplier supplier = new HomeSlidesSupplier(this);
                this.dispatcher.replace(tab, supplier);
            }
        }
    }

    /**
     * Resolves the theme once and caches it. The table maps each homepage style integer resource
     * to its ThemeName, and AppUtils.mapResourceValue receives it with the homepage_style_value
     * resource and CLASSIC as the default.
     */
    public final ThemeName getHomepageStyle() {
        if (this.homePageStyle == null) {
            BaseActivity activity = this.activity;
            Intrinsics.checkNotNull(activity);
            LinkedHashMap mapping = new LinkedHashMap();
            int classicStyle = R.integer.homepage_style_classic;
            ThemeName classic = ThemeName.CLASSIC;
            mapping.put(classicStyle, classic);
            mapping.put(R.integer.homepage_style_bobochic, ThemeName.BOBOCHIC);
            mapping.put(R.integer.homepage_style_cuircenter, ThemeName.CUIR_CENTER);
            mapping.put(R.integer.homepage_style_gautier, ThemeName.GAUTIER);
            mapping.put(R.integer.homepage_style_highpoint, ThemeName.HIGHPOINT);
            mapping.put(R.integer.homepage_style_lesjardins, ThemeName.LES_JARDINS);
            mapping.put(R.integer.homepage_style_luissilva, ThemeName.LUIS_SILVA);
            mapping.put(R.integer.homepage_style_maisonsdumonde, ThemeName.MAISONS_DU_MONDE);
            mapping.put(R.integer.homepage_style_mecazza, ThemeName.MECAZZA);
            mapping.put(R.integer.homepage_style_poldemnoeme, ThemeName.POLDEM_NOEME);
            mapping.put(R.integer.homepage_style_rochebobois, ThemeName.ROCHE_BOBOIS);
            mapping.put(R.integer.homepage_style_story, ThemeName.STORY);
            mapping.put(R.integer.homepage_style_stressless, ThemeName.STRESSLESS);
            this.homePageStyle = AppUtils.mapResourceValue(activity, R.integer.homepage_style_value, mapping, classic);
        }

        ThemeName style = this.homePageStyle;
        Intrinsics.checkNotNull(style);
        return style;
    }

    /**
     * Picks the home content to open from the stored screen ids. When the video screen is active,
     * handleUrl is tried with its id; if that fails, the id is reset and the method runs again so
     * the catalog id gets its turn. The recursion ends only if resetScreen makes isScreenActive
     * false for the video id.
     */
    public final void removeStaleVideo() {
        if (this.ready) {
            DisplayPreferences preferences = CatalogScreenIds.companion;
            BaseActivity activity = this.activity;
            Intrinsics.checkNotNull(activity);
            preferences.getClass();
            if (DisplayPreferences.isScreenActive(activity, "HOME_SCREEN_VIDEO_ID")) {
                activity = this.activity;
                Intrinsics.checkNotNull(activity);
                if (!activity.handleUrl("HOME_SCREEN_VIDEO_ID")) {
                    activity = this.activity;
                    Intrinsics.checkNotNull(activity);
                    DisplayPreferences.resetScreen(activity, "HOME_SCREEN_VIDEO_ID");
                    this.removeStaleVideo();
                }
            } else {
                activity = this.activity;
                Intrinsics.checkNotNull(activity);
                if (DisplayPreferences.isScreenActive(activity, "HOME_SCREEN_CATALOG_ID")) {
                    activity = this.activity;
                    Intrinsics.checkNotNull(activity);
                    activity.handleUrl("HOME_SCREEN_CATALOG_ID");
                }
            }
        }

    }

    /**
     * The first call does the one-time setup: opening mode NORMAL, and both buttons filled from
     * the catalog returned by getCatalog(true). Later calls skip it. A non-null screen is
     * registered either way, so attach(null) only runs the setup.
     */
    public final void attach(ScreenView screen) {
        if (!this.ready) {
            this.setOpeningMode(NavigationMode.NORMAL);
            DataLayer.Companion.getClass();
            Catalog catalog = DataAccess.getCatalogData().getCatalog(true);
            HomeBindings bindings = this.bindings;
            BindingState primaryBinding = bindings.primary;
            BaseActivity activity = this.activity;
            Intrinsics.checkNotNull(activity);
            HomeButtons.applyPrimaryButton(primaryBinding, activity, catalog);
            activity = this.activity;
            Intrinsics.checkNotNull(activity);
            HomeButtons.applySecondaryButton(bindings.secondary, activity, catalog);
            // Set only after both buttons are filled, so methods guarded by ready never see
            // half-built bindings.
            this.ready = true;
        }

        if (screen != null) {
            this.listeners.add(screen);
        }

    }

    /**
     * Does nothing until ready; otherwise stores the selection, possibly null, and passes it to
     * the photo point listeners through onPhotoPointSelected.
     */
    public final void setSelectedPoi(PhotoPointListener listener, PhotoPointOfInformation selectedPoi) {
        if (this.ready) {
            this.selectedPoi = selectedPoi;

            for (PhotoPointListener poiListener : this.poiListeners) {
                if (listener != null || poiListener != listener) {
                    poiListener.onPhotoPointSelected(selectedPoi);
                }
            }
        }

    }

    /**
     * Routes a home page shortcut by type once the controller is ready; a null shortcut only
     * clears the photo point selection. The type becomes a case number through the CacheOwner
     * switch map. A null type becomes -1, which lands in the default branch and throws
     * IllegalArgumentException.
     */
    public final void handleShortcut(HomePageShortcut shortcut) {
        if (this.ready) {
            if (shortcut == null) {
                this.setSelectedPoi((PhotoPointListener) null, (PhotoPointOfInformation) null);
            } else {
                HomePageShortcut.ShortcutType type = shortcut.type();
                switch (type == null ? -1 : CacheOwner.$SwitchMap$com$talrerel$osmose$core$model$objects$server$HomePageShortcut$ShortcutType[type.ordinal()]) {
                    case 1:
                        // The 3D mode is AR when the model configuration reports AR as available,
                        // otherwise the plain viewer.
                        Mode3d mode3d = ModelConfiguration.isARAvailable ? Mode3d.AR : Mode3d.VIEWER;
                        ConfigurationSelection selection =  new ConfigurationSelection();
                        selection.setState(ConfigurationChangeType.CLEAN_LOAD_PROJECT_WITH_TRANSFORMATIONS);
                        selection.mode =mode3d;
                        ConfiguratorLoader.INSTANCE.doLoad(selection);
                        break;
                    case 2:
                        // This case and the next both log the selection, then queue their task
                        // under the same SHORTCUT key, an opener here and an action object there.
                        AnalyticsLogger.instance.logShortcutSelected(shortcut);
                        this.dispatcher.replace(ShortcutTab.SHORTCUT, new HomeShortcutOpener(this, shortcut));
                        break;
                    case 3:
                        AnalyticsLogger.instance.logShortcutSelected(shortcut);
                        this.dispatcher.replace(ShortcutTab.SHORTCUT, new HomeShortcutAction(this, shortcut));
                        break;
                    case 4:
                        // Opens the project named by targetId as a clean configuration load;
                        // failures go to an ErrorMessageConsumer bound to this controller.
                        ConfiguratorLoader.openProjectById(this.dispatcher, shortcut.targetId(), ConfigurationChangeType.CLEAN_LOAD_CONFIG, new ErrorMessageConsumer(this));
                        break;
                    case 5:
                        for (ScreenView screen : this.listeners) {
                            screen.showScreenLoading();
                        }

                        // Returns instead of breaking; nothing follows the switch, so the effect
                        // is the same.
                        return;
                    case 6:
                        BarcodeStarter starter = BarcodeActivity.Companion;
                        BaseActivity activity = this.activity;
                        Intrinsics.checkNotNull(activity);
                        starter.getClass();
                        Function0 action = new StartBarcodeAction(activity);
                        ConcurrentHashMap callbacks = PermissionHelper.CALLBACKS;
                        // request code of the camera permission request
                        Integer requestCode = 1563;
                        // Any callback left from an earlier request is dropped first, so a stale
                        // action never stays stored under this request code.
                        callbacks.remove(requestCode);
                        boolean hasPermission = PermissionHelper.hasCameraPermission(activity);
                        if (!hasPermission) {
                            Intrinsics.checkNotNullExpressionValue(callbacks, "CALLBACKS");
                            // Without permission, the scanner start is stored as a soft reference
                            // under the request code before the system permission request is made;
                            // with permission it runs immediately.
                            callbacks.put(requestCode, new SoftReference(action));
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1563);
                        }

                        if (hasPermission) {
                            action.invoke();
                        }
                        break;
                    case 7:
                        // The white page camera mode loads only when the enable_whitepage resource
                        // is true; otherwise this shortcut does nothing.
                        if (this.readBooleanResource(R.bool.enable_whitepage)) {
                            ConfigurationSelection configurationSelection = new ConfigurationSelection();
                            configurationSelection.setState(ConfigurationChangeType.CLEAN_LOAD_PROJECT_WITH_TRANSFORMATIONS);
                            configurationSelection.mode = Mode3d.WHITEPAGE_CAMERA;
                            ConfiguratorLoader.INSTANCE.doLoad(configurationSelection);
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Unsupported shortcut type : " + shortcut.type());
                }
            }
        }
    }

    /** Opens the furniture's datasheet in the catalog activity. */
    public final void goToDatasheet(Furniture furniture) {
        BaseActivity activity = this.activity;
        Checks.checkNotNull(activity);
        CatalogNavigator.INSTANCE.startCatalogActivity(activity, CatalogItem.createDatasheet(furniture, null));
    }

    /** Opens the catalog the furniture belongs to, at its top level. */
    public final void goToCatalog(Furniture furniture) {
        BaseActivity activity = this.activity;
        Checks.checkNotNull(activity);
        Catalog catalog = furniture.catalog();
        // Builds a DIRECT_CHILDREN listing of the furniture's catalog, paired with the company
        // that BookmarkStore finds for that catalog.
        CatalogNavigator.INSTANCE.startCatalogActivity(activity,
            new CatalogItem(CatalogListType.DIRECT_CHILDREN, catalog, BookmarkStore.getInstance().findCompany(catalog), null, null, null, null, null, null));
    }

    /**
     * Asks every registered screen to show search, but only once the controller is ready.
     */
    public static final void refreshListeners(HomeController controller) {
        if (controller.ready) {
            for (ScreenView screen : controller.listeners) {
                screen.showSearch();
            }
        }

    }

    public static final HomeBindings getBindings(HomeController controller) {
        return controller.bindings;
    }
}
