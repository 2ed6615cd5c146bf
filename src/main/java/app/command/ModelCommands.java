/*
 * Builds scene commands, fills their payloads and callbacks, and appends them to the shared queue,
 * where Command.execute later runs them. Caller data such as colors and poses is copied into fresh
 * objects before enqueueing. subscribe and unsubscribe form a pair: subscribe wraps a context in a
 * kind-0 UpdateDispatcher attached to SelectionManager's dispatcher. It returns a kind-0
 * DisposeAction whose dispose removes that same dispatcher.
 */
package app.command;

import app.command2.ColorConfigCommand;
import app.command2.LoadParamCommand;
import app.command2.MaskCommand;
import app.command2.RemoveFurnitureCommand;
import app.command2.SelectionColorCommand;
import app.events.SelectionObserver;
import app.observable.ComponentContext;
import app.observable.ComponentInstance;
import app.selection.render.SelectionGroup;
import app.selection2.SelectionManager;
import app.visualization.objects.BoxGroup;
import furniture.model.ModelTransform;
import furniture.model.PlacementState;
import furniture.model.SizedModel;
import model3d.ServerCaptureCamera;
import colors.Color4;
import quaternion.Quaternion2;
import vector.Vector32;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public abstract class ModelCommands {
    public static SwitchedComponentAdapter handler;

    /**
     * Each call creates a new dispatcher, so subscribing one context twice delivers every
     * selection update to it twice until each handle is disposed.
     */
    private static ComponentInstance register(ComponentContext componentContext) {
        Objects.requireNonNull(componentContext);
        UpdateDispatcher updateDispatcher = new UpdateDispatcher(componentContext, 0);
        SelectionManager.dispatcher.addListener(updateDispatcher);
        return new DisposeAction(updateDispatcher, 0);
    }

    private static void unregister(SelectionObserver selectionObserver) {
        SelectionManager.dispatcher.removeListener(selectionObserver);
    }

    /**
     * A null list is reported through errorListener instead of being thrown, so errorListener must
     * be non-null on that path. Each element is cast to SizedModel.
     */
    public static void loadModelParams(ArrayList arrayList, ActionRunnable actionRunnable, ErrorListener errorListener) {
        try {
            if (arrayList != null) {
                LoadParamCommand loadParamCommand = new LoadParamCommand();
                loadParamCommand.subscription = actionRunnable;
                loadParamCommand.errorHandler = errorListener;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    loadParamCommand.addModel((SizedModel) it.next());
                }
                loadParamCommand.enqueue();
                return;
            }
            throw new FileNotFoundException("ModelParam files list is null");
        } catch (FileNotFoundException e) {
            errorListener.onError(e);
        }
    }

    /**
     * Builds a transform from the placement, turns it by -90 degrees around the X axis and enqueues it.
     */
    public static void enqueueCameraView(PlacementState placementState) {
        final MaskCommand maskCommand = new MaskCommand(0, 0);
        final ModelTransform modelTransform = new ModelTransform();
        modelTransform.position.setFrom(placementState.position);
        Vector32 vector32 = modelTransform.scale;
        // scale here carries the view direction, local -Z turned by the placement's rotation, and
        // pivot carries the up vector, local +Y turned the same way.
        vector32.set(0.0f, 0.0f, -1.0f);
        vector32.rotate(placementState.rotation);
        Vector32 vector322 = modelTransform.pivot;
        vector322.set(0.0f, 1.0f, 0.0f);
        vector322.rotate(placementState.rotation);
        // Vertical angle in degrees, computed as 2 * atan(height / (2 * width)); for height 2 and
        // width 1 this is 2 * atan(1) = 90.
        modelTransform.angle = (float) Math.toDegrees((float) (Math.atan(placementState.height / (placementState.width * 2.0f)) * 2.0));
        Quaternion2 quaternion2 = new Quaternion2();
        float angleRad = (float) Math.toRadians(-90.0f);
        // axis is a static vector shared by all users of Quaternion2, so it is set to X
        // immediately before the rotation is built from it.
        Vector32 axis = Quaternion2.axis;
        axis.set(1.0f, 0.0f, 0.0f);
        quaternion2.setFromAxisRad(axis, angleRad);
        modelTransform.position.rotate(quaternion2);
        Vector32 vector323 = modelTransform.scale;
        vector323.rotate(quaternion2);
        // Normalizing after the turn keeps the direction and up vectors at unit length.
        vector323.normalize();
        Vector32 vector324 = modelTransform.pivot;
        vector324.rotate(quaternion2);
        vector324.normalize();
        modelTransform.anchor = placementState.model;
        maskCommand.payload = modelTransform;
        // With no error handler, a failure in this command propagates out of execute.
        maskCommand.subscription = null;
        maskCommand.errorHandler = null;
        maskCommand.enqueue();
    }

    /**
     * Shows a server capture: the camera's pose goes to the scene as enqueueCameraView's does,
     * with the vertical angle 2 * atan(sensorHeight / (2 * focalLength)) and the photo as anchor.
     */
    public static void setServerCapture(ServerCaptureCamera camera) {
        final MaskCommand maskCommand = new MaskCommand(0, 0);
        final ModelTransform modelTransform = new ModelTransform();
        modelTransform.position.setFrom(camera.position);
        modelTransform.scale.set(0.0f, 0.0f, -1.0f);
        modelTransform.scale.rotate(camera.rotation);
        modelTransform.pivot.set(0.0f, 1.0f, 0.0f);
        modelTransform.pivot.rotate(camera.rotation);
        Quaternion2 quaternion2 = new Quaternion2();
        Quaternion2.axis.set(1.0f, 0.0f, 0.0f);
        quaternion2.setFromAxisRad(Quaternion2.axis, (float) Math.toRadians(-90.0f));
        modelTransform.position.rotate(quaternion2);
        modelTransform.scale.rotate(quaternion2);
        modelTransform.scale.normalize();
        modelTransform.pivot.rotate(quaternion2);
        modelTransform.pivot.normalize();
        // For sensorHeight 24 and focalLength 12, atan(24 / 24) is 45 degrees, doubled to 90.
        modelTransform.angle = (float) Math.toDegrees(Math.atan(camera.sensorHeight / (camera.focalLength * 2.0f)) * 2.0);
        modelTransform.anchor = camera.texture;
        maskCommand.payload = modelTransform;
        maskCommand.enqueue();
    }

    /** Loads the capture's mask from the file at maskPath, or drops it when null. */
    public static void loadMask(ErrorListener errorListener, String maskPath) {
        final MaskCommand maskCommand = new MaskCommand(7);
        maskCommand.payload = maskPath;
        maskCommand.errorHandler = errorListener;
        maskCommand.enqueue();
    }

    /**
     * Both colors are copied component by component, so later edits to the caller's objects do not
     * reach the queued command. color4 becomes viewSettings, color42 becomes toColor and the box
     * group becomes fromColor.
     */
    public static void enqueueMove(BoxGroup visualizationObject, Color4 color4, Color4 color42) {
        final Color4 color43 = new Color4(color4.r, color4.g, color4.b, color4.a);
        final Color4 color44 = new Color4(color42.r, color42.g, color42.b, color42.a);
        final ColorConfigCommand colorConfigCommand = new ColorConfigCommand(0);
        colorConfigCommand.fromColor = visualizationObject;
        colorConfigCommand.toColor = color44;
        colorConfigCommand.viewSettings = color43;
        colorConfigCommand.enqueue();
    }

    public static void enqueueTransform(SelectionGroup selectionGroup, Color4 color4) {
        final Color4 color43 = new Color4(color4.r, color4.g, color4.b, color4.a);
        final SelectionColorCommand selectionColorCommand = new SelectionColorCommand(1);
        // The command gets its own Color4 with the same four components as the argument.
        selectionColorCommand.color = new Color4(color43.r, color43.g, color43.b, color43.a);
        selectionColorCommand.target = selectionGroup;
        selectionColorCommand.enqueue();
    }

    /**
     * str becomes the payload, j the furnitureId and j2 the itemId, and z sets clearAnchor; the
     * callbacks behave as described in Command.execute.
     */
    public static void enqueueFetch(String str, long j, long j2, boolean z, ActionRunnable actionRunnable, ErrorListener errorListener) {
        final RemoveFurnitureCommand removeFurnitureCommand = new RemoveFurnitureCommand(1);
        removeFurnitureCommand.clearAnchor = z;
        removeFurnitureCommand.subscription = actionRunnable;
        removeFurnitureCommand.errorHandler = errorListener;
        removeFurnitureCommand.payload = str;
        removeFurnitureCommand.furnitureId = j;
        removeFurnitureCommand.itemId = j2;
        removeFurnitureCommand.enqueue();
    }

    public static ComponentInstance subscribe(ComponentContext componentContext) {
        return register(componentContext);
    }

    public static void unsubscribe(SelectionObserver selectionObserver) {
        unregister(selectionObserver);
    }
}
