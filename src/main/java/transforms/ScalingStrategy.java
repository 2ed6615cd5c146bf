/*
 * A constant holder over Glide's DownsampleStrategy, with a private constructor so it is never
 * instantiated.
 */
package transforms;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/** Glide's downsampling strategies under the names the image options use. */
public final class ScalingStrategy {
    /** What Glide's own circleCrop() downsamples with. */
    public static final DownsampleStrategy CIRCLE = DownsampleStrategy.CENTER_INSIDE;
    /**
     * Unlike CENTER_INSIDE, AT_LEAST may leave the decoded image larger than the target.
     */
    public static final DownsampleStrategy AT_LEAST = DownsampleStrategy.AT_LEAST;

    private ScalingStrategy() {
    }
}
