package app.android.cache;

import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;

import buffers.ByteBufferHelper;

import java.io.IOException;
import java.io.InputStream;

import resources.DecodedResource;

import types.checker.BitmapDecoder;
import com.bumptech.glide.load.Options;

/**
 * Accepts any source object but decodes only InputStreams, by wrapping them in a ByteBuffer-backed
 * ImageDecoder source.
 */
public final class StreamBitmapDecoder implements BitmapDecoder {
    public final SourceBitmapDecoder bitmapDecoder = new SourceBitmapDecoder();

    @Override
    public boolean canDecode(@NonNull Object source, @NonNull Options options) {
        // Always true, so the check never filters. A non-InputStream source fails later in decode
        // with a ClassCastException.
        return true;
    }

    @Override
    public DecodedResource decode(@NonNull Object inputStream, int width, int height, @NonNull Options options) throws IOException {
        return this.bitmapDecoder.decodeSource(ImageDecoder.createSource(ByteBufferHelper.toByteBuffer((InputStream) inputStream)), width, height, options);
    }
}
