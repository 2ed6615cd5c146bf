/*
 * On receiving a Project, serializes an id-free copy to JSON and writes it to a .proj file in the
 * script results path, named after the project. It then shows a confirmation message and tells the
 * owner that saving finished for the destination presenter.
 */
package app.export2;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import app.export.ProjectExport;
import app.core.ServiceLocator;
import app.files.ControllerBase;
import app.chooser2.VisualizationPresenter;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ProjectSaver implements Consumer {
  public final ScriptRunner2 owner;
  public final VisualizationPresenter destination;

  public ProjectSaver(final ScriptRunner2 owner, final VisualizationPresenter destination) {
    this.owner = owner;
    this.destination = destination;
  }

  @Override
  public void accept(final Object value) {
    final Project project = (Project) value;
    Intrinsics.checkNotNull(project);
    // Ids are removed only from the copy, so the original project keeps its own.
    final Project clone = project.copy();
    clone.removeAllIds();
    final String jsonString = ProjectExport.toJson(new ProjectExport(clone));
    final String projectName = project.name();
    Intrinsics.checkNotNullExpressionValue(projectName, "name(...)");
    String fileNameString;
    // An empty name gives the file name "project.proj".
    if (projectName.isEmpty()) {
      fileNameString = "project";
    } else {
      fileNameString = project.name();
      if (fileNameString != null) {
        // Every character other than a letter, digit, space, underscore, hyphen or dot becomes an
        // underscore; for example, "Kitchen/v2?" becomes "Kitchen_v2_.proj".
        fileNameString = fileNameString.replaceAll("[^a-zA-Z0-9 _\\-\\.]", "_");
      }
    }
    final String fileName =
        ScriptRunner2.getScriptResultPath(fileNameString + ".proj");
    // The file is written before the message and the completion callback, so both run only after
    // the write returns.
    Model.files().writeStringToFile(fileName, jsonString);
    ((ControllerBase) ServiceLocator.getAppImplementation()).showMessage("Project saved !", true);
    ScriptRunner2.onSaveComplete(this.owner, destination);
  }
}
