package converters;

import com.bumptech.glide.load.Encoder;

/**
 * Glide's encoder of one data type, under the name the type cache uses.
 */
public interface TypeHandler extends Encoder {
}
