package svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Allows proper decoding of svg files.
 */
public final class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

  @Override
  public boolean handles(final InputStream source, final Options options) {
    // The method accepts every source without reading any data from it.
    return true;
  }

  @Override
  public Resource<SVG> decode(
      final InputStream source,
      final int width,
      final int height,
      final Options options
  ) throws IOException {
    try {
      // Parsing happens here, and any SVGParseException it throws is rethrown as an IOException
      // that keeps the original as its cause.
      final SVG svg = SVG.getFromInputStream(source);
      return new SimpleResource<>(svg);
    } catch (final SVGParseException exception) {
      throw new IOException("Cannot load SVG from stream", exception);
    }
  }
}
