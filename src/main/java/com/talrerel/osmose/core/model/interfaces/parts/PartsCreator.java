/*
 * Declares what a saved-configuration converter needs from its host: building parts and themes for
 * a target configuration, checking whether a part is available, filling catalog data into
 * accessory, construction and shade lists, and hearing when a configuration is ready or a
 * non-fatal error occurs.
 */
package com.talrerel.osmose.core.model.interfaces.parts;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.PartToDisplay;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Theme;

import java.util.List;

/**
 * What the converters of saved configurations ask of the app's configuration creator: the parts
 * and themes they name, filled with the catalog data.
 */
public interface PartsCreator {

    BasePart createPart(Configuration target, PartToDisplay partToDisplay);

    Theme createTheme(Configuration configuration, Long themeId, String themeReference);

    /**
     * The lists are typed List<?>, so the signature leaves the element type to each implementation
     * and gives callers no compile-time check.
     */
    void fillAccessoryData(Catalog catalog, List<?> accessories);

    void fillConstructionData(Catalog catalog, List<?> accessories);

    void fillShadesData(Catalog catalog, List<?> shades);

    boolean isPartAvailable(Configuration target, PartToDisplay partToDisplay);

    void onConfigurationReady(Configuration configuration);

    void onNonFatalError(Throwable error);

    boolean useBatchedFill();
}
