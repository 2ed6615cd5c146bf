/*
 * Starts background work on behalf of presenters and builds vertex layouts. The two subscribe
 * methods register a supplier under a fixed key with the caller's ConfigurationRequest. The
 * supplied chain runs its work on the io scheduler and hands the result or error to the consumers
 * on the Android main thread. buildFlags maps a flag mask to an ordered attribute array.
 */
package app.merged;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation;

import app.configurator.ConfigurationRequest;
import app.inner.VertexAttribute2;
import app.db2.DataAccess;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads that presenters start and register with their requests: the results reach the main thread,
 * and a newer load of the same kind replaces a pending one.
 */
public final class AbstractPrimitiveDecoder {
    private AbstractPrimitiveDecoder() {
    }

    /**
     * Builds the configuration of a furniture (with the parametric values chosen, if any) off the
     * main thread.
     */
    public static void subscribeConfigurationReading(
            long furnitureId,
            ParametricInformation parametricInformation,
            ConfigurationRequest subscriptions,
            Consumer<? super Configuration> onSuccess,
            Consumer<? super Throwable> onError) {
        // fromCallable defers newConfiguration to the io thread, and anything it throws reaches
        // onError instead of the caller.
        subscriptions.replace("ConfigurationReadingKey", () -> Single
                .fromCallable(() -> DataAccess.getConfigurationData().newConfiguration(furnitureId, parametricInformation))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError));
    }

    /**
     * Hands a configuration on, with its predefined project as far as it is loaded, once the load
     * started before it has run.
     */
    public static void subscribeProjectDownload(
            ConfigurationRequest subscriptions,
            Configuration configuration,
            Consumer<? super Configuration> onLoaded,
            Consumer<? super Throwable> onError) {
        // Single.just already holds the configuration, so the chain only moves its delivery onto
        // the main thread; the source itself cannot fail.
        subscriptions.replace("ProjectDownloadKey", () -> Single
                .just(configuration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, onError));
    }

    /**
     * The vertex attributes of a model's vertex buffer, in vertex order, from its flags: 1 position,
     * 2 normal, 4 the first texture coordinates, 8 the second ones.
     */
    public static VertexAttribute2[] buildFlags(final int flags) {
        // Each set bit adds one attribute in fixed order, bits above 8 are ignored, and 0 yields
        // an empty array: flags 13 (1+4+8) gives position, then texCoord(0), then texCoord(1).
        final java.util.ArrayList<VertexAttribute2> attributes = new java.util.ArrayList<>(4);
        if ((flags & 1) != 0) attributes.add(VertexAttribute2.position());
        if ((flags & 2) != 0) attributes.add(VertexAttribute2.normal());
        if ((flags & 4) != 0) attributes.add(VertexAttribute2.texCoord(0));
        if ((flags & 8) != 0) attributes.add(VertexAttribute2.texCoord(1));
        return attributes.toArray(new VertexAttribute2[0]);
    }
}
