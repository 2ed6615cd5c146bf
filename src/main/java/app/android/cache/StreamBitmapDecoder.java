/*
 * Decodes a Glide image source given as an InputStream into a Bitmap resource. The whole stream is
 * read into a ByteBuffer, wrapped as an android.graphics.ImageDecoder source and handed to Glide's
 * BitmapImageDecoderResourceDecoder with the requested size.
 */
package app.android.cache;

import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.load.Options;

public final class StreamBitmapDecoder implements ResourceDecoder {
    public final BitmapImageDecoderResourceDecoder bitmapDecoder = new BitmapImageDecoderResourceDecoder();

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) {
        // Accepts every source, so decode's cast throws ClassCastException if anything other than
        // an InputStream reaches it.
        return true;
    }

    @Override
    public Resource decode(@NonNull Object inputStream, int width, int height, @NonNull Options options) throws IOException {
        // The full stream is buffered in memory before decoding starts.
        return this.bitmapDecoder.decode(ImageDecoder.createSource(ByteBufferUtil.fromStream((InputStream) inputStream)), width, height, options);
    }
}
