package converters;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

/**
 * Glide's unit transcoder (hands the resource on as it is), under the name the registry uses.
 */
public class DefaultConverter extends UnitTranscoder {
}
