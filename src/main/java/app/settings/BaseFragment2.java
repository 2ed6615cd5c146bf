/*
 * A base class for activity-scoped presenters. It holds the activity between attach and unbind, a
 * ready flag that survives recreation through the activity's Bundle, and the navigation mode its
 * screen was opened with. The lifecycle hooks are empty, so subclasses override only the ones they
 * need. Bundle keys come from keyFor, which combines the class name, the instance key and a
 * suffix, so several presenters can share one Bundle. The resource readers go through the
 * activity, so they work only while one is attached.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Supplier;

import app.fragments.bindings.NavigationMode;
import app.presentation.state.ActivityPresenter;
import app.presentation.state.CatalogArgs;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.duvivier.R;

/**
 * Base of the presenters that an activity creates for the keys it lists: the presenter lives as
 * long as the activity, is attached to it, and keeps its "ready" flag across a recreation.
 *
 * <p>The activity hands the saved state to {@link #saveState} when it is created, and asks
 * {@link #restoreState} to write the state when it saves its instance state.
 */
public abstract class BaseFragment2 implements ActivityPresenter, Supplier<Context> {

    /** The key the presenter is registered under; it tells the screens it serves apart. */
    public final CatalogArgs instanceKey;

    /** The activity, from attach until the activity is destroyed. */
    public BaseActivity activity;

    /** True once the presenter has been opened by its screen; saved with the activity state. */
    public boolean ready;

    /** How the presenter's screens were opened (in the drawer or as a screen of their own). */
    public NavigationMode openingMode = NavigationMode.NORMAL;

    /**
     * The key may be null; keyFor then uses an empty middle segment.
     */
    public BaseFragment2(CatalogArgs instanceKey) {
        this.instanceKey = instanceKey;
    }

    /** Set by the screen once it has set the presenter up for its opening mode. */
    public boolean initialized;

    /**
     * Final, so subclasses cannot change how the mode is stored.
     */
    public final void setOpeningMode(NavigationMode openingMode) {
        this.openingMode = openingMode;
    }

    /** Sets the presenter up for the way its screen was opened. */
    public void setup(NavigationMode openingMode) {
        // An override that does not call super leaves openingMode at its previous value, which
        // starts as NORMAL.
        setOpeningMode(openingMode);
    }

    public final boolean isReady() {
        return ready;
    }

    /** Whether an activity is attached, so that the presenter may use it. */
    public final boolean isActive() {
        return activity != null;
    }

    /**
     * Key under which this presenter saves a value or tags a dialog: distinct for each presenter
     * class and key, so that presenters of the same activity never overwrite each other.
     */
    public final String keyFor(String key) {
        // getClass() returns the runtime subclass, so each subclass gets its own prefix. Example:
        // ConfiguratorPresenter with key VISUALIZATION and the suffix used below gives
        // "app.settings.ConfiguratorPresenter-VISUALIZATION-BaseController_READY_KEY". With a null
        // key the result contains "--" instead.
        return getClass().getName() + "-" + (instanceKey == null ? "" : instanceKey.name()) + "-" + key;
    }

    /**
     * Requires an attached activity; before attach or after unbind the activity is null and this
     * call throws.
     */
    public final boolean readBooleanResource(int resId) {
        return activity.getResources().getBoolean(resId);
    }

    /** The context the presenter reads its resources through: its activity. */
    @Override
    public Context get() {
        // Returns null while no activity is attached, so Supplier callers get null rather than a
        // context.
        return activity;
    }

    /** Whether the configurator's menu is laid out at the bottom of the screen. */
    public final boolean isBottomMenuLayout() {
        // This is read from a boolean resource, so the answer can differ with the screen
        // configuration chosen through resource qualifiers.
        return readBooleanResource(R.bool.configurator_menu_bottom_ui);
    }

    /**
     * Like readBooleanResource, this works only while an activity is attached.
     */
    public final String[] readStringArrayResource(int resId) {
        return activity.getResources().getStringArray(resId);
    }

    @Override
    public void attach(BaseActivity baseActivity) {
        // Only stores the reference; ConfiguratorPresenter calls this first, so the activity is
        // set before it subscribes.
        this.activity = baseActivity;
    }

    /** Called when the activity stops: the presenter lets go of what its screens held. */
    @Override
    public void initialize() {
    }

    /**
     * These hooks are empty, so an override does not need to call super.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void release() {
    }

    /** Writes the presenter's state into the activity's saved state. */
    @Override
    public void restoreState(Bundle outState) {
        // The key is scoped through keyFor, so two presenters in the same activity write separate
        // entries.
        outState.putBoolean(keyFor("BaseController_READY_KEY"), ready);
    }

    /** Reads back what {@link #restoreState} wrote; a fresh activity (null state) keeps it unready. */
    @Override
    public void saveState(Bundle savedState) {
        if (savedState != null) {
            // If the key is missing, the flag falls back to false.
            ready = savedState.getBoolean(keyFor("BaseController_READY_KEY"), false);
        }
    }

    @Override
    public void unbind() {
        // Clearing the reference makes isActive false and drops the presenter's hold on the
        // activity. ConfiguratorPresenter calls this last, after its own cleanup.
        activity = null;
    }

    /** A screen registers itself with the presenter it is shown for. */
    public void addListener(Object listener) {
    }

    /**
     * Both listener hooks do nothing here; DatasheetPresenter overrides them to keep its screens
     * in a set.
     */
    public void removeListener(Object listener) {
    }
}
