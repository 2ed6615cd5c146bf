/*
 * Turns one downloaded furniture-video link record into a single-row insert request for
 * fur_vid_link, storing the furniture id in f_id and the video id in v_id.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

import java.util.ArrayList;
import java.util.List;

public final class FurnitureVideoLinkMapper implements Function {
    public static final FurnitureVideoLinkMapper INSTANCE = new FurnitureVideoLinkMapper();

    @Override
    public final Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        // The null check runs after the cast, so a null input fails here rather than later in the
        // mapping.
        Checks.checkParameterIsNotNull(valueMap, "link");
        List arrayList = new ArrayList();
        // Starts from an empty collector rather than AdapterHelpers.createStore, so only the
        // values put below are in the row.
        ValueCollector collector = new ValueCollector();
        collector.putLong("f_id", AdapterHelpers.copyId(valueMap, "id", collector, "_id", "furniture_id"));
        // v_id is null when the record has no video_id.
        collector.putLong("v_id", valueMap.getLongOrNull("video_id"));
        arrayList.add(collector);
        return new TableRequest("fur_vid_link", arrayList);
    }
}
