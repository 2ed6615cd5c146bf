/*
 * Names the app's storage directories, each with its string form. FileApp.directoryFor and fileFor
 * take a constant and turn it into a path. fromValue and safeFromValue turn a string back into a
 * constant, either throwing or returning null when nothing matches.
 */
package com.talrerel.osmose.core.model.enums.application;

import java.util.Locale;

/**
 * Directories of the application storage.
 */
public enum DirectoryType {
    SERVER_DATA("server_data"),
    USER_CAPTURE("user_capture"),
    USER_CAPTURE_MASK("user_capture_mask"),
    PROJECT_SCREENSHOT("project_screenshot"),
    SCRIPT_MAIN_FOLDER("script_main_folder"),
    SCRIPT_RESULTS("script_results"),
    TEMP("temp");

    public final String serverValue;

    DirectoryType(final String serverValue) {
        this.serverValue = serverValue;
    }

    public String serverValue() {
        return serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /**
     * Throws on a value that matches no constant.
     */
    public static DirectoryType fromValue(final String value) {
        for (final DirectoryType item : values()) {
            // Case is ignored, so "TEMP" gives TEMP. Null throws.
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized DirectoryType : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static DirectoryType safeFromValue(final String value) {
        // Lowercased with the English locale so matching does not depend on the device locale.
        // "User_Capture" gives USER_CAPTURE, and null gives null.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final DirectoryType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
