/*
 * Stand-in for the pictures and 3D models that the company's server holds for its content: small
 * solid-colour PNGs and a minimal libGDX JSON model (.g3dj, one box mesh of the item's size), the
 * placeholders that DEVELOPERS.md asks for in place of missing art.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class PlaceholderArt {

  private static final int SIZE = 16;

  private PlaceholderArt() {}

  /** A SIZE x SIZE PNG filled with one colour (0xRRGGBB). */
  public static byte[] png(int rgb) {
    byte[] raw = new byte[SIZE * (1 + SIZE * 3)];
    for (int y = 0, i = 0; y < SIZE; y++) {
      raw[i++] = 0; // filter: none
      for (int x = 0; x < SIZE; x++) {
        raw[i++] = (byte) (rgb >> 16);
        raw[i++] = (byte) (rgb >> 8);
        raw[i++] = (byte) rgb;
      }
    }
    Deflater deflater = new Deflater();
    deflater.setInput(raw);
    deflater.finish();
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    while (!deflater.finished()) zipped.write(buffer, 0, deflater.deflate(buffer));
    deflater.end();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    byte[] header = {0, 0, 0, SIZE, 0, 0, 0, SIZE, 8, 2, 0, 0, 0}; // 8-bit RGB
    chunk(out, "IHDR", header);
    chunk(out, "IDAT", zipped.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
    byte[] name = type.getBytes(StandardCharsets.US_ASCII);
    writeInt(out, data.length);
    out.writeBytes(name);
    out.writeBytes(data);
    CRC32 crc = new CRC32();
    crc.update(name);
    crc.update(data);
    writeInt(out, (int) crc.getValue());
  }

  private static void writeInt(ByteArrayOutputStream out, int value) {
    out.write(value >>> 24);
    out.write(value >>> 16);
    out.write(value >>> 8);
    out.write(value);
  }

  /**
   * A libGDX JSON model holding one box, {@code width} along X, {@code height} along Y from the
   * floor up and {@code depth} along Z, in metres.
   */
  public static byte[] box(String id, double width, double depth, double height) {
    double x = width / 2, z = depth / 2;
    double[][] faces = { // normal, then four corners
        {0, 0, 1, -x, 0, z, x, 0, z, x, height, z, -x, height, z},
        {0, 0, -1, x, 0, -z, -x, 0, -z, -x, height, -z, x, height, -z},
        {1, 0, 0, x, 0, z, x, 0, -z, x, height, -z, x, height, z},
        {-1, 0, 0, -x, 0, -z, -x, 0, z, -x, height, z, -x, height, -z},
        {0, 1, 0, -x, height, z, x, height, z, x, height, -z, -x, height, -z},
        {0, -1, 0, -x, 0, -z, x, 0, -z, x, 0, z, -x, 0, z}};
    StringBuilder vertices = new StringBuilder();
    StringBuilder indices = new StringBuilder();
    for (int f = 0; f < faces.length; f++) {
      double[] face = faces[f];
      for (int v = 0; v < 4; v++) {
        if (vertices.length() > 0) vertices.append(", ");
        vertices.append(String.format(Locale.ROOT, "%.4f, %.4f, %.4f, %.0f, %.0f, %.0f",
            face[3 + v * 3], face[4 + v * 3], face[5 + v * 3], face[0], face[1], face[2]));
      }
      int b = f * 4;
      if (indices.length() > 0) indices.append(", ");
      indices.append(b).append(", ").append(b + 1).append(", ").append(b + 2).append(", ")
          .append(b).append(", ").append(b + 2).append(", ").append(b + 3);
    }
    String json = "{\n"
        + "  \"version\": [0, 1],\n"
        + "  \"id\": \"" + id + "\",\n"
        + "  \"meshes\": [{\n"
        + "    \"attributes\": [\"POSITION\", \"NORMAL\"],\n"
        + "    \"vertices\": [" + vertices + "],\n"
        + "    \"parts\": [{\"id\": \"" + id + "_part\", \"type\": \"TRIANGLES\", \"indices\": ["
        + indices + "]}]\n"
        + "  }],\n"
        + "  \"materials\": [{\"id\": \"" + id + "_material\", \"diffuse\": [0.8, 0.8, 0.8], "
        + "\"opacity\": 1}],\n"
        + "  \"nodes\": [{\"id\": \"" + id + "\", \"parts\": [{\"meshpartid\": \"" + id
        + "_part\", \"materialid\": \"" + id + "_material\"}]}],\n"
        + "  \"animations\": []\n"
        + "}\n";
    return json.getBytes(StandardCharsets.UTF_8);
  }
}
