package svg;

import i0.c3_2;
import i0.n2_2;
import i0.n3_2;

import java.io.IOException;
import java.io.InputStream;

import l.p_2;
import l.r_2;

import n.m0_2;

import resource.c_2;

/**
 * Allows proper decoding of svg files.
 */
public final class SvgDecoder implements r_2 {

  @Override
  public boolean a(final Object source, final p_2 options) {
    // The source is cast only for its type; the method accepts every source without reading any
    // data from it.
    final InputStream inputStream = (InputStream) source;
    return true;
  }

  @Override
  public m0_2 b(
      final Object source,
      final int width,
      final int height,
      final p_2 options
  ) throws IOException {
    try {
      final InputStream inputStream = (InputStream) source;
      // Parsing happens here, and any c3_2 it throws is rethrown as an IOException that keeps the
      // original as its cause.
      final n2_2 svg = new n3_2().o(inputStream);
      return new c_2(svg);
    } catch (final c3_2 exception) {
      throw new IOException("Cannot load SVG from stream", exception);
    }
  }
}
