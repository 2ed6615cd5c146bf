package com.talrerel.osmose.core.model.application;

import com.talrerel.osmose.core.model.enums.furniture.AccessoryConfig;
import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig;
import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Catalog;

/**
 * The application's controller as the model uses it: the main catalog, how configurations are
 * created, the theme settings of furnitures and the app's feature switches.
 */
public interface ControllerInterface {
    Catalog mainCatalog();

    ConfigurationCreator defaultConfigurationCreator();

    ShadeConfig shadeConfigFor(long dressingId);

    AccessoryConfig accessoryConfigFor(long catalogId, Long assemblyId);

    void onLanguageChanged();

    void onUserIdChanged(String userId);

    boolean isCachedJsonEnabled();

    boolean isStoreModeEnabled();

    boolean isCatalogAccessChooserEnabled();

    boolean isPreviewModeEnabled();

    boolean isUsing3DToolbar(Configuration configuration);

    boolean displaySalesCoefficient();
}
