/*
 * Runs one of ten update jobs on a held target, picked by kind: tool refresh, deque clearing,
 * camera update, tween and animator steps, the point-of-interest focus and occlusion pass,
 * selection teardown, controller refresh, scene reset and update-queue flush. Each branch casts
 * the target without checking it, so the target's type must match its kind. ToolsComponent
 * registers kind 0 on BEGIN_UPDATE.
 */
package app.render4;

import scene.animation.TweenAnimator;

import app.util.InnerArray;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import viewer.SceneCamera;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;

import app.pellerix.PelleRixController;

import raycast.Ray3;

import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingDeque;

import app.mode.ModeViewer;

import app.observable.LatestValueSubject;

import app.visualization.objects.AbstractPartObj;
import app.visualization.objects.ItemState;

import game.scene.PoiFocusController;

import app.render2.CameraAdapter;

import app.scene8.SceneHolder;

import app.intersection.SceneTools;

import app.selection2.SelectionContext;
import app.selection2.SelectionManager;

import poi.PoiSettings;

import tasks.Task2;

import app.text.Strings2;

import tween.TweenComponent;

import updates.UpdateQueue;

import vector.Vector32;

import app.scene.camera.SceneCameraProvider;

public final class TaskDispatcher implements Task2 {
    public final int kind;
    public final Object target;

