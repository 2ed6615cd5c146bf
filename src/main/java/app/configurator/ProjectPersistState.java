/*
 * Mutable holder of what saving a project screenshot needs. The pixmap is set once; the
 * configurations and the file and project names can change. Naming starts as a new ScreenshotEntry
 * in NAMING_DEFAULT mode.
 */
package app.configurator;

import app.chooser2.ScreenshotEntry;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import com.badlogic.gdx.graphics.Pixmap;

public final class ProjectPersistState {
    public Configuration configuration;
    public String fileName;
    public ScreenshotEntry naming;
    public String namingMode;
    public final Pixmap pixmap;
    public Configuration previousConfiguration;
    public String projectName;

    public ProjectPersistState(Pixmap pixmap) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pixmap, "pixmap");
        this.pixmap = pixmap;
        this.naming = new ScreenshotEntry();
        this.namingMode = "NAMING_DEFAULT";
    }
}
