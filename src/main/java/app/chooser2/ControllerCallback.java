/*
 * One callback object serves as an RxJava Consumer, a ValueCallback and an ActionRunnable for a
 * VisualizationPresenter. The kind given at construction picks a switch branch in accept and call,
 * but every branch makes the same presenter call, so kind does not change the outcome. run hides
 * the room configuration of the current project. accept forwards a Throwable to onProjectDeleted.
 * call applies a saved Project to the presenter's model.
 */
package app.chooser2;

import callbacks.ValueCallback;
import checks.Checks;
import app.command.ActionRunnable;
import io.reactivex.rxjava3.functions.Consumer;
import app.selection.VisualizationController;
import com.talrerel.osmose.core.model.objects.runtime.Project;

public final class ControllerCallback
implements Consumer, ValueCallback, ActionRunnable {
    /**
     * Branch selector for accept and call; values other than 0 and 1 fall to the default branch.
     */
    public final int kind;
    public final VisualizationPresenter controller;

    public ControllerCallback(final VisualizationPresenter chooserpresenter, final int i) {

        super();

        kind = i;
        controller = chooserpresenter;
    }

    @Override
    public void run() {

        final VisualizationPresenter chooser2chooserpresenter;
        chooser2chooserpresenter = controller;


        Checks.checkParameterIsNotNull(chooser2chooserpresenter, "$this_controllerOp");
        // Reads model, currentState and project at call time, so the project in effect when run
        // executes is the one affected.
        chooser2chooserpresenter.model.currentState.project.hideRoomConfiguration();
    }

    @Override
    public void accept(final Object obj) {

        // In cases 0, 1 and default alike, the object is cast to Throwable, checked for null and
        // passed to onProjectDeleted.
        final int k;
        k = kind;

        switch (k) {
            case 0: {
                final Throwable throwable1;
                throwable1 = (Throwable) obj;

                final VisualizationPresenter chooser2chooserpresenter;
                chooser2chooserpresenter = controller;

                Checks.checkParameterIsNotNull(chooser2chooserpresenter, "this$0");

                Checks.checkParameterIsNotNull(throwable1, "throwable");

                chooser2chooserpresenter.onProjectDeleted(throwable1);
                break;
            }
            case 1: {
                final Throwable throwable2;
                throwable2 = (Throwable) obj;

                final VisualizationPresenter chooser2chooserpresenter1;
                chooser2chooserpresenter1 = this.controller;

                Checks.checkParameterIsNotNull(chooser2chooserpresenter1, "this$0");

                Checks.checkParameterIsNotNull(throwable2, "throwable");

                chooser2chooserpresenter1.onProjectDeleted(throwable2);
                break;
            }
            default: {
                final Throwable throwable3;
                throwable3 = (Throwable) obj;

                final VisualizationPresenter chooser2chooserpresenter2;
                chooser2chooserpresenter2 = this.controller;

                Checks.checkParameterIsNotNull(chooser2chooserpresenter2, "this$0");

                Checks.checkParameterIsNotNull(throwable3, "throwable");

                chooser2chooserpresenter2.onProjectDeleted(throwable3);
                break;
            }
        }
    }

    @Override
    public void call(final Object obj) {

        // Case 0 and default are the same: the object is cast to Project and applied with false as
        // the first argument.
        final int i;
        i = kind;

        {
            switch (i) {
                case 0: {
                    final VisualizationPresenter chooser2chooserpresenter;
                    chooser2chooserpresenter = controller;
                    final Project savedProject;
                    savedProject = (Project) obj;

                    Checks.checkParameterIsNotNull(chooser2chooserpresenter, "this$0");
                    Checks.checkParameterIsNotNull(savedProject, "savedProject");

                    VisualizationPresenter.getModel(chooser2chooserpresenter).applySavedProject(false, savedProject);
                    break;
                }

                default: {
                    final VisualizationPresenter controller;

                    controller = this.controller;

                    final Project project;

                    project = (Project) obj;

                    Checks.checkParameterIsNotNull(controller, "this$0");
                    Checks.checkParameterIsNotNull(project, "savedProject");

                    VisualizationPresenter.getModel(controller).applySavedProject(false, project);
                    break;
                }

            }
        }
    }

}
