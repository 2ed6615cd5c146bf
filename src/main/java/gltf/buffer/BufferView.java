/*
 * Holds one glTF buffer view read from JSON: the ByteBuffer picked from a prebuilt list, plus
 * offset, length and stride, each zero when absent.
 */
package gltf.buffer;

import app.util.InnerArray;

import java.nio.ByteBuffer;

import json.JsonObject;

public final class BufferView {

    public final ByteBuffer buffer;

    public final int byteOffset;
    public final int byteLength;
    public final int byteStride;

    public BufferView(JsonObject jsonObject, InnerArray bufferList) {

        buffer = (ByteBuffer) bufferList.get(jsonObject.getInt("buffer", 0));

        byteOffset = jsonObject.getInt("byteOffset", 0);
        byteLength = jsonObject.getInt("byteLength", 0);
        byteStride = jsonObject.getInt("byteStride", 0);

    }

}
