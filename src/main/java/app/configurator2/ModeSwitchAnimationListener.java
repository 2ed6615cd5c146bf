/*
 * Animator listener that, when the animation it is attached to ends, has the ConfiguratorMenu
 * configure the button container's layouts for the stored Mode3d and then invokes the stored end
 * callback.
 */
package app.configurator2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;

import kotlin.jvm.functions.Function0;

import checks.Checks;

public final class ModeSwitchAnimationListener extends AnimatorListenerAdapter {
  public final ConfiguratorMenu script;
  public final TalrerelButtonContainer buttonContainer;
  public final Mode3d mode;
  public final Function0 onEnd;

  public ModeSwitchAnimationListener(
      ConfiguratorMenu script,
      TalrerelButtonContainer talrerelButtonContainer,
      Mode3d mode3d,
      ButtonLayoutUpdater buttonLayoutUpdater) {
    this.script = script;
    this.buttonContainer = talrerelButtonContainer;
    this.mode = mode3d;
    this.onEnd = buttonLayoutUpdater;
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    Checks.checkParameterNotNull(animation, "animation");
    // Layouts are configured before onEnd runs, so the callback always sees the container already
    // arranged for the stored mode.
    script.configureLayouts(this.buttonContainer, this.mode);
    this.onEnd.invoke();
  }
}
