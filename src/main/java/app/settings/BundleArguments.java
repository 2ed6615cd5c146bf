/*
 * Static typed readers for values passed between screens in Bundle arguments and Intent extras.
 * Each method pairs one key, either fixed in the method or given by the caller, with the class
 * expected under it. It returns the value as a plain Serializable or Object that the caller casts
 * back. The typed getSerializable and getParcelable overloads return null when the key holds no
 * value, so callers must handle null.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;

import app.configuration2.CategoryFilter;
import app.configurator5.InstanceIdList;
import app.catalog.items.ItemViewState;
import app.core.filter.NavigationState;
import app.dialog.ProcessingState;
import app.filter.DisplayFilter;
import app.fragments.bindings.NavigationMode;
import app.presentation.state.BindingState;
import app.presentation.state.CatalogArgs;
import app.visualization.ChooserMode;
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import datasheet.ui.PanelState;
import splashscreen.DownloadState;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Has no state and every member is static, so it is used without an instance.
 */
public abstract class BundleArguments {
  public static Serializable getPdfFile(Bundle bundle) {
    // Returns the File stored under PdfFileKey, or null when absent.
    return bundle.getSerializable("PdfFileKey", File.class);
  }

  public static Serializable getSplashscreenDownloadMode(Intent intent, String key) {
    // Reads from Intent extras rather than a Bundle; the key comes from the caller and the value
    // must be a SplashscreenDownloadMode.
    return intent.getSerializableExtra(key, SplashScreenActivity.SplashscreenDownloadMode.class);
  }

  public static Serializable getOpeningMode(Bundle bundle) {
    return bundle.getSerializable("BaseFragmentOPENING_MODE_KEY", NavigationMode.class);
  }

  /**
   * Caller-keyed readers such as this one serve any argument of their class, whatever key it was
   * stored under.
   */
  public static Serializable getBigDecimal(Bundle bundle, String key) {
    return bundle.getSerializable(key, BigDecimal.class);
  }

  public static Object getNavigationItem(Bundle bundle) {
    // Uses getParcelable, not getSerializable, so the project navigation item must have been
    // stored as a Parcelable.
    return bundle.getParcelable("NAVIGATION_ITEM_KEY", ProjectNavigationItem.class);
  }

  public static Serializable getTargetedController(Bundle bundle) {
    // Fixed-key counterpart of getControllerState: both expect CatalogArgs, and this one reads the
    // targeted-controller key.
    return bundle.getSerializable("BaseFragmentTARGETED_CONTROLLER_KEY", CatalogArgs.class);
  }

  public static Serializable getString(Bundle bundle, String key) {
    return bundle.getSerializable(key, String.class);
  }

  public static Serializable getSavingState(Bundle bundle) {
    // Distinct from getCurrentState: the key carries the SAVING suffix and the expected class is
    // ProcessingState rather than DownloadState.
    return bundle.getSerializable("CURRENT_STATE_SAVING_KEY", ProcessingState.class);
  }

  public static Serializable getProjectCreationProject(Bundle bundle) {
    return bundle.getSerializable("PROJECT_CREATION_PROJECT_KEY", Project.class);
  }

  public static Serializable getCurrentFurniture(Bundle bundle) {
    return bundle.getSerializable("CURRENT_FURNITURE_TAG", Furniture.class);
  }

  public static Serializable getHomeNavigationState(Bundle bundle) {
    return bundle.getSerializable("HOME_FRAGMENT_NAVIGATION_STATE_TAG", NavigationState.class);
  }

  public static Serializable getDisplayMode(Bundle bundle) {
    return bundle.getSerializable("DisplayMode", ChooserMode.class);
  }

  public static Serializable getShadeCategoryChooserItem(Bundle bundle) {
    return bundle.getSerializable(
        "tool_shade_category_chooser_item_key", ConfigurationViewCategoryChooser.class);
  }

  public static Serializable getToolChooserTarget(Bundle bundle) {
    return bundle.getSerializable("ToolChooserTargetKey", InstanceIdList.class);
  }

  public static Serializable getChooserNavigationTabType(Bundle bundle) {
    return bundle.getSerializable("ChooserNavigationTabType", CategoryFilter.class);
  }

  public static Serializable getChooserNavigationItem(Bundle bundle) {
    return bundle.getSerializable("CHOOSER_NAVIGATION_ITEM_KEY", DisplayFilter.class);
  }

  public static Serializable getCurrentState(Bundle bundle) {
    return bundle.getSerializable("CURRENT_STATE_KEY", DownloadState.class);
  }

  /**
   * CatalogItem is read under four distinct keys (catalog, collection, bookmarks, datasheet), so
   * use the getter that matches the sender's key.
   */
  public static Serializable getCatalogItem(Bundle bundle) {
    return bundle.getSerializable("CATALOG_ITEM_KEY", CatalogItem.class);
  }

  /**
   * Caller-keyed read of CatalogArgs, so several controller states can sit in one bundle under
   * different keys.
   */
  public static Serializable getControllerState(Bundle bundle, String key) {
    return bundle.getSerializable(key, CatalogArgs.class);
  }

  public static Serializable getCatalogItemList(Bundle bundle) {
    // Reads the same CATALOG_ITEM_KEY as getCatalogItem but expects an ArrayList, so a bundle
    // holds only one of the two under that key.
    return bundle.getSerializable("CATALOG_ITEM_KEY", ArrayList.class);
  }

  public static Serializable getRuntimeState(Bundle bundle, String key) {
    return bundle.getSerializable(key, BindingState.class);
  }

  public static Serializable getCollectionItem(Bundle bundle) {
    return bundle.getSerializable("COLLECTION_ITEM_KEY", CatalogItem.class);
  }

  public static Serializable getFilterByKey(Bundle bundle, String key) {
    // Returns the ItemViewState stored under the caller's key.
    return bundle.getSerializable(key, ItemViewState.class);
  }

  public static Serializable getBookmarksItem(Bundle bundle) {
    return bundle.getSerializable("BOOKMARKS_ITEM_KEY", CatalogItem.class);
  }

  public static Serializable getDatasheetCatalogItem(Bundle bundle) {
    return bundle.getSerializable("DATASHEET_CATALOG_ITEM_KEY", CatalogItem.class);
  }

  public static Serializable getFurnitureDescriptionPopUpState(Bundle bundle) {
    return bundle.getSerializable("FurnitureDescriptionFragmentPopUpState", PanelState.class);
  }

  public static Serializable getDialogKey(Bundle bundle) {
    // Accepts any Serializable under DialogKey, so the caller must know the concrete type to cast
    // to.
    return bundle.getSerializable("DialogKey", Serializable.class);
  }
}
