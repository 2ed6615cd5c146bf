/*
 * Plain mutable carrier with every field public and writable. The defaults make a fresh event
 * valid, with MONTSERRAT_STYLE text, CURRENT placement and no pose, so a poster sets only the
 * fields its change needs.
 */
package app.events;

import app.render4.TextStyle;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.SceneScaleHandler;

/**
 * Event posted on the scene's {@link EventBus} when a mode changes: the edit tools are shown or
 * hidden (with their text style), an animation or a mask is active, or a screenshot asks the
 * camera to move to a pose and then to be restored.
 */
public final class ModeEvent {

    /** Where the camera goes for a screenshot. */
    public enum Placement {
        DEFAULT,
        CUSTOM,
        CURRENT
    }

    /** False for an event that must be ignored. */
    public boolean valid = true;

    public boolean enabled;

    public boolean active;

    public boolean hidden;

    public TextStyle style = TextStyle.MONTSERRAT_STYLE;

    /** True to move the camera to {@link #mode}, false to put it back where it was. */
    public boolean restore;

    public Placement mode = Placement.CURRENT;

    /** The pose used with {@link Placement#CUSTOM}. */
    public SceneScaleHandler.InnerPoseCamera pose;
}
