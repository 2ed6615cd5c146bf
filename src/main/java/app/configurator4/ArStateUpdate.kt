/*
 * Records a new AR tracking state on the presenter model and then asks the AR controller to update
 * with the given refresh flag. When the hosting presenter is attached, its mode uses the camera
 * and its model is not TRACKING, its toolbox is first closed and hidden. The AR controller update
 * runs in every case, after the model changes.
 */
package app.configurator4

import app.configurator4.ChooserSectionType as ArController
import app.chooser2.ProjectSaveHandler as PresenterHost
import app.chooser2.VisualizationPresenter
import app.tracking.TrackingState2

internal class ArStateUpdate(
    private val arState: TrackingState2,
    private val arController: ArController,
    private val forceRefresh: Boolean,
) : (VisualizationPresenter) -> Unit {
        override fun invoke(controller: VisualizationPresenter) {
            with(controller.model) {
                searchState = arState
                val appViewModel = (this.controller as PresenterHost).presenter
                if (appViewModel.isAttached) {
                    with(appViewModel.model) {
                        // Here searchState resolves to the host presenter's model, the innermost
                        // receiver.
                        if (mode.useCamera() &&
                            searchState != TrackingState2.TRACKING
                        ) {
                            with(appViewModel.toolbox) {
                                setOpened(false)
                                setVisible(false)
                            }
                        }
                    }
                }
            }
          arController.updateArState(controller, forceRefresh)
        }
    }
