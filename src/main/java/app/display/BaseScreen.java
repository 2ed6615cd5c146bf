/*
 * Gives every hook an empty default so a screen overrides only what it needs. By default a screen
 * is neither persistent nor transparent and its frame handler and elements are null. getId answers
 * the screen id, so a screen's mode id is its screen id.
 */
package app.display;

import app.mode.Mode;
import geometry.Point2D;

/**
 * A screen of the 3D scene: its factory is registered in SceneHolder's registry, and its screen id
 * is the id it is known by as a mode. Each screen overrides the steps it takes part in.
 */
public abstract class BaseScreen extends Mode {

    public abstract int getScreenId();

    @Override
    public int getId() {
        return getScreenId();
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onLeave() {
    }

    public void dispose() {
    }

    public void onTouch(Point2D point) {
    }

    public boolean isPersistent() {
        return false;
    }

    public boolean isTransparent() {
        return false;
    }

    public Object getFrameHandler() {
        return null;
    }

    public Object getElements() {
        return null;
    }

    public void draw() {
    }

    public void act() {
    }

    public void resize(Point2D size) {
    }
}
