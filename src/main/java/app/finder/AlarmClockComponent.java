/*
 * Supplies the alarm-clock model for an entity through the entity's required DrawContext. It first
 * requests the six textures and then the static model. It builds a "rotate" clip that gives each
 * of five named nodes the same rotation track, and builds and plays that clip on the model's
 * animator. It then returns the model request as the asset key. A new clip is built on every call.
 */
package app.finder;

import animation.AnimationClip;
import animation.Track;
import app.inner.WeightedItem;
import app.assets5.AssetPath;
import app.assets5.AssetRequest;
import app.assets5.PayloadTask;
import app.text.Strings2;
import app.util.InnerArray;

import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import scene.SceneObject;

import vector.Vector32;

import quaternion.Quaternion2;

import renderer.ModelComponentId;

import app.animation2.ModelScene;

import drawing.DrawContext;
import app.drawing.DrawContextRegistry;

public final class AlarmClockComponent extends ModelComponentId {

    /**
     * Shared request for the static model; it is both the load key used here and the value the
     * method returns.
     */
    public static final PayloadTask ALARM_MODEL =
            PayloadTask.createLocal ("3d/finder/alarmclock_static.g3dj", null, true);

    /**
     * Six textures requested one by one before the model.
     */
    public static final AssetRequest[] ALARM_TEXTURES = {
            AssetPath.create ("3d/finder/alarm_ao.jpg", true),
            AssetPath.create ("3d/finder/bureau01.jpg", true),
            AssetPath.create ("3d/finder/bureau01_blur_06.jpg", true),
            AssetPath.create ("3d/finder/grundge02.jpg", true),
            AssetPath.create ("3d/finder/shadow.jpg", true),
            AssetPath.create ("3d/finder/time.jpg", true),
    };

    @Override
    public final AssetRequest assetRequestFor (final ComponentContainer2 entity) {
        final DrawContext drawContext =
                (DrawContext) entity.requireComponent (DrawContextRegistry.typeId);

        // Each texture goes through the draw context under its own key, and the results are not
        // kept.
        for (final AssetRequest path : ALARM_TEXTURES) {
            drawContext.get (path.key, path);
        }

        final SceneObject model = (SceneObject) drawContext.get (SceneObject.class, ALARM_MODEL);

        final AnimationClip animationClip = new AnimationClip();
        String[] animations = new String[] {
                "Sphere",
                "Timer.cadran",
                "Glass",
                "Cylinder.001",
                "Cube"
        };
        animationClip.name = "rotate";
        // A full turn around the up axis for every node
        for (String animationNodeName : animations) {
            final Track animationTrack = new Track();
            animationTrack.nodeName = animationNodeName;
            animationTrack.keyframeList = new InnerArray<>();
            // Angles run from -180 at time 0 through -90, 0 and 90 to 180 at time 2, a 90-degree
            // step every 0.5, so each node turns 360 degrees over two time units. Only this first
            // keyframe builds its axis through Strings2.cloneFrom.
            animationTrack.keyframeList.add (new WeightedItem (0f, new Quaternion2 (Strings2.cloneFrom (Vector32.UP, Vector32.UP), -180f)));
            animationTrack.keyframeList.add (new WeightedItem (0.5f, new Quaternion2 (new Vector32 (Vector32.UP), -90f)));
            animationTrack.keyframeList.add (new WeightedItem (1f, new Quaternion2 (new Vector32 (Vector32.UP), 0f)));
            animationTrack.keyframeList.add (new WeightedItem (1.5f, new Quaternion2 (new Vector32 (Vector32.UP), 90f)));
            animationTrack.keyframeList.add (new WeightedItem (2f, new Quaternion2 (new Vector32 (Vector32.UP), 180f)));
            animationClip.tracks.add (animationTrack);
        }
        // The model is assumed to be a ModelScene; any other model makes this cast throw.
        final ModelScene modelScene = (ModelScene) model;
        // The clip is built on this model's animator and then started by the name set above.
        modelScene.animator.buildAnimation (animationClip);
        modelScene.animator.playAnimation (animationClip.name);

        // Returns the same request object used above to fetch the model.
        return ALARM_MODEL;
    }
}
