package transforms;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Glide's circle crop, under the name the image options use. */
public class CircleCropTransformation extends CircleCrop {
}
