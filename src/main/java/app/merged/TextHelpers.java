/*
 * Gathers static helpers for Android code. The four string readers all pass through contextOf,
 * which finds a Context in whatever owner they get. The other helpers format dates and file names,
 * build error reports, pick a 3D mode and scene mode for a selection, and start or perform the
 * loading of a configuration's predefined project.
 */
package app.merged;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.core.util.Supplier;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.android.base.ConfiguratorScreen;

import app.diagnostics.ErrorReport;
import app.diagnostics.ReportMode;
import app.core.ServiceLocator;
import app.chooser2.VisualizationPresenter;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import app.files.ControllerBase;
import app.selection.ConfigurationSelection;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.core.model.objects.runtime.environments.EnvironmentManager;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text, date and number helpers that the app's Kotlin calls: resource strings read through
 * whatever the caller holds (a context, fragment, view, view holder, dialog, screen, or a
 * presenter, which supplies its activity), capitalized labels, date texts, file names, error
 * reports, and the 3D mode and opening of a configuration.
 */
public final class TextHelpers {
    /** How dates are stored in the preferences and in exported files. */
    private static final String STORED_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TextHelpers() {
    }

    /** The context that the owner reads its resources from. */
    private static Context contextOf(Object owner) {
        // Checks run in order and the first match wins; a null owner matches none of them and
        // throws IllegalArgumentException.
        if (owner instanceof Context) {
            return (Context) owner;
        }
        if (owner instanceof Fragment) {
            // requireContext throws IllegalStateException when the fragment is not attached.
            return ((Fragment) owner).requireContext();
        }
        if (owner instanceof View) {
            return ((View) owner).getContext();
        }
        if (owner instanceof RecyclerView.ViewHolder) {
            return ((RecyclerView.ViewHolder) owner).itemView.getContext();
        }
        if (owner instanceof Dialog) {
            return ((Dialog) owner).getContext();
        }
        if (owner instanceof ConfiguratorScreen) {
            return ((ConfiguratorScreen) owner).context;
        }
        // get is called twice, once to test and once to cast, so a supplier must return the same
        // context both times.
        if (owner instanceof Supplier && ((Supplier<?>) owner).get() instanceof Context) {
            return (Context) ((Supplier<?>) owner).get();
        }
        throw new IllegalArgumentException("No context to read resources through: " + owner);
    }

