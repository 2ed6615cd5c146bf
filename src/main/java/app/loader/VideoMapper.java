/*
 * Wraps one data layer for its table; InstanceHolder receives the layer before Checks rejects a
 * null one.
 */
package app.loader;

import app.db2.DataLayer;
import app.db2.InstanceHolder;
import checks.Checks;

/**
 * The data of the "furniture_video_links" table in the data layer: the table is only filled by the cache download, nothing reads it here.
 */
public final class VideoMapper extends InstanceHolder {
    public VideoMapper(DataLayer dl) {
        super(dl);
        Checks.checkNotNullParameter(dl, "instance");
    }
}
