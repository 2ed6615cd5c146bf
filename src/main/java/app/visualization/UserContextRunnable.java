/*
 * Shows the tutorial state that matches an ExperienceState on the controller's center view, using
 * the markerless flag to choose between marker and markerless variants. It captures all its inputs
 * at construction and reads the presenter model only in the marker-initializing case.
 */
package app.visualization;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import app.configurator4.ExperienceState;
import app.core.ServiceLocator;

public final class UserContextRunnable implements Runnable {
    public final boolean markerless;
    public final ExperienceState userContext;
    public final VisualizationController owner;
    public final Activity activity;

    public UserContextRunnable(ExperienceState experienceState, VisualizationController visualizationController, FragmentActivity fragmentActivity, boolean z) {
        this.userContext = experienceState;
        this.owner = visualizationController;
        this.activity = fragmentActivity;
        this.markerless = z;
    }

    @Override
    public final void run() {
        ExperienceState userContext = this.userContext;
        VisualizationController owner = this.owner;
        Activity activity = this.activity;
        // Because the switch uses ordinals, reordering or inserting ExperienceState constants
        // changes which tutorial each state shows; ordinals 0 and 2, and any above 8, fall through
        // to EMPTY.
        int ordinal = userContext.ordinal();
        boolean markerless = this.markerless;
        // Cases are raw ordinals of ExperienceState
        switch (ordinal) {
            // Ordinals 3, 1, 8, 6 and 7 each map to one fixed tutorial state, whatever the
            // markerless flag says.
            case 3:
                owner.centerview.showState(activity, TutorialState.AR_NEEDS_FURNITURE);
                break;
            case 5:
                owner.centerview.showState(activity, markerless ? TutorialState.AR_MARKERLESS_INIT : TutorialState.AR_MARKER_SEARCH);
                break;
            // Markerless sessions stop at AR_MARKERLESS_INIT; only marker sessions also refresh
            // the center view with the model's current distance and orientation states.
            case 4:
                if (markerless) {
                    owner.centerview.showState(activity, TutorialState.AR_MARKERLESS_INIT);
                    break;
                }
                owner.centerview.showState(activity, TutorialState.AR_MARKER_INITIALIZING);
                // Both states are read from the presenter model when run() executes, not when the
                // runnable is constructed.
                owner.updateCenterView(ServiceLocator.get().getVisualizationPresenter().model.getDistanceState(), ServiceLocator.get().getVisualizationPresenter().model.getOrientationState());
                break;
            case 1:
                owner.centerview.showState(activity, TutorialState.AR_MARKERLESS_NEEDS_CLICK);
                break;
            case 8:
                owner.centerview.showState(activity, TutorialState.WHITEPAGE_CAMERA);
                break;
            case 6:
                owner.centerview.showState(activity, TutorialState.WHITEPAGE_EDITION_STEP1);
                break;
            case 7:
                owner.centerview.showState(activity, TutorialState.WHITEPAGE_EDITION_STEP2);
                break;
            default:
                owner.centerview.showState(activity, TutorialState.EMPTY);
                break;
        }
    }
}