    private static String string(Object owner, int resId, Object[] args) {
        Context context = contextOf(owner);
        // Without arguments the plain getString is used, so text such as "50%" comes back as is
        // instead of going through the formatter, which would reject a lone percent sign.
        return args == null || args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    /** The string resource, formatted with the arguments, read through a context. */
    public static String stringOf(Object context, int resId, Object... args) {
        return string(context, resId, args);
    }

    /** The string resource read through a fragment or dialog. */
    public static String stringOfFragment(Object fragment, int resId, Object... args) {
        // Same path as stringOf: any owner that contextOf accepts works here, and the name only
        // hints at the expected one.
        return string(fragment, resId, args);
    }

    /** The string resource read through a presenter or activity. */
    public static String stringOfPresenter(Object presenter, int resId, Object... args) {
        return string(presenter, resId, args);
    }

    /** The string resource read through a view or view holder. */
    public static String stringOfView(Object view, int resId, Object... args) {
        return string(view, resId, args);
    }

    /** The text with its first letter in upper case. */
    public static String capitalizeFirst(String text) {
        // Only a lowercase first character changes: "chair" gives "Chair", while null, "" and
        // "Éclair" come back unchanged; toTitleCase keeps digraph letters such as "ǆ" in their
        // title form "ǅ".
        if (text == null || text.isEmpty() || !Character.isLowerCase(text.charAt(0))) {
            return text;
        }
        return Character.toTitleCase(text.charAt(0)) + text.substring(1);
    }

    /** True when the two values differ by at most the tolerance. */
    public static boolean equalWithin(float first, float second, float tolerance) {
        // The bound is inclusive: 1.0 and 1.05 with tolerance 0.1 count as equal, while a NaN
        // value or a negative tolerance always gives false.
        return Math.abs(first - second) <= tolerance;
    }

    /** True when no coordinate of the vector is infinite (a move was found). */
    public static boolean isNotInfinite(vector.Vector32 vector) {
        return !vector.isInfinite();
    }

    /** The date and time as the screens show them. */
    public static String dateTimeText(Date date) {
        // Uses the device's locale and time zone, so the text differs between devices and must not
        // be stored or parsed back.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /** The date as documents and mails show it, such as 31/12/2024. */
    public static String documentDateText(Date date) {
        // A new formatter on every call, since a SimpleDateFormat keeps mutable state and must not
        // be shared between threads.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
    }

    /** The date as it is stored. */
    public static String storedDateText(Date date) {
        // Locale.US keeps the digits ASCII on every device; the default time zone is used both
        // ways, so text written in one zone reads back shifted in another, and milliseconds are
        // dropped.
        return new SimpleDateFormat(STORED_DATE_PATTERN, Locale.US).format(date);
    }

    /** A stored date; text that is not one throws ParseException. */
    public static Date parseStoredDate(String text) throws ParseException {
        // The formatter is lenient and reads from the start, so out-of-range fields roll over and
        // trailing text after the time is ignored instead of throwing.
        return new SimpleDateFormat(STORED_DATE_PATTERN, Locale.US).parse(text);
    }

    /** The extension of a file name (after its last dot), or "" when it has none. */
    public static String extensionOf(String fileName) {
        // Searches the whole string: "archive.tar.gz" gives "gz", "notes." gives "",
        // "dir.v2/readme" gives "v2/readme", and a null name throws.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** The file URL of a local path. */
    public static String fileUrlOf(String path) {
        // A relative path is first made absolute against the working directory; illegal characters
        // such as spaces are percent-encoded, and an existing directory gets a trailing slash.
        return new File(path).toURI().toString();
    }

    public static String fileUrlOf(File file) {
        return file.toURI().toString();
    }

    /**
     * The report shown for an error: displayed, its message as the text (the generic error when
     * it has none).
     */
    public static ErrorReport errorReportOf(Context context, Throwable error) {
        ErrorReport report = new ErrorReport(ReportMode.DISPLAYED, error);
        String message = error.getLocalizedMessage();
        // Only a null message falls back to the generic error string; an empty one is kept as the
        // tag.
        report.tag = message != null ? message : context.getString(com.talrerel.osmose.android.duvivier.R.string.error_generic);
        return report;
    }

    /**
     * A message to show: its text.
     */
    public static String messageText(Context context, Object message) {
        // A null message becomes the text "null"; anything else gives its toString.
        return String.valueOf(message);
    }

    /*
     * The deep-link SDK's settings, which the app sets up with the SDK's session (stand-in: see
     * stubs/app/io/branch/referral; the service is not rebuilt, so no settings or key are kept).
     */
    public static Object deepLinkSettings;

    public static Object deepLinkSettingsFor(Context context) {
        return context.getApplicationContext();
    }

    public static Object deepLinkKey(Context context) {
        return null;
    }

    /**
     * The 3D mode a selection's project is shown in: the mode the selection asks for if any, else
     * a server capture in its precomputed freeze, a user or white-page capture in the mode it was
     * taken for, a room in the viewer, anything else in the app's own mode (its server or company
     * default: the mode of the first item's catalog, as the datasheet's 3D button shows it).
     */
    public static Mode3d mode3dOf(ConfigurationSelection selection) {
        if (selection.mode != null) {
            return selection.mode;
        }
        EnvironmentManager environment = selection.project.environment();
        switch (environment.type()) {
            case SERVER_CAPTURE:
                return Mode3d.FREEZE_PRECOMPUTED;
            case USER_CAPTURE:
            case WHITEPAGE_CAPTURE:
                BaseCapture capture = environment.currentBaseCapture();
                // A capture environment with no current capture falls out of the switch to the
                // app's own mode below.
                if (capture != null) {
                    return capture.associated3dMode();
                }
                break;
            case ROOM:
            case ROOM_3D:
                return Mode3d.VIEWER;
            default:
                break;
        }
        // The app implementation must be a ControllerBase, or the cast throws ClassCastException.
        Mode3d stored = ((ControllerBase) ServiceLocator.getAppImplementation()).getMode3d();
        if (stored == Mode3d.SERVER_DEFAULT || stored == Mode3d.USE_COMPANY_VALUE) {
            // Configurations are scanned in the order allConfigurations gives them; the first with
            // furniture decides, and a project without any falls back to VIEWER.
            for (Configuration c : selection.project.allConfigurations()) if (c.hasFurniture()) return c.furniture().catalog().resolveVisualizationMode();
            return Mode3d.VIEWER;
        }
        return stored;
    }

    /**
     * The scene mode a 3D mode is drawn in: the camera modes in the AR mode, the modes that work
     * on a capture or a draft in the editor mode, the others in the viewer mode.
     */
    public static int sceneModeOf(Mode3d mode) {
        // Order matters: a mode that uses the camera goes to the fallback layout even if it also
        // needs a specific environment or shows drafts.
        if (mode.useCamera()) {
            return app.fallback.FallbackScreen.LAYOUT_ID;
        }
        if (mode.needsSpecificEnvironment() || mode.displayWhitepageDrafts()) {
            return app.mode.ModeEditor.MODE_ID;
        }
        return app.mode.ModeViewer.MODE_ID;
    }

    /** Whether the configuration is among those selected on the configurator's screen. */
    public static boolean isSelected(Configuration configuration) {
        // Any other kind of primary view model, or none, gives false; membership is tested on the
        // configuration's instance id.
        Object presenter = ServiceLocator.primaryViewModel();
        return presenter instanceof VisualizationPresenter
            && ((VisualizationPresenter) presenter).model.currentState.selectedIds.contains(configuration.instanceId());
    }

    public static void subscribeConfigurationReading(long furnitureId, com.talrerel.osmose.core.model.objects.runtime.ParametricInformation parametricInformation, app.configurator.ConfigurationRequest subscriptions, io.reactivex.rxjava3.functions.Consumer onSuccess, io.reactivex.rxjava3.functions.Consumer onError) {
        AbstractPrimitiveDecoder.subscribeConfigurationReading(furnitureId, parametricInformation, subscriptions, onSuccess, onError);
    }

    /**
     * Opens a configuration through its predefined project: the project is loaded in the
     * background, then the callback gets the configuration (or onError a failed download).
     */
    public static void openConfiguration(app.configurator.ConfigurationRequest subscriptions, Configuration configuration, app.launch.ConfiguratorCallback onSuccess, io.reactivex.rxjava3.functions.Consumer onError) {
        // The method reference adapts the raw onError into a typed Consumer<Throwable> for the
        // preparer, while the callback keeps the raw one; the key differs from the reading and
        // download keys.
        final io.reactivex.rxjava3.functions.Consumer<Throwable> errorCallback = onError::accept;
        subscriptions.replace("ConfiguratorOpennerKey", new app.configurator.ConfigurationPreparer(configuration,
            new app.configurator.ConfigurationCallback(configuration, onSuccess, onError), errorCallback));
    }

    /** Loads the configuration's predefined project from its project file, in place. */
    public static void prepareConfiguration(Configuration configuration) {
        com.talrerel.osmose.core.model.objects.server.PredefinedProject predefined = configuration.predefinedProject();
        // Nothing is read when there is no predefined project or it is already loaded, so repeated
        // calls cost one check.
        if (predefined == null || predefined.isProjectLoaded()) {
            return;
        }
        String path = com.talrerel.osmose.core.model.application.Model.files().file(predefined.projectFile());
        // The whole file is read as UTF-8 on the calling thread; a missing or unreadable file
        // throws out of this method.
        app.json.JsonNode settings = app.json.JsonParser.parse(kotlin.io.FilesKt.readText(new File(path), kotlin.text.Charsets.UTF_8));
        // A separate data layer reads the parsed file but shares storage with the app's instance.
        app.db2.DataLayer reader = new app.db2.DataLayer(new app.project.io.ProjectReader(settings), app.db2.DataLayer.Companion.getInstance().getStorage());
        java.util.List<com.talrerel.osmose.core.model.objects.runtime.Project> projects = ((app.configuration.ProjectLocalStore) reader.getData(app.db2.TableName.PROJECTS)).searchProjects(null, false, null);
        // Only the first project found is kept; an empty result leaves loadedProject as it was.
        if (!projects.isEmpty()) {
            predefined.loadedProject = projects.get(0);
        }
    }
}
