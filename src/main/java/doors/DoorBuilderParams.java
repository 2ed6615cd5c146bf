/*
 * Mutable holder of one model's anchor data that implements LoadedAsset. key is fixed at
 * construction, while anchors and pois are left null for whoever fills them later.
 */
package doors;

import resource.LoadedAsset;
import android.support.v4.media.m_2;
import anchors.AnchorList;
import app.assets5.PayloadTask;
import resource.LoadedAsset;

/**
 * What an anchor file holds for one model (AnchorPoiLoader reads it): its anchors and its
 * information and configuration POIs, kept under the key of the file it came from.
 */
public class DoorBuilderParams implements LoadedAsset {
    public final String key;
    public AnchorList anchors;
    /** Information POIs in b, configuration POIs in c. */
    public m_2 pois;

    public DoorBuilderParams(final PayloadTask source) {
        // A null source gives a null key; otherwise the key is taken from the task.
        this.key = source != null ? source.key : null;
    }
}
