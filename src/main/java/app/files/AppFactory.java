/*
 * Builds the app's components from one Context. Each create call returns a new instance, so
 * callers needing one shared analytics provider, configurator, model or file cache must keep the
 * first they receive. init does nothing.
 */
package app.files;

import android.content.Context;

import app.core.AppComponents;

public class AppFactory implements AppComponents {
    public final Context context;

    public AppFactory(Context context) {
        this.context = context;
    }

    @Override
    public AnalyticsProvider createAnalytics() {
        return new AnalyticsProvider();
    }

    @Override
    public TalrerelConfigurator createConfigurator() {
        return new TalrerelConfigurator(this.context);
    }

    @Override
    public void init() {
    }

    @Override
    public AppModelImpl createModel() {
        return new AppModelImpl(this.context);
    }

    @Override
    public FileCache createFileCache() {
        return new FileCache(this.context);
    }
}
