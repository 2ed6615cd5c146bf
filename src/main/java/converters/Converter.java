package converters;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Glide's resource transcoder, under the name the type cache uses.
 */
public interface Converter extends ResourceTranscoder {
}
