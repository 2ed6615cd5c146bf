/*
 * A subclass of Glide's LoadPath that adds nothing: the constructor passes its data, resource and
 * transcode classes, its decode paths and its list pool straight to the superclass.
 */
package conversion;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.LoadPath;

import java.util.List;

/**
 * Glide's load path (source, resource and target type with its decode paths), under the name the
 * converter registry uses.
 */
public class ConversionPath extends LoadPath {
    public ConversionPath(Class dataClass, Class resourceClass, Class transcodeClass, List steps, Pools.Pool listPool) {
        super(dataClass, resourceClass, transcodeClass, steps, listPool);
    }
}
