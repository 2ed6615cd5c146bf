/*
 * Parses a GLB binary container held in a task's ByteBuffer payload. It checks the 12-byte header
 * (magic, version 2, total length), then walks chunks, each with an 8-byte length-and-type header
 * followed by its data. The JSON chunk text is parsed and returned. BIN chunk bytes are copied
 * into the task's ByteBufferParams.data, and other chunk types are logged and skipped. Subclasses
 * call parseGlb from their deserialize methods.
 */
package app.assets;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import app.assets5.PayloadTask;
import serialization.Serializer;
import cupboard.CupboardException;
import json.JsonObject;
import json.JsonParser;
import app.params.ByteBufferParams;

public abstract class GlbLoader extends Serializer {
  public GlbLoader (ResourceFactory asset3Callback) {
    super(asset3Callback);
  }

  public GlbLoader () {
    super(1);
  }

  public static JsonObject parseGlb (PayloadTask deserializerParams) {
    JsonObject json = null;
    int index = 0;

    // read meta data from the file header chunk
    final var headerData = (ByteBuffer) deserializerParams.payload;
    final int magic = headerData.getInt(index);
    index += 4;

    final String filepath = deserializerParams.path;

    if (magic != 0x46546C67) {      // ASCII "glTF"
      throw new CupboardException(GlbLoader.class, "The file : " + filepath + " is not a GLB file");
    }

    final int version = headerData.getInt(index);
    index += 4;

    if (version != 2) {
      throw new CupboardException(GlbLoader.class, "The version of " + filepath + " is not yet supported");
    }

    // This header total bounds the chunk walk. A value beyond the buffer's limit is caught by the
    // truncated-header check inside the loop, not here.
    final int fileSize = headerData.getInt(index);
    index += 4;

    // Loop that reads each chunk in the file
    while (index < fileSize) {
      // A chunk header needs 8 bytes for its length and type. With a limit of 120, index may be at
      // most 112.
      if (index > headerData.limit() - 8) {
        throw new CupboardException(GlbLoader.class, "The file : " + filepath + " has a truncated chunk header");
      }

      int contentLength = headerData.getInt(index);

      index += 4;     // move to the chunk type field

      int typeChap = headerData.getInt(index);

      index += 4;     // move to the chunk data

      // getInt is signed, so a stored length of 2^31 or more reads negative and is rejected. With
      // index 20 and limit 120, a length of at most 100 is allowed.
      if (contentLength < 0 || contentLength > headerData.limit() - index) {
        throw new CupboardException(GlbLoader.class, "The file : " + filepath + " has an invalid chunk length");
      }

      switch (typeChap) {                                   //  which chunk type we are dealing with
        case 0x4E4F534A: {                                  // JSON chunk
          // A later JSON chunk replaces an earlier one, and a file with no JSON chunk makes the
          // method return null.
          json = parseJson(headerData, contentLength, index);
          break;
        }
        case 0x004E4942: {                                  // BIN chunk
          // The params cast is evaluated only when a BIN chunk appears, and each BIN chunk
          // overwrites params.data.
          parseBinData(headerData, contentLength, index, (ByteBufferParams) deserializerParams.params);
          break;
        }
        default: {                                          // unsupported chunk type
          com.bumptech.glide.AppHelpers.log("GLBModelREader: The " + typeChap + " case is not supported yet");
        }
      }
      index += contentLength;                               // jump to the 4 bytes that indicates the size of the next chunk
    }

    return json;
  }

  private static void parseBinData (ByteBuffer headerData, int contentLength, int index, ByteBufferParams params) {
    params.data = new byte[contentLength];
    ((Buffer) headerData).position(index);
    // The relative get reads from the position set just above and leaves the position after the
    // chunk's bytes.
    headerData.get(params.data, 0, contentLength);
  }

  private static JsonObject parseJson (ByteBuffer headerData, int contentLength, int index) {
    // array() is indexed from the start of the backing array, so the buffer must be array-backed
    // and index is used as a raw array offset. The bytes are decoded with the platform default
    // charset.
    String fullString = new String(headerData.array(), index, contentLength);
    return JsonParser.parse(fullString).getAsJsonObject();
  }
}
