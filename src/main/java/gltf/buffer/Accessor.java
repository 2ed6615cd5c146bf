/*
 * Decodes a glTF accessor into a flat list of boxed numbers. The JSON constructor maps the type
 * string to a component count, and maps the componentType code to a reader kind and a byte size.
 * readElements then walks the referenced buffer view. Elements start at the accessor offset plus
 * the view offset and are spaced by the view stride, or packed tightly when the stride is zero.
 * Every component is read by absolute index, so the buffer position does not affect the result.
 */
package gltf.buffer;

import app.command.SwitchedComponentAdapter;
import app.util.InnerArray;

import java.nio.ByteBuffer;

import json.JsonObject;

public final class Accessor {

    /**
     * readElements switches on these kinds. Any kind other than 0, 1, 2, 4 or 5 takes the signed
     * byte branch.
     */
    public static final SwitchedComponentAdapter FLOAT_TYPE = new SwitchedComponentAdapter(0);
    public static final SwitchedComponentAdapter INT_TYPE = new SwitchedComponentAdapter(1);
    public static final SwitchedComponentAdapter SHORT_TYPE = new SwitchedComponentAdapter(2);
    public static final SwitchedComponentAdapter BYTE_TYPE = new SwitchedComponentAdapter(3);
    public static final SwitchedComponentAdapter UBYTE_TYPE = new SwitchedComponentAdapter(4);
    public static final SwitchedComponentAdapter USHORT_TYPE = new SwitchedComponentAdapter(5);

    public final InnerArray elements;

    /**
     * Components per element, such as 3 for VEC3 or 16 for MAT4; the result holds elementCount
     * times this many numbers.
     */
    public final int componentCount;

    public Accessor(int componentCount, InnerArray elements) {
        this.elements = elements;
        this.componentCount = componentCount;
    }

    private static Integer readShort(ByteBuffer buffer, int byteOffset) {
        return (int) buffer.getShort(byteOffset);
    }

    private static Integer readByte(ByteBuffer buffer, int byteOffset) {
        return (int) buffer.get(byteOffset);
    }

    /**
     * Rejects negative inputs, then checks that the last byte of the last element lies within the
     * buffer limit; an empty accessor always passes.
     */
    private static void checkRange(ByteBuffer buffer, int elementCount, int byteOffset, int byteStride,
                                   int elementSize) {
        if (elementCount < 0 || byteOffset < 0 || byteStride < 0)
            throw new IndexOutOfBoundsException("Invalid accessor count, offset or stride");
        if (elementCount == 0) return;
        // Computed in long so large strides cannot wrap; offset 8, stride 12 and 3 elements of 12
        // bytes give 8 + 24 + 12 = 44, which must not exceed the limit.
        long end = (long) byteOffset + (long) byteStride * (elementCount - 1L) + elementSize;
        if (end > buffer.limit())
            throw new IndexOutOfBoundsException("Accessor range exceeds buffer size: " + end + " > "
                    + buffer.limit());
    }

    public final InnerArray readElements(SwitchedComponentAdapter componentAdapter,
                                         BufferView bufferView, int elementCount, int componentSize, int byteOffset) {
        int byteStride = bufferView.byteStride;

        int componentCount = this.componentCount;

        // Zero stride means tightly packed, for example VEC3 floats use 3 * 4 = 12 bytes per
        // element.
        if (byteStride == 0) byteStride = componentCount * componentSize;

        ByteBuffer buffer = bufferView.buffer;

        int totalComponentSize = componentCount * componentSize;

        checkRange(buffer, elementCount, byteOffset, byteStride, totalComponentSize);

        InnerArray resultElements = new InnerArray(elementCount * componentCount);

        // Only resets the position, which the absolute reads below do not use.
        buffer.rewind();

        int elementByteOffset = byteOffset;

        for (int elementIndex = 0; elementIndex < elementCount; elementIndex++, elementByteOffset += byteStride) {

            for (int componentByteOffset = 0; componentByteOffset < totalComponentSize;
                 componentByteOffset += componentSize) {

                int elementByteOffset2 = elementByteOffset + componentByteOffset;

                Number element =

                        switch (componentAdapter.kind) {

                            case 0 -> buffer.getFloat(elementByteOffset2);
                            case 1 -> buffer.getInt(elementByteOffset2);
                            case 2 -> readShort(buffer, elementByteOffset2);
                            // Masking reads the byte as unsigned, so stored 0xFF yields 255
                            // instead of -1.
                            case 4 -> buffer.get(elementByteOffset2) & 0xFF;
                            // Masking turns a stored 0xFFFF into 65535 instead of -1.
                            case 5 -> buffer.getShort(elementByteOffset2) & 0xFFFF;
                            default -> readByte(buffer, elementByteOffset2);

                        };

                resultElements.add(element);

            }

        }

        return resultElements;

    }

    public Accessor(JsonObject jsonObject, InnerArray bufferView) {

        int componentTypeCode = jsonObject.getInt("componentType", 0);

        // The index defaults to 0, and the list must already hold BufferView objects at that
        // index.
        BufferView view = (BufferView) bufferView.get(jsonObject.getInt("bufferView", 0));

        int accessorOffset = jsonObject.getInt("byteOffset", 0);

        int elementCount = jsonObject.getInt("count", 0);

        String type = jsonObject.getString("type", "VEC3");

        // Any unrecognised type string, such as SCALAR, counts as one component per element.
        int componentCount = switch (type) {

            case "VEC2" -> 2;
            case "VEC3" -> 3;
            case "VEC4" -> 4;
            case "MAT2" -> 4;
            case "MAT3" -> 9;
            case "MAT4" -> 16;
            default -> 1;

        };

        this.componentCount = componentCount;

        // Reads are absolute within the view's buffer, so the two offsets add.
        int byteOffset = accessorOffset + view.byteOffset;

        // Codes not listed, including an absent componentType that defaults to 0, are read as
        // 4-byte floats.
        InnerArray result = switch (componentTypeCode) {

            // Signed byte
            case 5120 -> readElements(BYTE_TYPE, view, elementCount, 1, byteOffset);

            // Unsigned byte
            case 5121 -> readElements(UBYTE_TYPE, view, elementCount, 1, byteOffset);

            // Signed short
            case 5122 -> readElements(SHORT_TYPE, view, elementCount, 2, byteOffset);

            // Unsigned short
            case 5123 -> readElements(USHORT_TYPE, view, elementCount, 2, byteOffset);

            // Unsigned integer
            case 5125 -> readElements(INT_TYPE, view, elementCount, 4, byteOffset);

            // Float
            default -> readElements(FLOAT_TYPE, view, elementCount, 4, byteOffset);

        };

        this.elements = result;

    }

}
