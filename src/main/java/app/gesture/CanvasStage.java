/*
 * Hosts the shape-editing canvas as a scene2d Stage. It forwards shape events to an optional
 * listener and runs undo and redo against the shared history queue. It keeps the overlay image,
 * the snapshotter actor and the camera state matched to the stage size. On desktop it maps keys
 * and mouse scrolling to panning, zooming, history and mask export. The controller's PointEditor
 * has its selection cleared before every history move and on dispose. Panning, refresh and zoom
 * all go through viewController, which wraps the stage camera together with pointerState.
 */
package app.gesture;

import android.support.v4.media.m_2;

import app.android.cache.PayloadHolder;
import app.render2.OrthographicCameraAdapter;
import app.shape.PathData;
import app.shape.PointEditor;
import app.shape.PolygonActor;
import app.tasks.ShapeStyle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import control.DrawerMode;

import geometry.Point2D;

import listeners.ShapeEvent;
import listeners.ShapeListener;

import path.steps.PathStep;
import path.steps.SnapshotStep;

import operations.Serializer;

import texture.PixmapTextureData;

import java.util.LinkedList;
import java.util.List;

public final class CanvasStage extends Stage implements ShapeListener {
    /**
     * Holds the PointEditor in primary and the current interaction in tertiary; while it is null,
     * undo and redo do nothing.
     */
    public PayloadHolder controller;
    public PolygonActor snapshotter;
    public Image overlay;
    public Texture overlayTexture;
    /**
     * Shared history: subject is the undo list and redoSteps the redo list, both newest first, and
     * both are guarded by lock.
     */
    public final DrawerMode historyQueue = new DrawerMode(0x2);
    /** The history of drawn steps, as the editor commands push snapshots to it. */
    public final DrawerMode drawer = historyQueue;
    public final PathData pointerState = new PathData(0);
    public final Serializer settings;
    /**
     * The last event array passed to onEventsChanged.
     */
    public ShapeEvent[] pointers;
    public final DrawerMode viewController;
    /**
     * Optional downstream receiver; while null, events are dropped.
     */
    public ShapeListener listener;

    public CanvasStage(ScreenViewport viewport, Serializer settings) {
        super(viewport);
        this.settings = settings;
        // The anchor is set and the listener cleared before update() runs, so update sees this
        // stage.
        this.historyQueue.anchor = (Stage) this;
        this.historyQueue.listener = null;
        this.historyQueue.update();
        // Uses the same pointerState that resizeOverlay later resizes, so the size set there
        // reaches this controller.
        this.viewController = new DrawerMode(new OrthographicCameraAdapter((OrthographicCamera) this.getCamera()), this.pointerState);
    }

    @Override
    public final void onEventsChanged(ShapeEvent... shapeEventArr) {
        // Stored before forwarding, so pointers is current even when no listener is set.
        this.pointers = shapeEventArr;
        ShapeListener shapeListener = this.listener;
        if (shapeListener != null) {
            shapeListener.onEventsChanged(shapeEventArr);
        }
    }

    @Override
    public final void onPointsChanged(List list) {
        ShapeListener shapeListener = this.listener;
        if (shapeListener != null) {
            shapeListener.onPointsChanged(list);
        }
    }

    /**
     * canUndo is checked again inside the lock because the list may change between the two checks.
     * Clearing tertiary and the selection first means a drag's END handler no longer records its
     * pending IndexedStep against the restored points.
     */
    public final void undo() {
        if (controller != null && historyQueue.canUndo()) {
            PayloadHolder holder = controller;
            holder.tertiary = null;
            PointEditor editor = (PointEditor) holder.primary;
            editor.selection = null;
            editor.selectedIndex = -1;
            synchronized (historyQueue.lock) {
                if (historyQueue.canUndo()) {
                    // Steps are stored newest first, so removeFirst takes the latest.
                    PathStep step = (PathStep) ((LinkedList) historyQueue.subject).removeFirst();
                    step.undo((m_2) historyQueue.context);
                    historyQueue.record(step, false);
                }
            }
        }
    }

