/*
 * Runnable action whose work depends on caseIndex: index 0 asks the presenter's project model to
 * finish 3D loading, and any other index opens the presenter's toolbox.
 */
package app.chooser2;

import configurator.ConfiguratorModel;
import app.configurator4.FinishLoading3dAction;
import app.configurator5.ToolboxController;
import checks.Checks;
import app.callback.Action;

public final class PresenterTask implements Action {
    public final int caseIndex;
    public final VisualizationPresenter presenter;

    public PresenterTask(VisualizationPresenter presenter, int i) {
        this.caseIndex = i;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                VisualizationPresenter owner = this.presenter;
                Checks.checkNotNullParameter(owner, "this$0");
                ConfiguratorModel configuratorModel = owner.projectController;
                // getClass() makes a null model fail with NullPointerException before the action
                // is built.
                configuratorModel.getClass();
                // The action receives the same model it is posted to.
                configuratorModel.post(new FinishLoading3dAction(configuratorModel));
                break;
            }
            default: {
                VisualizationPresenter loadedPresenter = this.presenter;
                Checks.checkNotNullParameter(loadedPresenter, "$this_onStateLoaded");
                // The peek flag and the POI options keep their defaults.
                loadedPresenter.toolbox.setOpened(true, true, null);
                break;
            }
        }
    }
}
