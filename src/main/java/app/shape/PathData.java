/*
 * Small state holder whose fields mean different things depending on type. Type 2 is a stack of
 * serial descriptors or keys with parallel int indices: size is the top index, jsonPath renders
 * the stack as a JSON path, and grow enlarges both arrays. Any type other than 1 or 2 stores two
 * Point2D values, which updateScale combines with the camera zoom to produce size.
 */
package app.shape;

import app.render2.OrthographicCameraAdapter;

import java.nio.ByteBuffer;
import java.util.Arrays;

import l.m_2;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.StructureKind;

import geometry.Point2D;

import kotlin.jvm.internal.Intrinsics;

public final class PathData {
    public final int type;
    public Object values;
    public Object ids;
    public int   size;
    
    // type 2 keeps a path stack, type 1 a four-byte buffer, any other type two points
    public PathData(final int type) {
        this.type = type;switch (type) {
            case 2: {
                this.values = new Object[8];
                final int[] ids = new int[8];
                for (int i = 0; i < 8; ++i) {
                    ids[i] = -1;
                }
                this.ids = ids;
                // -1 marks an empty stack; jsonPath reads the entries from 0 through size
                // inclusive.
                this.size = -1;
                break;
            }
            case 1: {
                this.ids = ByteBuffer.allocate(4);
                break;
            }
            default: {
                this.values = new Point2D(0.0f, 0.0f);
                this.ids = new Point2D(0.0f, 0.0f);
                break;
            }
        }
    }
    
    public final String jsonPath() {
        final StringBuilder sb = new StringBuilder("$");
        // Example: a class descriptor with index 1 whose element is "items", followed by a list
        // descriptor with index 0, gives "$.items[0]"; a plain key "id" adds "['id']".
        for (int count = this.size + 1, index = 0; index < count; ++index) {
            final Object o = ((Object[])this.values)[index];
            if (o instanceof SerialDescriptor) {
                final SerialDescriptor descriptor = (SerialDescriptor)o;
                if (Intrinsics.areEqual(descriptor.getKind(), StructureKind.LIST.INSTANCE)) {
                    if (((int[])this.ids)[index] != -1) {
                        sb.append("[").append(((int[])this.ids)[index]).append("]");
                    }
                }
                else if (((int[])this.ids)[index] >= 0) {
                    sb.append(".").append(descriptor.getElementName(((int[])this.ids)[index]));
                }
            }
            else if (o != m_2.f) {
                sb.append("['").append(o).append("']");
            }
        }
        final String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
        return string;
    }
    
    /**
     * Computes the new length from size rather than from the array length, and copies values and
     * ids together so they stay parallel. For example, size 8 gives length 16, and the new slots
     * hold null and 0.
     */
    public final void grow() {
        final int size = this.size * 2;
        final Object[] values = (Object[])this.values;
        final Object[] copy = Arrays.copyOf(values, size);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
        this.values = copy;
        final int[] ids = (int[])this.ids;
        final int[] copy2 = Arrays.copyOf(ids, size);
        Intrinsics.checkNotNullExpressionValue(copy2, "copyOf(this, newSize)");
        this.ids = copy2;
    }
    
    /**
     * Needs the Point2D layout. Example: zoom 1, density value 2, values.x 100 and ids.x 50 give 1
     * × 60 × 100 / 50 = 120, truncated to an int.
     */
    public final void updateScale(final OrthographicCameraAdapter orthographicCameraAdapter) {
        final float value = com.bumptech.glide.AppHelpers.gameApp.d.getDensityBucket().value;
        this.size = (int)(orthographicCameraAdapter.getZoom() * (30.0f * value) * ((Point2D)this.values).x / ((Point2D)this.ids).x);
    }
    
    @Override
    public final String toString() {
        switch (this.type) {
            case 2:
                return this.jsonPath();
            default:
                return super.toString();
        }
    }
}