    /**
     * Moves the newest redo step to the front of the undo list after reapplying it. Example: with
     * 40 undo steps, the list grows to 41 and removeLast drops the oldest, leaving 40.
     */
    public final void redo() {
        if (controller != null && historyQueue.canRedo()) {
            PayloadHolder holder = controller;
            holder.tertiary = null;
            PointEditor editor = (PointEditor) holder.primary;
            editor.selection = null;
            editor.selectedIndex = -1;
            synchronized (historyQueue.lock) {
                if (historyQueue.canRedo()) {
                    PathStep step = (PathStep) ((LinkedList) historyQueue.redoSteps).removeFirst();
                    step.redo((m_2) historyQueue.context);
                    Object undoSteps = historyQueue.subject;
                    ((LinkedList) undoSteps).addFirst(step);
                    // the undo history keeps at most 40 steps
                    if (((LinkedList) undoSteps).size() > 40) {
                        ((LinkedList) undoSteps).removeLast();
                    }
                    // Runs after trimming, so it sees the final list sizes.
                    historyQueue.update();
                }
            }
        }
    }

    @Override
    public final void dispose() {
        // The stage is disposed first; then the renderer is released and the controller's
        // interaction state is reset and dropped.
        super.dispose();
        PolygonActor snapshotter = this.snapshotter;
        if (snapshotter != null) {
            ShapeStyle renderer = snapshotter.renderer;
            if (renderer != null) {
                renderer.dispose();
            }
            this.snapshotter = (PolygonActor) null;
        }
        PayloadHolder controller = this.controller;
        if (controller != null) {
            controller.tertiary = null;
            PointEditor editor = (PointEditor) controller.primary;
            editor.selection = null;
            editor.selectedIndex = -1;
            this.controller = (PayloadHolder) null;
        }
        // Also releases the overlay texture and its pixmap.
        clearOverlay();
    }

    /**
     * Does nothing without an overlay. Example: a 800x600 stage sets the size to (800,600) and the
     * anchor to (400,300). layout() runs before the image's bounds are read, so the snapshotter
     * matches the image's laid-out rectangle.
     */
    public final void resizeOverlay() {
        float width = this.getWidth();
        float height = this.getHeight();
        if (this.overlay != null) {
            // Wraps the stage camera so updateScale sees its current zoom.
            OrthographicCameraAdapter cameraWrapper = new OrthographicCameraAdapter((OrthographicCamera) this.getCamera());
            PathData pathData = this.pointerState;
            Point2D size = (Point2D) pathData.ids;
            size.x = width;
            size.y = height;
            pathData.updateScale(cameraWrapper);
            DrawerMode drawerMode = this.viewController;
            Point2D anchor = (Point2D) drawerMode.anchor;
            anchor.x = width / 2.0F;
            anchor.y = height / 2.0F;
            drawerMode.refresh();
            this.overlay.setBounds(0.0F, 0.0F, width, height);
            if (this.snapshotter != null) {
                this.overlay.layout();
                this.snapshotter.setBounds(this.overlay.getImageX(), this.overlay.getImageY(), this.overlay.getImageWidth(), this.overlay.getImageHeight());
            }
        }
    }

    /**
     * Each field is nulled after release, so a second call does nothing.
     */
    public final void clearOverlay() {
        Actor actor = (Actor) this.overlay;
        if (actor != null) {
            actor.remove();
            overlay = (Image) null;
        }
        Texture texture = this.overlayTexture;
        if (texture != null) {
            // The pixmap taken from the texture data is disposed separately from the texture
            // itself.
            texture.getTextureData().consumePixmap().dispose();
            this.overlayTexture.dispose();
            overlayTexture = (Texture) null;
        }
    }

