/*
 * Process-wide mutable settings. Every field is a public static that any code can read or
 * overwrite at any time, with no locking and no notice of change, so readers see whatever was
 * written last. Booleans switch features on and off, a few numbers hold camera, duration and day
 * values, and the banner category list is rebuilt from text by its own setter. The class cannot be
 * instantiated.
 */
package com.talrerel.osmose.core.model.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static settings of the model: feature switches and values read across the app. The app sets them
 * at start (AppController.refreshModelSettings, applyScreenshotSettings, onLanguageChanged); the
 * others keep the defaults below.
 */
public final class ModelConfiguration {
    /**
     * The fields are sorted by name in ASCII order (capitals before lowercase, so isiOS comes
     * last), not grouped by feature. For example, the recap switches are spread across the list; a
     * new field keeps the order only if placed by name.
     */
    public static boolean areAccessoriesDisplayedBeforeShadesInRecap = false;
    public static boolean areAccessoriesDisplayedInRecap = true;
    public static boolean areAccessorySectionsEnabled = true;
    public static boolean areAutomaticTestsEnabled = false;
    public static boolean areConfiguratorVideosEnabled = true;
    public static boolean areEmptyCategoriesHidden = false;
    public static boolean areFbxRTModelsEnabled = false;
    public static boolean areInternalScreenshotsEnabled = false;
    public static boolean areNonConfigurableAccessoriesDisplayedInRecap = true;
    public static boolean areNonConfigurableShadesDisplayedInRecap = true;
    public static boolean arePartPhotoUrlMirrored = false;
    public static boolean arePartTargetsHidden = false;
    public static boolean arePhotorealismModelsEnabled = false;
    public static boolean arePriceDetailsHidden = false;
    public static boolean arePricesEnabled = true;
    public static boolean areProjectsEnabled = true;
    public static boolean areRecapAccessoriesSortedLeftToRight = false;
    public static boolean areSbsarRTModelsEnabled = false;
    public static boolean areShadeCategoriesDisplayedInChoosers = true;
    public static boolean areShadeFamilyDisplayedInChoosers = true;
    public static boolean areShadeReferenceDisplayedInChoosers = true;
    public static boolean areWebArFilesEnabled = true;
    public static float cameraDefaultAngleHorizontal = 30f;
    public static float cameraDefaultAngleVertical = 20f;
    public static float cameraFOV = 2f;
    public static long configuratorToolboxAnimDuration = 300L;
    public static int daysBeforeOutdatedCache = 30;
    public static int daysBeforeRefreshSuggestion = 7;
    /**
     * Null by default, like the two screenshotator strings at the end, so readers must handle the
     * unset case.
     */
    public static String externalAnalyticsOrigin = null;
    public static boolean isARAvailable = false;
    public static boolean isASmartphone = false;
    public static boolean isAccessoryChangeOnMultiselectionEnabled = true;
    public static boolean isAccessoryEmptyBooleanUsed = false;
    public static boolean isApproximativeAccessoryMatchingEnabled = false;
    public static boolean isCartEnabled = true;
    public static boolean isCatalogAccessChooserEnabled = false;
    public static boolean isCatalogOpeningHintEnabled = false;
    public static boolean isConfiguratorAlbumEnabled = true;
    public static boolean isConfiguratorBannerRecapEnabled = true;
    public static boolean isConfiguratorBookmarksEnabled = true;
    public static boolean isConfiguratorDatasheetEnabled = true;
    public static boolean isConfiguratorDimensionsOrientationEnabled = true;
    public static boolean isConfiguratorFurnitureDuplicateEnabled = true;
    public static boolean isConfiguratorFurnitureReplaceEnabled = true;
    public static boolean isConfiguratorInAppConfigEnabled = true;
    public static boolean isConfiguratorInAppModularConfigEnabled = true;
    public static boolean isConfiguratorInAppPoiEnabled = true;
    public static boolean isConfiguratorInAppSeparatedConfigEnabled = false;
    public static boolean isConfiguratorNavigationEnabled = true;
    public static boolean isConfiguratorPriceDetailsPopupEnabled = true;
    public static boolean isDebugDownloadEnabled = false;
    public static boolean isDevelopmentMode = false;
    /**
     * Nothing in this class ties isDirectSendWithoutRecapEnabled to isDirectSendEnabled; each can
     * be set alone.
     */
    public static boolean isDirectSendEnabled = false;
    public static boolean isDirectSendWithoutRecapEnabled = false;
    public static boolean isDracoEnabled = false;
    public static boolean isFloorLayoutGenerationEnabled = false;
    public static boolean isI3DBEnabled = false;
    public static boolean isIntroductiveVideoEnabled = false;
    public static boolean isLastFurnitureDeletionEnabled = true;
    public static boolean isLongPressUsedToConfigure = false;
    public static boolean isMetricsDisplayEnabled = false;
    public static boolean isMultiSelectionEnabled = true;
    public static boolean isNoPriceWarningEnabled = false;
    public static boolean isPOICAtStartupEnabled = false;
    public static boolean isPOICButtonEnabled = true;
    public static boolean isProjectSavingAutomaticEnabled = false;
    public static boolean isProjectSavingPromptSingleProductEnabled = true;
    public static boolean isProjectSimplifiedCreationEnabled = false;
    public static boolean isPublicApp = false;
    /**
     * The transparent variant is a separate flag. This class does not require
     * isScreenshotGenerator to be set with it.
     */
    public static boolean isScreenshotGenerator = false;
    public static boolean isScreenshotGeneratorTransparent = false;
    public static boolean isShadeAlwaysDisplayedAsLocal = false;
    public static boolean isShadeChangeOnMultiselectionEnabled = true;
    public static boolean isShadePriceLinkedToFurnitureOption = false;
    public static boolean isShadeSpringboardEnabled = true;
    public static boolean isSystematicUpdateSuggestionEnabled = false;
    public static boolean isThemeButtonEnabled = true;
    public static boolean isThemeDisplayPriceComputed = true;
    public static boolean isThemeSearchEnabled = true;
    public static boolean isToolboxClosedOnConfigurationEvent = false;
    public static boolean isVuforiaDataNeeded = false;
    public static boolean isiOS = false;
    /**
     * Both start null and stay null until assigned, so any reader must check for null first.
     */
    public static String screenshotatorEmptyG3dj = null;
    public static String screenshotatorEmptyI3db = null;

    /**
     * Shade categories shown as banners in the chooser; set from a comma-separated text by
     * setBannerCategoriesForChooser. Empty means no banner.
     */
    public static List<String> BANNER_CATEGORIES_FOR_CHOOSER = Collections.emptyList();

    /**
     * Private, so the class only holds statics.
     */
    private ModelConfiguration() {
        //no instance
    }

    /**
     * Splits the comma-separated category names, trimming each and dropping empty ones; a null text
     * gives an empty list.
     */
    public static void setBannerCategoriesForChooser(final String categories) {
        // The list is built locally and assigned once at the end. The field therefore points to
        // either the old list or the finished new one, and lists handed out earlier are not
        // changed.
        final List<String> list = new ArrayList<>();
        if (categories != null) {
            // split takes a regex, and a plain comma matches literally. split drops trailing empty
            // strings and the check below skips the rest, so " a, ,b," gives [a, b] and ",," gives
            // an empty list.
            for (final String category : Arrays.asList(categories.split(","))) {
                final String trimmed = category.trim();
                if (!trimmed.isEmpty()) {
                    list.add(trimmed);
                }
            }
        }
        // A null or blank input still assigns a new empty list, replacing any categories set
        // before.
        BANNER_CATEGORIES_FOR_CHOOSER = list;
    }
}
