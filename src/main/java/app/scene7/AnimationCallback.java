package app.scene7;

import tasks.Task2;

public final class AnimationCallback implements Task2 {

  public final AnimatedComponent target;
  // 0 handles the start of an animation, any other value its end
  public final int index;

  public AnimationCallback(AnimatedComponent target, int index) {
    this.index = index;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.index) {
      case 0:
        AnimatedComponent.handleBeginAnimation(target);
        break;
      default:
        AnimatedComponent.handleEndAnimation(target);
        break;
    }
  }
}
