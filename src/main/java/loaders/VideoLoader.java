package loaders;

import com.talrerel.osmose.core.model.objects.server.Video;

import database.BaseLoader;
import database.DatabaseInstance;

import results.KeyedResult;

import sql.RowReader;

public final class VideoLoader extends BaseLoader {
    public VideoLoader(DatabaseInstance instance) {
        super(instance);
    }

    /**
     * Column 0 is the row key returned alongside the video; columns 1 to 5 fill the temp data, and
     * column 2 is resolved through the catalog lookup.
     */
    public final KeyedResult read(RowReader row, Video.VideoTempData data) {
        long key = row.getLong(0);
        data.id = row.getLong(1);
        data.catalog = instance.getCatalogs().find(row.getLong(2));
        data.name = row.getString(3);
        data.reference = row.getString(4);
        data.position = row.getInt(5);
        return new KeyedResult(key, new Video(data));
    }
}
