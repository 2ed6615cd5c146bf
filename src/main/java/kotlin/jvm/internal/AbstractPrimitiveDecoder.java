package kotlin.jvm.internal;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation;

import app.configurator.ConfigurationRequest;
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
        subscriptions.replace("ProjectDownloadKey", () -> Single
                .just(configuration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, onError));
    }
}
