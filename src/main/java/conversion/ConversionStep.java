/*
 * A subclass of Glide's DecodePath with no behaviour of its own; its constructor forwards the
 * three classes, the decoders, the transcoder and the list pool unchanged.
 */
package conversion;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.List;

/**
 * Glide's decode path, under the name the converter registry uses.
 */
public class ConversionStep extends DecodePath {
    public ConversionStep(Class dataClass, Class resourceClass, Class transcodeClass, List decoders,
            ResourceTranscoder transcoder, Pools.Pool listPool) {
        super(dataClass, resourceClass, transcodeClass, decoders, transcoder, listPool);
    }
}
