/*
 * Holds a constant fixed for this app version. Unlike the ModelConfiguration fields, it is final
 * and cannot change at run time.
 */
package com.talrerel.osmose.core.model.configuration;

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;

/**
 * Defaults fixed for this version of the app.
 */
public final class VersionConfiguration {
    /** Default 3D mode, overridden by the server setting. */
    public static final Mode3d VISUALIZATION_MODE = Mode3d.SERVER_DEFAULT;

    private VersionConfiguration() {
    }
}
