package renderer;

import tasks.Task2;

/**
 * Registered twice by SceneRenderer, with phase 0 on BEGIN_UPDATE and phase 1 on UPDATE, so one
 * class serves both events.
 */
public final class UpdateStep implements Task2 {
   public final int phase;
   public final SceneRenderer renderer;

   public UpdateStep(SceneRenderer renderer, int phase) {
      this.phase = phase;
      this.renderer = renderer;
   }

   @Override
   public final void run() {
      int currentPhase = this.phase;
      SceneRenderer target = this.renderer;
      // Phase 0 is registered for the beginning of an update, any other phase for the update itself
      switch(currentPhase) {
      case 0:
         SceneRenderer.applyDefaultConfigOf(target);
         return;
      // Any phase other than 0 ticks animations, so a new phase value would tick them as well.
      default:
         SceneRenderer.tickAnimationsOf(target);
      }
   }
}