    @Override
    public final boolean keyUp(int keycode) {
        // Keys act only on desktop; every path still ends in super.keyUp.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Pan distance in camera units is this step times the zoom. Example: at zoom 2, UP
            // translates y by -32, DOWN by +32, LEFT translates x by +32 and RIGHT by -32.
            int TRANSLATION_STEP = 0x10;
            switch (keycode) {
                case Input.Keys.UP: {
                    DrawerMode viewController = this.viewController;
                    if (viewController != null) {
                        OrthographicCameraAdapter cameraWrapper = (OrthographicCameraAdapter) viewController.subject;
                        float zoom = cameraWrapper.getZoom();
                        cameraWrapper.translateXY(0.0F * zoom, zoom * ((float) -TRANSLATION_STEP));
                        // Called after each translation so listeners of the view see the move.
                        viewController.notifyChanged();
                    }
                    break;
                }
                case Input.Keys.DOWN: {
                    DrawerMode viewController2 = this.viewController;
                    if (viewController2 != null) {
                        OrthographicCameraAdapter cameraWrapper2 = (OrthographicCameraAdapter) viewController2.subject;
                        float zoom2 = cameraWrapper2.getZoom();
                        cameraWrapper2.translateXY(0.0F * zoom2, zoom2 * ((float) TRANSLATION_STEP));
                        viewController2.notifyChanged();
                    }
                    break;
                }
                case Input.Keys.LEFT: {
                    DrawerMode viewController3 = this.viewController;
                    if (viewController3 != null) {
                        OrthographicCameraAdapter cameraWrapper3 = (OrthographicCameraAdapter) viewController3.subject;
                        float zoom3 = cameraWrapper3.getZoom();
                        cameraWrapper3.translateXY(((float) TRANSLATION_STEP) * zoom3, zoom3 * 0.0F);
                        viewController3.notifyChanged();
                    }
                    break;
                }
                case Input.Keys.RIGHT: {
                    DrawerMode viewController4 = this.viewController;
                    if (viewController4 != null) {
                        OrthographicCameraAdapter cameraWrapper4 = (OrthographicCameraAdapter) viewController4.subject;
                        float zoom4 = cameraWrapper4.getZoom();
                        cameraWrapper4.translateXY(((float) -TRANSLATION_STEP) * zoom4, zoom4 * 0.0F);
                        viewController4.notifyChanged();
                    }
                    break;
                }
                // R runs undo and U runs redo.
                case Input.Keys.R: {
                    undo();
                    break;
                }
                case Input.Keys.U: {
                    redo();
                    break;
                }
                case Input.Keys.SPACE: {
                    DrawerMode viewController5 = this.viewController;
                    if (viewController5 != null) {
                        // Space refreshes the view controller.
                        viewController5.refresh();
                    }
                    break;
                }
                case Input.Keys.ENTER: { // Writes the current mask to a PNG file
                    PolygonActor polygonActor = this.snapshotter;
                    if (polygonActor != null) {
                        PixmapTextureData mask = polygonActor.createMaskTexture(false);
                        PixmapIO.writePNG(new FileHandle("testPixmap.png"), mask.pixmap);
                        // The mask is disposed once written.
                        mask.dispose();
                    }
                    break;
                }
                case Input.Keys.FORWARD_DEL: {
                    DrawerMode drawerMode = this.historyQueue;
                    // The reset check and the SnapshotStep run under the same lock, so the history
                    // cannot change between them.
                    synchronized (drawerMode.lock) {
                        if (drawerMode.canReset()) {
                            drawerMode.execute(new SnapshotStep(), true);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return super.keyUp(keycode);
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        // amountY is cast to int before being scaled by 50. Example: 1.0 gives 50, -1.0 gives -50
        // and 0.5 gives 0. The zoom centre is the pointer position in screen coordinates.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            DrawerMode drawerMode = this.viewController;
            if (drawerMode != null) {
                drawerMode.zoomAt((int) amountY * 0x32, new Point2D((float) Gdx.input.getX(), (float) Gdx.input.getY()));
            }
        }
        return super.scrolled(amountX, amountY);
    }
}
