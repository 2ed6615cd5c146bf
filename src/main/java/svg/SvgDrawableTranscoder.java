/*
 * A Glide transcoder that renders the decoded SVG once into a Picture; a PictureDrawable then
 * replays that Picture each time the view draws.
 */
package svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/**
 * Turns a decoded svg into a picture that an image view can draw.
 */
public final class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

  @Override
  public Resource<PictureDrawable> transcode(final Resource<SVG> toTranscode, final Options options) {
    final SVG svg = toTranscode.get();
    final Picture picture = svg.renderToPicture();
    // The options play no part; the drawable is only wrapped in a SimpleResource.
    return new SimpleResource<>(new PictureDrawable(picture));
  }
}
