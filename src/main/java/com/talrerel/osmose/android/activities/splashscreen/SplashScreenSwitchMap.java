/*
 * Builds four lookup tables, each indexed by an enum constant's ordinal and holding a small case
 * number from 1 upward, so switches on these enums can branch on plain ints. Every table is sized
 * to the enum's full values() length, so constants not listed map to 0. All four are filled once
 * during static initialisation and are then shared by every switch that reads them.
 */
package com.talrerel.osmose.android.activities.splashscreen;

import app.configurator3.RequirementLevel;
import splashscreen.DownloadState;
import app.launch.NetworkType;

public abstract class SplashScreenSwitchMap {
    /**
     * Indexed by DownloadState ordinal; for example DOWNLOADING maps to 5 and IDLE to 9.
     */
    public static final int[] $SwitchMap$sync$DownloadState;
    /**
     * Indexed by RequirementLevel ordinals: ALL is 1, up to REQUIRED_WITH_MINIMAL_DATA at 4.
     */
    public static final int[] $SwitchMap$download$DownloadContent;
    /**
     * Indexed by SplashscreenDownloadMode ordinals: FORCE_UPDATE is 1 and OFFLINE_MODE is 2.
     */
    public static final int[] $SwitchMap$com$talrerel$osmose$android$activities$splashscreen$SplashScreenActivity$SplashscreenDownloadMode;
    /**
     * Indexed by NetworkType ordinals: MOBILE_CONNECTION is 1, OTHER is 2 and NO_NETWORK is 3.
     */
    public static final int[] $SwitchMap$utils$NetworkType;

    static {
        int[] states = new int[DownloadState.values().length];
        // Each entry sits in its own try, so a constant absent from the enum loaded at run time
        // raises NoSuchFieldError for that entry alone. That entry stays 0 and the remaining
        // entries are still filled.
        try {
            states[DownloadState.WAITING_CREDENTIALS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.DEFAULT_CREDENTIALS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.STORED_CREDENTIALS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.DOWNLOADING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.FINISHED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.WAITING_FOR_CONFIRMATION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            states[DownloadState.IDLE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Published only after every entry has been written.
        $SwitchMap$sync$DownloadState = states;
        int[] contents = new int[RequirementLevel.values().length];
        try {
            contents[RequirementLevel.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            contents[RequirementLevel.REQUIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            contents[RequirementLevel.REQUIRED_WITH_PHOTOS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            contents[RequirementLevel.REQUIRED_WITH_MINIMAL_DATA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$download$DownloadContent = contents;
        int[] modes = new int[SplashScreenActivity.SplashscreenDownloadMode.values().length];
        try {
            modes[SplashScreenActivity.SplashscreenDownloadMode.FORCE_UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modes[SplashScreenActivity.SplashscreenDownloadMode.OFFLINE_MODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$talrerel$osmose$android$activities$splashscreen$SplashScreenActivity$SplashscreenDownloadMode = modes;
        int[] networkTypes = new int[NetworkType.values().length];
        try {
            networkTypes[NetworkType.MOBILE_CONNECTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            networkTypes[NetworkType.OTHER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            networkTypes[NetworkType.NO_NETWORK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$utils$NetworkType = networkTypes;
    }
}
