package transitions;

import android.graphics.Bitmap;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's transition of a loaded bitmap.
 */
public interface BitmapTransition extends Transition<Bitmap> {
}
