/*
 * Holds the loading, visibility and readiness flags of a chooser section and turns view actions
 * into dispatched messages. Back clears all three flags and then dispatches an ArModeSwitch.
 * updateState forwards isVisible as a SetFragmentsAutoHide message. updateArState picks the
 * user-facing AR experience state from camera mode, loaded configurations and the tracking state.
 * The static accessors let callers read or set flags, and the $default helpers fill omitted
 * arguments through a bit mask.
 */
package app.configurator4;

import app.chooser2.VisualizationPresenter;
import app.core.AppController;
import app.core.ServiceLocator;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorListener;
import app.diagnostics.ErrorReport2;
import app.events2.ViewActionListener;
import app.selection.VisualizationController;
import app.configurator5.SetFragmentsAutoHide;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import app.tracking.TrackingState2;

import controller.Serializer;

import java.util.Collection;

import checks.Checks;

public class ChooserSectionType extends Serializer implements ViewActionListener {
	public boolean isLoading;
	public boolean isVisible;
	public boolean isReady;
	public final android.support.v4.media.m_2 stateLiveData = new android.support.v4.media.m_2(22);

	public ChooserSectionType() {
		super(1);
	}

	/** Runs the operation on the presenter at once; null when no presenter owns this part. */
	public final <T> T perform(kotlin.jvm.functions.Function1<? super VisualizationPresenter, ? extends T> op) {
		return controllerOp(op);
	}

	/** Dismisses the loading dialog that stood for the deleted instance. */
	public final void onInstanceDeleted(LoadingScreenState instance) {
		controllerOp(presenter -> {
			presenter.getDialogController().dismiss(instance);
			return kotlin.Unit.INSTANCE;
		});
	}

	public static final boolean isReady(ChooserSectionType section) {
		return section.isReady;
	}

	public static final boolean isVisible(ChooserSectionType section) {
		return section.isVisible;
	}

	public final boolean hasConfigurations(VisualizationPresenter presenter) {
		// Returns false while a big load is in progress, even if the project already holds
		// configurations; otherwise it is true only when allConfigurations is non-empty.
		return !presenter.projectController.isBigLoadInProgress() && !presenter.model.currentState.project.allConfigurations().isEmpty();
	}

	public static final boolean isLoading(ChooserSectionType section) {
		return section.isLoading;
	}

	public static final void setLoading(ChooserSectionType section, boolean loading) {
		section.isLoading = loading;
	}

	@Override
	public final void onBack() {
		// The flags are cleared before the switch is dispatched, so they already read false when
		// the ArModeSwitch is created.
		this.isLoading = false;
		this.isVisible = false;
		this.isReady = false;
		this.dispatch(new ArModeSwitch(this));
	}

	@Override
	public final void onClose() {
	}

	public final void setVisible(boolean visible) {
		// Only dispatches a message; it does not write isVisible, so updateState can resend the
		// stored value later.
		this.dispatch(new SetFragmentsAutoHide(visible));
	}

	/** Shows or hides the fragments as isVisible says. */
	public final void updateState() {
		setVisible(this.isVisible);
	}

	public final void updateArState(VisualizationPresenter presenter, boolean showNotification) {
		// Outside camera mode the method does nothing.
		if (presenter.model.getMode().useCamera()) {
			VisualizationController controller = presenter.model;
			Collection<Configuration> configurations = controller.currentState.project.basicConfigurations();
			Checks.p(configurations, "basicConfigurations(...)");
			// The project counts as ready for AR when it has basic configurations or products are
			// still loading. For example, zero configurations with no load pending gives false.
			boolean readyForAr = !configurations.isEmpty() || presenter.projectController.areProductsCurrentlyLoading(controller);

			// With nothing to show and the multi-furniture flag on, the user is told furniture is
			// needed and the tracking state is not read. With the flag off, control falls through
			// to the tracking switch.
			if (!readyForAr) {
				DataLayer.Companion.getClass();
				if (DataAccess.getVersionData().isMultimeubleEnabled()) {
					controller.setUserContextState(ExperienceState.AR_NEEDS_FURNIURE, showNotification);
					return;
				}
			}

			TrackingState2 state = controller.getSearchState();
			switch (state) {
				case SEARCHING:
					controller.setUserContextState(ExperienceState.AR_SEARCHING, showNotification);
					break;
				case INITIALIZING:
					controller.setUserContextState(ExperienceState.AR_INITIALIZING, showNotification);
					break;
				case TRACKING:
					// Tracking leads to AR_TRACKING_WITH_FURNITURE when step is 2 or Vuforia data
					// is needed. Any other step with no Vuforia data needed asks for a click
					// instead.
					if (controller.step != 2 && !ModelConfiguration.isVuforiaDataNeeded) {
						controller.setUserContextState(ExperienceState.AR_TRACKING_NEEDS_CLICK, showNotification);
						break;
					}
					controller.setUserContextState(ExperienceState.AR_TRACKING_WITH_FURNITURE, showNotification);
					break;
				// Any other tracking state is reported as a silent error through the app's error
				// listener, and the experience state is left unchanged.
				default: {
					AppController.Companion.getClass();
					ErrorListener errorListener = ServiceLocator.getAppImplementation();
					DebugLogs debugLogs = ErrorReport2.Companion;
					IllegalStateException error = new IllegalStateException("Unknown AR state received");
					debugLogs.getClass();
					errorListener.onError(DebugLogs.silentError(error).report);
					break;
				}
			}
		}

	}

	// Bit 2 of the mask selects the default value for showFragments.
	public static void postSetType$default(ChooserSectionType section, short elementType, boolean showFragments, int mask, Object unused) {
		// When the bit is set, showFragments is replaced by false. For example, mask 2 with true
		// dispatches false, while mask 0 with true keeps true.
		boolean show = (mask & 2) != 0 ? false : showFragments;
		section.dispatch(new ArStepUpdate(elementType, section, show));
	}

	// Bit 1 of the mask selects the default value for changeType.
	public static void postAfterLoad$default(ChooserSectionType section, boolean changeType, int mask, Object unused) {
		// For example, mask 1 with changeType true dispatches false, while mask 0 passes
		// changeType through.
		boolean change = (mask & 1) != 0 ? false : changeType;
		section.dispatch(new AfterLoadAction(section, change));
	}
}
