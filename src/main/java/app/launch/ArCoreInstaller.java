/*
 * Drives ARCore detection while the app opens. checkAvailability2 asks the ARCore library whether
 * the device is supported and posts a retry 200 ms later while the answer is transient. It then
 * records the result to analytics and calls requestInstall2. That method asks ARCore to confirm or
 * start its install. An installed state, a declined install, an incompatible device and an
 * unsupported device each end in onArCoreReady, which stores the installed flag in preferences,
 * marks setup done, refreshes model settings and lets the opening manager continue.
 * INSTALL_REQUESTED and other statuses stop the chain until requestInstall2 is called again.
 */
package app.launch;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import analytics2.Analytics;
import analytics2.AnalyticsRegistry;
import analytics2.SupportStatus;
import app.core.AppController;
import app.core.ServiceLocator;
import app.prefs.AppPreferences;
import com.google.ar.core.ArCoreApk;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;
import com.talrerel.osmose.android.util.AppOpeningManager;

import static checks.Checks.checkNotNull;
import static checks.Checks.checkNotNullExpressionValue;
import static checks.Checks.checkNotNullParameter;

public final class ArCoreInstaller {
    public static final int INSTALL_REQUEST_CODE = 0;

    static {
        new ArCoreInstallerCompanion(null);
    }

    public final AppOpeningManager openingManager;

    /**
     * Passed to requestInstall as its user-requested-install argument. It is true on the first
     * call, so ARCore may prompt the user, and it is set false after any answer other than
     * INSTALLED, so a later call does not prompt again.
     */
    public boolean installPending;
    public boolean setupDone;
    public boolean availabilityChecked;
    public boolean supported;
    public boolean installed;

    // region Constructor

    public ArCoreInstaller(@NonNull AppOpeningManager openingManager) {
        super();
        checkNotNullParameter(openingManager, "openingManager");

        this.openingManager = openingManager;
        this.installPending = true;
    }

    // endregion

    public final void onArCoreReady() {
        if (supported) {
            Log.d("ARCore", "ARCore is " + (installed ? "" : "not ") + "installed");
        }

        // Record whether ARCore is available
        final AppPreferences prefs = AppPreferences.INSTANCE;
        final FragmentActivity activity = openingManager.activity;
        checkNotNull(activity);
        // The stored flag is the installed state. It stays false when the device is unsupported or
        // the install was declined or incompatible, so the preference reads false in each of those
        // cases.
        AppPreferences.setBoolean(activity, "IS_AR_CORE_AVAILABLE", installed);
        setupDone = true;
        AppController.companion.getClass();
        ServiceLocator.refreshModelSettings();
        openingManager.openWhenReady();
    }

    public final void checkAvailability2() {
        final ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(openingManager.activity);
        checkNotNullExpressionValue(availability, "checkAvailability(...)");
        // While availability is transient, nothing is recorded and requestInstall2 is not reached;
        // only a task is posted to the main handler for 200 ms later.
        if (availability.isTransient()) {
            // There is already a request in progress, check again in a bit
            Log.d("ARCore", "Availability is not ready yet !");
            openingManager.mainHandler.postDelayed(new androidx.constraintlayout.helper.widget.a_2(this, 10), 200);
        } else {
            final SupportStatus status;
            // Maps three outcomes for analytics. For example, a final answer that is neither
            // supported nor unsupported is tracked as UNKNOWN, and supported below is then false.
            if (availability.isSupported()) {
                status = SupportStatus.SUPPORTED;
            } else if (availability.isUnsupported()) {
                status = SupportStatus.UNSUPPORTED;
            } else {
                status = SupportStatus.UNKNOWN;
            }
            AnalyticsRegistry.getAnalytics().getClass();
            Analytics.trackSupport(status);

            supported = availability.isSupported();
            availabilityChecked = true;
            Log.d("ARCore", "This device is " + (supported ? "" : "not ") + "compatible with ARCore");
            requestInstall2();
        }
    }

    public final void requestInstall2() {
        // An unsupported device skips the install request entirely and is reported as not
        // installed.
        if (supported) {
            Log.d("ARCore", "Start checking ARCore installation state");
            try {
                final ArCoreApk.InstallStatus installStatus = ArCoreApk.getInstance().requestInstall(openingManager.activity, installPending);

                // INSTALLED finishes setup at once. INSTALL_REQUESTED returns without calling
                // onArCoreReady, and because installPending is now false, the next call passes
                // false.
                switch (installStatus) {
                    case INSTALLED:
                        installed = true;
                        onArCoreReady();
                        break;
                    case INSTALL_REQUESTED:
                        installPending = false;
                        return;
                    // Any other status also clears installPending and, like INSTALL_REQUESTED,
                    // does not reach onArCoreReady.
                    default:
                        installPending = false;
                }
            } catch (UnavailableUserDeclinedInstallationException |
                        UnavailableDeviceNotCompatibleException exception) {
                // A declined install or an incompatible device is treated as not installed, and
                // opening still proceeds through onArCoreReady.
                installed = false;
                onArCoreReady();
            }
        } else {
            installed = false;
            onArCoreReady();
        }
    }

    public static final class ArCoreInstallerCompanion {
        public ArCoreInstallerCompanion(Object marker) {
        }
    }
}
