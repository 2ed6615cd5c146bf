/*
 * Stand-in for the pictures and 3D models that the company's server holds for its content: small
 * solid-colour PNGs and a model archive in the app's format (.bm3, one box mesh of the item's size), the
 * placeholders that DEVELOPERS.md asks for in place of missing art.
 * Videos: a one-second MP4 movie with no tracks.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
   * A model archive (.bm3, the app's model package: a zip of one JSON document and its binary)
   * holding one box, {@code width} along X, {@code height} along Y from the floor up and
   * {@code depth} along Z, in metres. The document is the app's G3DJ version 2 (header, binaries,
   * buffers, vertex layouts, geometries, materials, nodes); the binary holds the positions and
   * normals (little-endian floats) then the indices (unsigned shorts).
   */
  public static byte[] box(String id, double width, double depth, double height) {
    // Written in millimetres, the app's own unit (a "m" document has its normals scaled too).
    float x = (float) width * 500, z = (float) depth * 500, h = (float) height * 1000;
    float[][] faces = { // normal, then four corners
        {0, 0, 1, -x, 0, z, x, 0, z, x, h, z, -x, h, z},
        {0, 0, -1, x, 0, -z, -x, 0, -z, -x, h, -z, x, h, -z},
        {1, 0, 0, x, 0, z, x, 0, -z, x, h, -z, x, h, z},
        {-1, 0, 0, -x, 0, -z, -x, 0, z, -x, h, z, -x, h, -z},
        {0, 1, 0, -x, h, z, x, h, z, x, h, -z, -x, h, -z},
        {0, -1, 0, -x, 0, -z, x, 0, -z, x, 0, z, -x, 0, z}};
    ByteBuffer vertices = ByteBuffer.allocate(faces.length * 4 * 6 * 4).order(ByteOrder.LITTLE_ENDIAN);
    ByteBuffer indices = ByteBuffer.allocate(faces.length * 6 * 2).order(ByteOrder.LITTLE_ENDIAN);
    for (int f = 0; f < faces.length; f++) {
      float[] face = faces[f];
      for (int v = 0; v < 4; v++) {
        vertices.putFloat(face[3 + v * 3]).putFloat(face[4 + v * 3]).putFloat(face[5 + v * 3]);
        vertices.putFloat(face[0]).putFloat(face[1]).putFloat(face[2]);
      }
      int b = f * 4;
      for (int i : new int[] {b, b + 1, b + 2, b, b + 2, b + 3}) indices.putShort((short) i);
    }
    int vertexBytes = vertices.capacity(), indexBytes = indices.capacity();
    String matrix = "[1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1]";
    String json = "{\n"
        + "  \"version\": 2,\n"
        + "  \"header\": {\"version\": 2, \"unit\": \"mm\", \"upAxis\": \"Y\"},\n"
        + "  \"binaries\": [{\"uri\": \"" + id + ".bin\"}],\n"
        + "  \"buffers\": [{\"binary\": 0, \"byteOffset\": 0, \"byteLength\": " + vertexBytes + "},\n"
        + "    {\"binary\": 0, \"byteOffset\": " + vertexBytes + ", \"byteLength\": " + indexBytes
        + ", \"format\": \"UNSIGNED_SHORT\"}],\n"
        + "  \"vertexLayouts\": [[[{\"attribute\": \"POSITION\"}, {\"attribute\": \"NORMAL\"}]]],\n"
        + "  \"geometries\": [{\"vertexLayout\": 0, \"vertexBuffers\": [0], \"indexBuffer\": 1,\n"
        + "    \"drawingGroups\": [{\"mode\": \"TRIANGLES\", \"start\": 0, \"count\": " + faces.length * 6
        + ", \"material\": 0}]}],\n"
        + "  \"materials\": [{\"name\": \"" + id + "\", \"type\": \"Phong\", \"color\": [0.8, 0.8, 0.8]}],\n"
        + "  \"nodes\": [{\"type\": \"Node3D\", \"name\": \"" + id + "\", \"matrix\": " + matrix
        + ", \"children\": [1]},\n"
        + "    {\"type\": \"Mesh3D\", \"name\": \"" + id + "_box\", \"matrix\": " + matrix
        + ", \"geometries\": [0], \"material\": 0}],\n"
        + "  \"root\": 0\n"
        + "}\n";
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(out)) {
      zip.putNextEntry(new ZipEntry(id + ".json"));
      zip.write(json.getBytes(StandardCharsets.UTF_8));
      zip.putNextEntry(new ZipEntry(id + ".bin"));
      zip.write(vertices.array());
      zip.write(indices.array());
      zip.closeEntry();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return out.toByteArray();
  }

  /** A one-second MP4 movie with no tracks: an 'ftyp' box and a 'moov' box holding its 'mvhd'. */
  public static byte[] mp4() {
    ByteBuffer mp4 = ByteBuffer.allocate(24 + 116);
    mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
        .put("isommp41".getBytes(StandardCharsets.US_ASCII));
    mp4.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108)
        .put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
        .putInt(1000).putInt(1000).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
    for (int m : new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) mp4.putInt(m);
    return mp4.put(new byte[24]).putInt(1).array();
  }
}
