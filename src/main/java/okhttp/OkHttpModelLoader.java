/*
 * Glide model loader that pairs each GlideUrl model with a new OkHttpStreamFetcher, and every
 * fetcher shares this loader's call factory. The GlideUrl also serves as the LoadData key. handles
 * casts the model to GlideUrl and then accepts it, so any other model type fails the cast.
 */
package okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import okhttp3.Call;

/**
 * Model loader giving every GlideUrl an OkHttp-backed fetcher with a shared call factory.
 */
public final class OkHttpModelLoader implements ModelLoader {
    public final Call.Factory callFactory;

    public OkHttpModelLoader(Call.Factory internalClient) {
        this.callFactory = internalClient;
    }

    @Override
    public LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        GlideUrl uri = (GlideUrl) model;
        return new LoadData(uri, new OkHttpStreamFetcher(this.callFactory, uri));
    }

    @Override
    public boolean handles(@NonNull Object model) {
        GlideUrl uri = (GlideUrl) model;
        return true;
    }
}
