package com.talrerel.osmose.android.activities

/**
 * The home screen in portrait (HomeNavigator picks it: landscape on tablets, portrait otherwise;
 * the manifest fixes the orientation).
 */
class HomeActivityPortrait : HomeActivity()
