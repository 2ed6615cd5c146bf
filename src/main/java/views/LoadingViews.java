package views;

import com.badlogic.gdx.utils.Queue;

/** libGDX's Queue under the name the scene controller uses for its render queue. */
public final class LoadingViews extends Queue {
  public LoadingViews(int initialSize) {
    super(initialSize);
  }
}
