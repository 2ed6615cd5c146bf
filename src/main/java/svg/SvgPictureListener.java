package svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Switches the target view to a software layer while it shows a picture.
 */
public final class SvgPictureListener implements RequestListener<PictureDrawable> {
  @Override
  public boolean onResourceReady(
      final PictureDrawable drawable,
      final Object model,
      final Target<PictureDrawable> target,
      final DataSource dataSource,
      final boolean isFirstResource
  ) {
    // This cast fails with ClassCastException if the target is not an image view target.
    final ImageViewTarget<?> imageViewTarget = (ImageViewTarget<?>) target;
    imageViewTarget.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // Returning false does not stop other handling of the loaded picture.
    return false;
  }

  @Override
  public boolean onLoadFailed(
      @Nullable final GlideException e,
      final Object model,
      final Target<PictureDrawable> target,
      final boolean isFirstResource
  ) {
    // This restores the default layer type that onResourceReady replaced with a software layer.
    final ImageViewTarget<?> imageViewTarget = (ImageViewTarget<?>) target;
    imageViewTarget.getView().setLayerType(View.LAYER_TYPE_NONE, null);
    return false;
  }
}