    public TaskDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Any kind other than 0 to 8 falls to the default branch and is treated as an UpdateQueue
        // flush.
        switch (kind) {
            case 0:
                // Kind 0 reaches ToolsComponent.applyUpdate, which updates the current tool only
                // when it is active, enabled and has a scene.
                ToolsComponent.forwardApply((ToolsComponent) target);
                break;
            case 1:
                ((LinkedBlockingDeque) target).clear();
                break;
            case 2:
                ((CameraAdapter) (SceneCamera) target).updateCamera();
                break;
            case 3:
                TweenComponent.onBeginUpdate((TweenComponent) target);
                break;
            case 4:
                TweenAnimator.runUpdate((TweenAnimator) target);
                break;
            case 5:
                {
                    PoiFocusController controller = (PoiFocusController) target;
                    LatestValueSubject uiActiveState = PoiFocusController.uiActiveState;
                    // Does nothing while the controller is inactive or the AppHelpers.renderingScreenshot flag is set.
                    if (!(!controller.active || com.bumptech.glide.AppHelpers.renderingScreenshot)) {
                        SceneCameraProvider provider = controller.context;
                        SceneCamera camera = provider.sceneCamera;
                        // getClass is called only so that a null poiVisibility throws
                        // NullPointerException here.
                        controller.poiVisibility.getClass();
                        // The focus panel follows the camera on every active tick, whether or not
                        // the occlusion pass below runs.
                        controller.focusPanel.update(camera);
                        CameraManipulator manipulator = provider.manipulator;
                        // flag2 is true only when a trackball manipulator exists and reports the
                        // camera moving.
                        boolean flag2 = manipulator.getTrackballManipulator() != null && manipulator.getTrackballManipulator().isCameraMoving();
                        // Combined with the outer check, the pass proceeds when the active scene
                        // is in viewer mode, or when occlusion checks are on and the camera is
                        // moving.
                        if (!(SceneHolder.getActive().getMode() != ModeViewer.MODE_ID || com.bumptech.glide.AppHelpers.renderingScreenshot) || (PoiSettings.occlusionCheck && flag2)) {
                            boolean flag = PoiSettings.occlusionCheck;
                            TweenAnimator transition = controller.cameraTransition;
                            if (flag) {
                                // Occlusion is recomputed on one frame out of every 10:
                                // count counts up from 1 and wraps back to 0 at 10, and
                                // only a count of 0 runs the pass.
                                if (transition.count != 0) {
                                    transition.count++;
                                    if (transition.count >= 10) {
                                        transition.count = 0;
                                    }
                                } else {
                                    // All opacity tweens of one pass go into a single parallel
                                    // timeline, which is started on the transition's tween manager
                                    // after the loop.
                                    Timeline timeline = Timeline.createParallel();
                                    InnerArray tweenTargets = transition.tweenTargets;
                                    tweenTargets.getClass();
                                    int i2 = 0;
                                    // Walks the tween targets by index over the backing elements
                                    // array, up to size. i22 holds the next index.
                                    while (i2 < tweenTargets.size) {
                                        if (i2 >= tweenTargets.size) {
                                            throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
                                        }
                                        Object[] elements = tweenTargets.elements;
                                        int i22 = i2 + 1;
                                        AbstractPartObj part = (AbstractPartObj) elements[i2];
                                        // Parts in POI focus get a tween toward 1 with duration
                                        // 0.5. All other parts have their opacity set immediately
                                        // by the ray test instead.
                                        if (part.state == ItemState.POI_FOCUS) {
                                            Tween tween = Tween.to(part, 0, 0.5f);
                                            tween.target(1);
                                            timeline.push(tween);
                                        } else {
                                            // parts hidden behind the room from the camera are faded out
                                            Vector32 cameraPosition = ((CameraAdapter) provider.sceneCamera).getPosition();
                                            Vector32 worldPosition = part.getWorldPosition();
                                            // offset is built from the part's world position.
                                            // Subtracting the camera position and normalising
                                            // turns it into the unit direction from the camera to
                                            // the part.
                                            Vector32 offset = Strings2.cloneFrom(worldPosition, worldPosition);
                                            offset.sub(cameraPosition.x, cameraPosition.y, cameraPosition.z);
                                            offset.normalize();
                                            // The transition's single ray is reused for every
                                            // part, so its origin and direction are overwritten on
                                            // each iteration.
                                            Ray3 ray = transition.tweenStates;
                                            ray.origin.set(cameraPosition);
                                            Vector32 rayDirection = ray.direction;
                                            rayDirection.getClass();
                                            rayDirection.setCoordinates(offset.x, offset.y, offset.z);
                                            rayDirection.normalize();
                                            // The part stays visible if its opacity is above 0 and
                                            // its distance from the camera, minus 10, is shorter
                                            // than where the ray hits its root parent. For
                                            // example, a part 100 away with the root hit at 95
                                            // gives 90 < 95, so it is shown. A hit at 80 gives 90
                                            // ≥ 80, so it is hidden. Hidden parts get 0.001 rather
                                            // than 0, because an opacity of 0 would fail the
                                            // opacity check on every later pass and the part could
                                            // never come back.
                                            if (ray.origin.distance(part.getWorldPosition()) - 10 < part.getRootParent().intersect(ray).distance && part.opacity > 0) {
                                                part.setOpacity(1);
                                            } else {
                                                part.setOpacity(0.001f);
                                            }
                                        }
                                        i2 = i22;
                                    }
                                    timeline.start(transition.tweenManager);
                                    // Worked count: a pass on call 1 raises count to 1. Calls 2 to
                                    // 10 raise it to 10, which resets it to 0, so the next pass
                                    // comes on call 11, then 21, and so on.
                                    transition.count++;
                                    if (transition.count >= 10) {
                                        transition.count = 0;
                                    }
                                }
                            } else {
                                // Without occlusion checks nothing changes. getClass only throws
                                // if transition is null.
                                transition.getClass();
                            }
                        }
                    }
                    break;
                }
            case 6:
                {
                    // Kind 6 ends a selection. When a context exists, scene options are reset with
                    // nulls and the default selection mode detaches that context. The context is
                    // nulled either way, so running it twice is harmless.
                    SelectionManager manager = (SelectionManager) target;
                    if (manager.context != null) {
                        SceneTools.applyOptions(null, null);
                        SelectionContext context = manager.context;
                        context.getClass();
                        SelectionContext.defaultMode.selectionMode.detach(context);
                    }
                    manager.context = null;
                    break;
                }
            case 7:
                ((PelleRixController) target).updatePelleRix();
                break;
            case 8:
                SceneHolder.reset((SceneHolder) target);
                break;
            default:
                UpdateQueue.flush((UpdateQueue) target);
                break;
        }
    }
}
