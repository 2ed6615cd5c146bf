/*
 * Factory contract for the app's analytics, configurator, model and file cache, plus an init step
 * the implementation defines.
 */
package app.core;

import app.files.AnalyticsProvider;
import app.files.AppModelImpl;
import app.files.FileCache;
import app.files.TalrerelConfigurator;

public interface AppComponents {
    AnalyticsProvider createAnalytics();

    TalrerelConfigurator createConfigurator();

    void init();

    AppModelImpl createModel();

    FileCache createFileCache();
}
