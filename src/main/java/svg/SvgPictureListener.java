package svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import c0.f_2;

import d0.g;
import d0.i_2;

/**
 * Switches the target view to a software layer while it shows a picture.
 */
public final class SvgPictureListener implements f_2 {
  @Override
  public boolean b(
      final Object obj,
      final Object model,
      final i_2 target,
      final l.a_2 dataSource,
      final boolean isFirstResource
  ) {
    // These casts fail with ClassCastException if the loaded resource is not a PictureDrawable or
    // the target is not a g whose a field holds an ImageView.
    final PictureDrawable drawable = (PictureDrawable) obj;
    final g imageViewTarget = (g) target;
    ((ImageView) imageViewTarget.a).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // Returning false does not stop other handling of the loaded picture.
    return false;
  }

  @Override
  public final void a(final i_2 target) {
    // This restores the default layer type that b replaced with a software layer.
    final g imageViewTarget = (g) target;
    ((ImageView) imageViewTarget.a).setLayerType(View.LAYER_TYPE_NONE, null);
  }
}
