/*
 * Glide ResourceDecoder that accepts every input and wraps it as a FileResource without reading
 * it, ignoring the requested width and height.
 */
package app.file;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class FileDecoder implements ResourceDecoder {
    @Override
    public boolean handles(@NonNull Object data, @NonNull Options options) {
        // The cast still requires a File; any other data throws ClassCastException.
        File file = (File) data;
        return true;
    }

    @Override
    public Resource decode(@NonNull Object data, int width, int height, @NonNull Options options) {
        return new FileResource((File) data);
    }
}
