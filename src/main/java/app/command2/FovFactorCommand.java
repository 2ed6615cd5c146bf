/*
 * Command that sets the camera's user distance factor and recomputes the field of view; rollback
 * does nothing.
 */
package app.command2;

import app.command.Command;
import app.scene2.SceneController2;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;

public final class FovFactorCommand extends Command {
  public int fovFactor;

  public FovFactorCommand() {
    name = "CmdSetFOVFactor";
  }

  @Override
  public final void rollback(SceneController2 ctrl) {}

  @Override
  public final void perform(SceneController2 ctrl) {
    // The factor is static, so it applies to every CameraManipulator; recomputeFOV then applies it
    // to this controller's camera.
    CameraManipulator.distance_user_cam_factor = fovFactor;
    ctrl.cameraManipulator.recomputeFOV();
  }
}
