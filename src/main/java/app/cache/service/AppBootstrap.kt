/*
 * Decides whether the app runs as the modeleur variant, and sets up Crashlytics from the stored
 * CRASH_REPORTING_STATE preference before enabling or disabling collection.
 */
package app.cache.service

import android.content.Context
import app.prefs.AppPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object AppBootstrap {
    fun isModeleurApp(context: Context): Boolean {
        // The screenshot generator flag wins, so it returns true without reading the resource
        // boolean.
        return ModelConfiguration.isScreenshotGenerator || context.resources.getBoolean(R.bool.is_modeleur_app)
    }

    fun initCrashReporting(context: Context) {
        TalrerelApplication.e(AppPreferences.getBoolean2(context.applicationContext, "CRASH_REPORTING_STATE"))
        if (!TalrerelApplication.d()) {
            // This custom key is set only when d() returns false, and f(true) follows it.
            FirebaseCrashlytics.getInstance().setCustomKey("Autres infos", "D'autres infos peuvent être disponible dans les logs (à droite)")
            TalrerelApplication.f(true)
        }
        // This is read after the calls above, so it sees any state they changed.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(TalrerelApplication.c())
    }
}
