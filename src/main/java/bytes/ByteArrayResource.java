/*
 * Wraps a non-null byte array as a Glide Resource and reports the array's length as its size.
 */
package bytes;

import app.intersection.SceneTools;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public final class ByteArrayResource implements Resource {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        SceneTools.checkNotNull(data);
        this.data = data;
    }

    @Override
    public final int getSize() {
        return this.data.length;
    }

    @Override
    public final Class getResourceClass() {
        return byte[].class;
    }

    /**
     * There is nothing to release: the array stays referenced, and get still returns it after
     * recycling.
     */
    @Override
    public final void recycle() {
    }

    @Override
    @NonNull
    public Object get() {
        return this.data;
    }
}
