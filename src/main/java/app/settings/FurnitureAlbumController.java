/*
 * Shows and hides a fullscreen photo album inside the visualization screen. showFullscreenAlbum
 * puts a ToolAlbumFullscreen tagged FurnitureAlbumFragmentTag into
 * fragment_visualization_top_container. hideFullscreenAlbum finds that tag and removes the
 * fragment, so the tag ties the two methods together. Both do nothing unless ready is set, and
 * they then require an activity. getPhotos reads photos from the single selected configuration in
 * the primary model.
 */
package app.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import collections.EmptyLists;
import app.configurator.ConfigurationRequest;
import app.core.AppController;
import app.core.ServiceLocator;
import app.fragments.bindings.FragmentAnimations;
import app.fragments.bindings.NavigationMode;
import app.presentation.state.AlbumController;
import app.presentation.state.CatalogArgs;
import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.activities.fragments.visualization.ToolAlbumFullscreen;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Photo;

import java.util.List;

public final class FurnitureAlbumController extends BaseFragment2 implements AlbumController {
    /**
     * Subscriptions owned by this controller; initialize disposes all of them.
     */
    public final ConfigurationRequest subscriptions;

    public FurnitureAlbumController(CatalogArgs catalogArgs) {
        super(catalogArgs);
        this.subscriptions = new ConfigurationRequest();
    }

    @Override
    public final void initialize() {
        // The album is removed before the subscriptions are disposed. The removal returns false
        // when the controller is not ready or no album is shown.
        hideFullscreenAlbum();
        subscriptions.disposeAll();
    }

    @Override
    public final void showFullscreenAlbum(int position, String referrerKey) {
        // When not ready, the request is dropped rather than queued.
        if (!ready) {
            return;
        }
        FragmentActivity fragmentActivity = activity;
        Checks.requireNotNull(fragmentActivity);
        FragmentTransaction beginTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The fade animations apply to the entering album and to whatever fragment it replaces.
        beginTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ToolAlbumFullscreen.Companion.getClass();
        CatalogArgs catalogArgs = instanceKey;
        Checks.requireParameter(catalogArgs, "targetedController");
        Fragment toolAlbumFullscreen = new ToolAlbumFullscreen();
        Bundle bundle = new Bundle();
        NavigationMode navigationMode = NavigationMode.NORMAL;
        BaseFragment.Companion.getClass();
        // The opening arguments carry NORMAL navigation and this controller's instanceKey as the
        // targeted controller; the position goes in under INITIAL_POSITION_KEY.
        FragmentAnimations.putOpeningArgs(bundle, navigationMode, catalogArgs);
        bundle.putInt("INITIAL_POSITION_KEY", position);
        toolAlbumFullscreen.setArguments(bundle);
        // replace drops any fragment already in the container, so a second call swaps in a fresh
        // album instead of stacking one. A plain commit() after the activity has saved its state
        // throws IllegalStateException.
        beginTransaction.replace(R.id.fragment_visualization_top_container, toolAlbumFullscreen, "FurnitureAlbumFragmentTag").commit();
    }

    public final boolean hideFullscreenAlbum() {
        if (!ready) {
            return false;
        }
        FragmentActivity fragmentActivity = activity;
        Checks.requireNotNull(fragmentActivity);
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag("FurnitureAlbumFragmentTag");
        if (findFragmentByTag != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, unlike the commit used when showing.
            supportFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).remove(findFragmentByTag).commitAllowingStateLoss();
            // true means an album was found and its removal was committed.
            return true;
        }
        return false;
    }

    public final List getPhotos() {
        AppController.companion.getClass();
        // Photos come from the furniture of the single selected configuration.
        Configuration configuration = ServiceLocator.getPrimaryModel().model.currentState.getSingleSelectedConfiguration();
        if (configuration != null) {
            List<Photo> photos = configuration.furniture().photos();
            Checks.requireResult(photos, "photos(...)");
            return photos;
        }
        // When no single configuration is selected, the caller gets EmptyLists.EMPTY instead of
        // null.
        return EmptyLists.EMPTY;
    }
}
