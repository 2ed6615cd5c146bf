/*
 * Adds nothing to BaseFragment2: the constructor hands catalogArgs straight to the base class, so
 * all saved state and behaviour come from there.
 */
package app.settings;

import app.presentation.state.CatalogArgs;

/**
 * Presenter of the bookmarks screens: it keeps only what every presenter keeps (its key, opening
 * mode and ready state) across a recreation of the activity.
 */
public final class SavedStateController extends BaseFragment2 {
    public SavedStateController(CatalogArgs catalogArgs) {
        super(catalogArgs);
    }
}
