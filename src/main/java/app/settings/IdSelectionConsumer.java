/*
 * Consumes a project id from a stream and hides that project in every ProjectView registered with
 * the owner list. It then clears the id from the primary model's inner model, but only when the
 * primary model's GraphNode visited flag is set.
 */
package app.settings;

import app.chooser2.VisualizationPresenter;
import app.core.AppController;
import app.core.ServiceLocator;
import app.graph2.GraphNode;
import app.presentation.state.ProjectView;
import java.util.HashSet;
import io.reactivex.rxjava3.functions.Consumer;

public final class IdSelectionConsumer implements Consumer {
  public final ProjectListController owner;

  public IdSelectionConsumer(ProjectListController owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object obj) {
    // Any Number is accepted and converted with longValue; for example, Integer 42 becomes 42L and
    // a Double 42.7 becomes 42.
    long projectId = ((Number) obj).longValue();
    for (ProjectView view :
        (HashSet<ProjectView>) ProjectListController.getListeners(this.owner).listeners) {
      view.hideProject();
    }
    AppController.Companion.getClass();
    if (((GraphNode) ServiceLocator.getPrimaryModel()).visited) {
      ServiceLocator.getPrimaryModel().model.clearProjectIds(projectId);
    }
  }
}
