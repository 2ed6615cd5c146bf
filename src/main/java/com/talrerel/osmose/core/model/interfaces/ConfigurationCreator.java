/*
 * Services a configuration builder depends on. It creates configurations, parts and themes, and
 * fills catalog data for accessories, shades, constructions and configurations. It lists the
 * accessories and shades available at a part instance under a FillMode. It is also told of new or
 * removed parts, of a configuration becoming ready and of non-fatal errors. Because it extends
 * PartsCreator, one implementation serves both roles. needsDiff and useBatchedFill let the
 * implementation choose how the builder proceeds.
 */
package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.enums.FillMode;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.interfaces.parts.PartsCreator;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.PartToDisplay;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Theme;

import java.util.List;
import java.util.Map;

import functions.Function;

/**
 * Builds configurations and their parts from the catalog data, for the model's converters.
 */
public interface ConfigurationCreator extends PartsCreator {
    void clearRegisteredParts();

    Configuration createConfiguration(Long catalogId, String productReference, List<Function> roomPlans, boolean emptyOnly);

    BasePart createPart(Configuration target, PartToDisplay partToDisplay);

    Theme createTheme(Configuration configuration, Long themeId, String themeReference);

    List<?> dressingThemes(Configuration configuration);

    void fillAccessoryData(Catalog catalog, List<?> accessories);

    void fillConfigurationData(List<?> configurations);

    void fillConstructionData(Catalog catalog, List<?> accessories);

    void fillShadesData(Catalog catalog, List<?> shades);

    /**
     * Both lists come back as List<?>, so callers must cast their elements to the part type they
     * expect.
     */
    List<?> getAccessoriesForLocationNow(Configuration configuration, PartInstance partInstance, FillMode fillMode);

    List<?> getShadesForZoneNow(Configuration configuration, PartInstance partInstance, FillMode fillMode);

    boolean isPartAvailable(Configuration target, PartToDisplay partToDisplay);

    boolean needsDiff();

    void onConfigurationReady(Configuration configuration);

    void onNonFatalError(Throwable error);

    void registerNewPart(Map<?, ?> parts);

    void registerRemovedParts(Map<?, ?> parts);

    boolean useBatchedFill();
}
