/*
 * Fades points of interest by tweening each one toward 1 or 0.001 over half a second, in one
 * parallel timeline per animatePois call. The TweenManager that runs the timelines advances only
 * when updateTweens passes it the frame delta; pause and resume stop and restart it. Whether a POI
 * shows depends first on its focus state, then on a ray test against its root parent when
 * occlusion checking is on, and otherwise on its config point's restriction and pin.
 */
package scene.animation;

import app.render2.CameraAdapter;
import app.render4.TaskDispatcher;
import app.util.InnerArray;
import app.visualization.objects.AbstractPartObj;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.ItemState;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Gdx;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.animator.InnerAnimator;
import vector.Vector32;
import lifecycle.EngineEvent;
import query.Selection;
import raycast.Ray3;
import raycast.RayHit;
import poi.PoiSettings;
import viewer.SceneCamera;

/**
 * Fades points of interest in or out depending on their visibility.
 */
final public class TweenAnimator extends InnerAnimator {
    public int count;
    public final Ray3 tweenStates;
    public final TweenManager tweenManager;
    public final InnerArray tweenTargets;

    public TweenAnimator() {
        this.tweenStates = new Ray3();
        this.tweenManager = new TweenManager();
        this.tweenTargets = new InnerArray();
        EngineEvent.UPDATE.register(new TaskDispatcher(this, 4));
    }

    public static void runUpdate(TweenAnimator receiver) {
        receiver.updateTweens();
    }

    /** Advances the running tweens by the frame time. */
    private void updateTweens() {
        // getDeltaTime is in seconds, so the 0.5f tween durations mean half a second.
        final float delta = Gdx.graphics.getDeltaTime();
        tweenManager.update(delta);
    }

    @Override
    public final void pause() {
        tweenManager.pause();
    }

    @Override
    public final void resume() {
        tweenManager.resume();
    }

    public final void animatePois(final SceneCamera viewport, final Selection furniture) {
        final Timeline timeline = Timeline.createParallel();

        for (final AbstractPartObj poi : (Iterable<AbstractPartObj>) furniture) {
            float f;
            // The end value is set below, once f has been chosen.
            Tween alpha = Tween.to(poi, 0, 0.5f);

            /* Focus. */
            if (poi.state == ItemState.POI_FOCUS) {
                f = 1f;
            }
            else {
                if (PoiSettings.occlusionCheck) {
                    final Vector32 before = ((CameraAdapter) viewport).getPosition();
                    final Vector32 poiPos = poi.getWorldPosition();
                    final Vector32 pos = new Vector32(poiPos);
                    // Direction from the camera to the POI: a camera at (0,0,0) and a POI at
                    // (0,0,20) give (0,0,1).
                    pos.sub(before.x, before.y, before.z);
                    pos.nor();

                    /*  Perform a picking test
                     *  to know which pointsOfInterest are obstructed
                     *  by the furniture
                     */
                    tweenStates.origin.set(before);
                    tweenStates.direction.set(pos.x, pos.y, pos.z);
                    tweenStates.direction.nor();

                    // The 10-unit margin keeps a POI on a surface from hiding behind that surface.
                    // A POI 50 away with a hit at 45 gives 40 < 45, so it shows; a hit at 38 hides
                    // it.
                    final float poiDistanceToCamera = tweenStates.origin.dst(poi.getWorldPosition()) - 10f;
                    // Only the POI's own root parent is tested, so other objects never hide it
                    // here.
                    final RayHit furnitureHit = poi.getRootParent().intersect(tweenStates);

                    // An unobstructed POI still gets 0.001 when its opacity is zero or less.
                    if ((!furnitureHit.isHit() || poiDistanceToCamera < furnitureHit.distance) &&
                            poi.opacity > 0f) {
                        f = 1f;
                    }
                    else {
                        f = 0.001f;
                    }
                }
                else if (!(poi instanceof ConfigPoint)) {
                    f = 1f;
                }
                else {
                    final ConfigPoint configPoint = (ConfigPoint) poi;
                    // restricted is true only for options built with the three-argument
                    // constructor, so only those hide unpinned config points.
                    f = configPoint.getParent().getPoiMode().restricted && !configPoint.pinned ? 0.001f : 1f;
                }
            }
            alpha.target(f);

            timeline.push(alpha);
            // Each animated POI is appended on every call, and nothing here removes it.
            tweenTargets.add(poi);
        }

        /* Run the animation. */
        timeline.start(tweenManager);
    }
}
