package com.talrerel.osmose.android.activities

/**
 * The configurator in portrait (VisualizationLauncher picks it: landscape on tablets, portrait
 * otherwise; the manifest fixes the orientation).
 */
class VisualizationActivityPortrait : ConfiguratorActivity()
