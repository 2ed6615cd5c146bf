/*
 * RxJava error callback for loading a photo point of information on the home fragment. It clears
 * the fragment's furniture and selected POI and emits LoadingViewState to the fragment's view
 * states. It then builds an error report carrying the POI and furniture ids and shows it on the
 * hosting activity.
 */
package app.core.filter;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment;
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.ui.FragmentHost;
import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class PhotoPoiErrorHandler implements Consumer {

    public final HomeFragment fragment;
    public final PhotoPointOfInformation information;


    public PhotoPoiErrorHandler(HomeFragment fragment, final PhotoPointOfInformation information ){
        this.fragment = fragment;
        this.information = information;
    }

    @Override
    public void accept(final Object throwable) {

        final Throwable tr = (Throwable) throwable;
        Checks.checkParameter(tr, "throwable");
        // Selection is cleared before the error is shown, so the fragment no longer points at the
        // failed POI.
        HomeFragment.setFurniture(this.fragment , null);
        HomeFragment.getController(this.fragment).setSelectedPoi(this.fragment, null);

        this.fragment.viewStates.emit(LoadingViewState.INSTANCE);

        // The host is cast to BaseActivity when the error is shown; any other host fails with
        // ClassCastException.
        final FragmentHost $this$with = HomeFragment.getBaseActivity(this.fragment);
        final ErrorReport2 report = DebugLogs.silentError(tr);
        report.addInfo("PhotoPOI : " + this.information.getId());
        report.addInfo("Furniture : " + this.information.getFurnitureId());
        ((BaseActivity) $this$with).showError(report.error);
    }
}
