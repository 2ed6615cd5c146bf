/*
 * Mutable holder of the server's version settings. The three URL strings default to empty rather
 * than null, and every boolean flag defaults to false until it is set field by field.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;

/**
 * The content version of the server: marker and video URLs and the display and feature flags of the
 * app. Filled field by field from the version table.
 */
public class Version implements Serializable {
    public String displayedMarkerUrl = "";
    public String markerUrl = "";
    public String videoUrl = "";
    public boolean displayAdvancedSettings;
    public boolean displayCart;
    public boolean displayMainCategories;
    public boolean displayPoic;
    public boolean displayPoii;
    public boolean displayPrimaryButton;
    public boolean displayProjects;
    public boolean displaySecondaryButton;
    public boolean displayWebLinkIn3d;
    public boolean displayWip;
    public boolean enableArOnRooms;
    public boolean enableDefaultShadeCategory;
    public boolean enableI3dbVersion;
    public boolean enableInteractiveMenu;
    public boolean enableMultimeuble;
    public boolean enableMultimeubleWithoutRoom;
    public boolean enablePoiHiding;
    public boolean enableProApp;
    public boolean enableUserCaptures;

    /**
     * Leaves every field at its default, so a Version that is never filled has empty URLs and all
     * flags off.
     */
    public Version() {
    }
}
