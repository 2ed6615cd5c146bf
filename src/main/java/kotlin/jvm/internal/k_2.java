package kotlin.jvm.internal;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import app.android.base.ConfiguratorScreen;
import app.diagnostics.ErrorReport;
import app.diagnostics.ReportMode;

/**
 * The app's string helpers: a string resource of this flavour read from a context (V), a
 * presenter (X), a view holder (Y) or a fragment (W), and the error report shown for an error (t0).
 */
public final class k_2 {
    private k_2() {
    }

    public static String V(Context context, int resId, Object... args) {
        return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    /**
     * From a presenter: the string read through the activity that the presenter is attached to.
     */
    public static String X(Object presenter, int resId, Object... args) {
        return V(contextOf(presenter), resId, args);
    }

    public static String Y(ConfiguratorScreen holder, int resId, Object... args) {
        return V(holder.context, resId, args);
    }

    public static String W(Fragment fragment, int resId, Object... args) {
        return V(fragment.requireContext(), resId, args);
    }

    /**
     * The report shown for an error: displayed, its message as the text (the generic error when
     * it has none).
     */
    public static ErrorReport t0(Context context, Throwable error) {
        ErrorReport report = new ErrorReport(ReportMode.DISPLAYED, error);
        String message = error.getLocalizedMessage();
        report.tag = message != null ? message : context.getString(com.talrerel.osmose.android.duvivier.R.string.error_generic);
        return report;
    }

    /**
     * A message to show: its text.
     */
    public static String t0(Context context, Object message) {
        return String.valueOf(message);
    }

    private static Context contextOf(Object owner) {
        if (owner instanceof Context) {
            return (Context) owner;
        }
        if (owner instanceof Fragment) {
            return ((Fragment) owner).requireContext();
        }
        if (owner instanceof ConfiguratorScreen) {
            return ((ConfiguratorScreen) owner).context;
        }
        try {
            Method getActivity = owner.getClass().getMethod("getActivity");
            Object activity = getActivity.invoke(owner);
            if (activity instanceof Context) {
                return (Context) activity;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getClass().getName() + " has no activity", e);
        }
        throw new IllegalStateException(owner.getClass().getName() + " is not attached to an activity");
    }
}
