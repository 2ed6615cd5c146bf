package app.file;

import androidx.annotation.NonNull;

import java.io.File;

import decoding.DecodeOptions;
import decoding.Decoder;

import resources.DecodedResource;

/**
 * Accepts every input and hands it back as a file resource, so the data given to it must be a File
 * or the cast fails.
 */
public final class FileDecoder implements Decoder {
    @Override
    public boolean canDecode(@NonNull Object data, @NonNull DecodeOptions options) {
        // The cast throws ClassCastException for anything that is not a File, even though the
        // result is ignored.
        File file = (File) data;
        return true;
    }

    @Override
    public DecodedResource decode(@NonNull Object data, int width, int height, @NonNull DecodeOptions options) {
        return new FileResource((File) data);
    }
}
