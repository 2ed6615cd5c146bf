/*
 * Reads one row into a Video paired with the row's column-0 key. Column 2 holds a catalog id,
 * which is resolved through the data layer's catalog data; the remaining columns fill the temp
 * data.
 */
package loaders;

import com.talrerel.osmose.core.model.objects.server.Video;

import app.db2.DataLayer;
import app.db2.InstanceHolder;

import app.android.util.Pair2;

import app.db2.RowCursor;

public final class VideoLoader extends InstanceHolder {
    public VideoLoader(DataLayer instance) {
        super(instance);
    }

    public final Pair2 read(RowCursor row, Video.VideoTempData data) {
        long key = row.getLong(0);
        data.id = row.getLong(1);
        data.catalog = instance.getCatalogData().findById(row.getLong(2));
        data.name = row.getString(3);
        data.reference = row.getString(4);
        data.position = row.getInt(5);
        return new Pair2(key, new Video(data));
    }
}
