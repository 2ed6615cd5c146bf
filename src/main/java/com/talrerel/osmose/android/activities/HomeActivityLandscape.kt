package com.talrerel.osmose.android.activities

/**
 * The home screen in landscape (HomeNavigator picks it: landscape on tablets, portrait otherwise;
 * the manifest fixes the orientation).
 */
class HomeActivityLandscape : HomeActivity()
