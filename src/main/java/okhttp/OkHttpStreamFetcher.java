/*
 * Fetches a GlideUrl for Glide through OkHttp. loadData builds a request carrying the URL's
 * headers and enqueues it, and OkHttp later calls onResponse or onFailure on this object. Those
 * methods report to the stored Glide callback. A successful body is wrapped in a
 * ContentLengthInputStream, and any other status becomes an HttpException. Under Glide's
 * DataFetcher contract, cleanup follows to close the stream and body, and cancel may come from
 * another thread, which reads the volatile call.
 */
package okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.intersection.SceneTools;

/**
 * Glide fetcher that loads a GlideUrl over OkHttp asynchronously and hands the body to Glide as
 * an InputStream.
 */
public final class OkHttpStreamFetcher implements DataFetcher, Callback {
    public InputStream responseStream;
    public ResponseBody responseBody;
    public DataFetcher.DataCallback callback;
    /**
     * Volatile so that cancel, which may run on another thread, sees the call that loadData
     * assigned.
     */
    public volatile Call call;
    public final Call.Factory callFactory;
    public final GlideUrl url;

    public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl url) {
        this.callFactory = callFactory;
        this.url = url;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body, and an IOException from the stream is swallowed so
        // the body is still closed.
        try {
            if (this.responseStream != null) {
                this.responseStream.close();
            }
        } catch (IOException ignored) {
        }

        if (this.responseBody != null) {
            this.responseBody.close();
        }

        this.callback = null;
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and the cancel act on the same call; cancelling
        // before loadData has run does nothing.
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }

    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        Request.Builder requestBuilder = new Request.Builder().url(this.url.toStringUrl());
        // Every header carried by the GlideUrl is added, so repeated names are sent as repeated
        // headers rather than replaced.
        for (Map.Entry headerEntry : (Set<Map.Entry>) (Set) this.url.getHeaders().entrySet()) {
            requestBuilder.addHeader((String) headerEntry.getKey(), (String) headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // The callback is stored before enqueue so it is in place when OkHttp invokes onResponse
        // or onFailure.
        this.callback = callback;
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        this.callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is kept even for unsuccessful responses, so cleanup can close it in either
        // case.
        this.responseBody = response.body();
        if (response.isSuccessful()) {
            ResponseBody responseBodyLocal = this.responseBody;
            SceneTools.checkNotNull(responseBodyLocal);
            // OkHttp reports -1 when the length is unknown, and the value is passed to obtain
            // unchanged.
            long contentLength = responseBodyLocal.contentLength();
            InputStream inputStream = this.responseBody.byteStream();
            this.responseStream = ContentLengthInputStream.obtain(inputStream, contentLength);
            this.callback.onDataReady(this.responseStream);
        } else {
            // Any status outside 200 to 299 fails with the response message and code; for example,
            // a 404 yields an HttpException carrying 404.
            this.callback.onLoadFailed(new HttpException(response.message(), response.code(), null));
        }

    }
}
