/*
 * Base for a screen built around an inflated root view. The constructor caches the view's context
 * and resources and reads three layout flags from boolean resources, and subclasses find their
 * child views through the root. ScreenHolder creates a screen through a factory, calls onCreate
 * once and calls onDestroy on detach; both hooks do nothing here.
 */
package app.android.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.talrerel.osmose.android.duvivier.R;

public abstract class ConfiguratorScreen {
    public final View rootView;
    public final Context context;
    public final Resources resources;
    public final boolean isBottomMenuUi;
    public final boolean isTablet;
    public final boolean isLandscape;

    public ConfiguratorScreen ( View root ) {
        super();
        // Throws at once on a null root, before any field is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(root, "root");

        this.rootView = root;
        Context context = root.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);

        this.context = context;
        Resources resources = this.context.getResources();
        kotlin.jvm.internal.Intrinsics.checkNotNull(resources);

        this.resources = resources;
        // The flags are final and read once, so a configuration change is only seen by a newly
        // built screen.
        this.isBottomMenuUi = this.resources.getBoolean(R.bool.configurator_menu_bottom_ui);
        this.isTablet = this.resources.getBoolean(R.bool.is_tablet);
        this.isLandscape = this.resources.getBoolean(R.bool.is_landscape);
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById2( int id ) {
        return (T) rootView.findViewById(id);
    }

    /**
     * The root view, under the name the fragments use.
     */
    public final View getRoot() {
        return rootView;
    }

    /**
     * Same lookup as findViewById2, under the view's name.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById( int id ) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Same lookup as findViewById2, typed for the caller.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView( int id ) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Same lookup as findViewById2, under the cached-view name.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findCachedViewById( int id ) {
        return (T) rootView.findViewById(id);
    }

    /**
     * A string resource of this flavour.
     */
    public final String getHolderFlavorString( int resId, Object... args ) {
        // Without args the string is returned as stored; with args it is formatted, so a resource
        // "%1$d items" with args {3} gives "3 items".
        return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    /**
     * Called once, right after construction, with the bundle passed to ScreenHolder.attach.
     */
    public void onCreate( Bundle bundle ) {
    }

    public void onDestroy( ) {
    }
}
