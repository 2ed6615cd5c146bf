package okhttp;

import androidx.annotation.NonNull;

import l.p_2;

import model.ImageUri;

import okhttp3.Call;

import image.uri.m0_2;
import image.uri.n0_2;

/**
 * Model loader giving every ImageUri an OkHttp-backed fetcher with a shared call factory.
 */
public final class OkHttpModelLoader implements n0_2 {
    public final Call.Factory callFactory;

    public OkHttpModelLoader(Call.Factory internalClient) {
        this.callFactory = internalClient;
    }

    @Override
    public m0_2 a(@NonNull Object model, int width, int height, @NonNull p_2 options) {
        ImageUri uri = (ImageUri) model;
        return new m0_2(uri, new OkHttpStreamFetcher(this.callFactory, uri));
    }

    @Override
    public boolean b(@NonNull Object model) {
        ImageUri uri = (ImageUri) model;
        return true;
    }
}
