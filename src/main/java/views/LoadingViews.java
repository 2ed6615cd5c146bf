/*
 * A plain holder: kind is fixed at construction, and behavior stays null until something assigns
 * it.
 */
package views;

import app.rotation.MoveBehavior;

/**
 * The scene controller's render queue: made with its kind, it is handed the selection's move
 * behaviour once the scene is set up.
 */
public final class LoadingViews {
  public final int kind;
  public MoveBehavior behavior;

  public LoadingViews(int kind) {
    this.kind = kind;
  }
}
