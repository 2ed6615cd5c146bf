package com.talrerel.osmose.android.activities

/**
 * The configurator in landscape (VisualizationLauncher picks it: landscape on tablets, portrait
 * otherwise; the manifest fixes the orientation).
 */
class VisualizationActivityLandscape : ConfiguratorActivity()
