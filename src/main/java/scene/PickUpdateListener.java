/*
 * Callback contract for receiving a 2D pick result as a HitResult2.
 */
package scene;

import app.editor.components.HitResult2;

public interface PickUpdateListener {

  void onUpdate2(HitResult2 hitResult);
}
