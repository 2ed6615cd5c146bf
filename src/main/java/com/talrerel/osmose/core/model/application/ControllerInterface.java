/*
 * Lists the calls the model makes back into the app's controller, which is registered once through
 * Model.init and read through Model.controller(). It supplies the default catalog and
 * configuration creator and looks up shade and accessory settings by id. It also receives language
 * and user changes and answers the feature questions the model asks at run time.
 */
package com.talrerel.osmose.core.model.application;

import com.talrerel.osmose.core.model.enums.furniture.AccessoryConfig;
import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig;
import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Catalog;

/**
 * What the model asks of the app's controller: the main catalog, the configurations' parts
 * (shades and accessories), and the app's modes and settings.
 */
public interface ControllerInterface {
    Catalog mainCatalog();

    ConfigurationCreator defaultConfigurationCreator();

    ShadeConfig shadeConfigFor(long dressingId);

    /**
     * The assembly id is a boxed Long, so a caller may pass null; the catalog id cannot be null.
     */
    AccessoryConfig accessoryConfigFor(long catalogId, Long assemblyId);

    /** The language changed: the texts that depend on it are made again. */
    void onLanguageChanged();

    boolean isCachedJsonEnabled();

    void onUserIdChanged(String userId);

    /**
     * Decided per configuration, unlike the other mode checks, which take no argument.
     */
    boolean isUsing3DToolbar(Configuration configuration);

    boolean isStoreModeEnabled();

    boolean isCatalogAccessChooserEnabled();

    boolean isPreviewModeEnabled();

    boolean displaySalesCoefficient();
}
