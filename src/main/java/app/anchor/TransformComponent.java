/*
 * Keeps a local and a world matrix for one object in a parent–child container tree, and pushes the
 * new world matrix to every registered SelectionObserver whenever it changes. When the owner's
 * parent carries its own transform component, the world matrix is that parent's world matrix
 * multiplied by the local one; without a parent the two matrices hold the same values. The
 * constructor registers a DispatchListener on the parent's component, onDetach and dispose take it
 * out of the parent's listener list, and onAttach puts it back, with the unregistered flag keeping
 * each step from running twice.
 */
package app.anchor;

import app.util.InnerArray;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import app.events.SelectionListener;
import app.events.SelectionObserver;

import math.Matrix42;

import app.intersection.IntersectionComponent;

import app.scene4.DispatchListener;

public final class TransformComponent implements Component, SelectionListener {

    public TransformComponent(ComponentContainer2 owner) {
        this.localTransform = new Matrix42();
        this.worldTransform = new Matrix42();
        this.listeners = new InnerArray();
        this.modifiers = new InnerArray();
        this.owner = owner;

        // Only a parent that carries a transform component is linked; otherwise parentTransform
        // stays null and the attach and detach hooks do nothing.
        if (owner.getParent() != null) {
            TransformComponent sd = (TransformComponent) owner.getParent().getComponent(
                    TransformComponentFactory.typeId);
            if (sd != null) {
                this.parentTransform = sd;
                this.parentListener = new DispatchListener(this, 15);
                sd.addListener(this.parentListener);
            }
        }
    }

    public static void applyTransform(TransformComponent transform, Matrix42 transformMatrix) {
        transform.propagateTransform(transformMatrix);
    }

    /**
     * Takes the parent world matrix as an argument instead of reading it from the parent
     * component, recomputes the world matrix from it, then notifies the listeners; the local
     * matrix is left unchanged.
     */
    private void propagateTransform(Matrix42 parentWorld) {
        Matrix42 transform = this.worldTransform;
        transform.setValues(parentWorld.values);
        transform.multiply(this.localTransform);

        InnerArray selectionObservers = this.listeners;
        for (int i = 0; i < selectionObservers.size; i++) {
            ((SelectionObserver) selectionObservers.items[i]).onUpdate(transform);
        }
    }

    @Override
    public final void onAttach() {
        if (this.parentTransform != null && this.unregistered) {
            this.parentTransform.addListener(this.parentListener);
            this.unregistered = false;
        }
    }

    @Override
    public final void onDetach() {
        unregisterFromParent();
    }

    /**
     * Removes the listener only if it is still in the parent's list, and sets the flag either way,
     * so a dispose after onDetach or a second onDetach returns at once.
     */
    private void unregisterFromParent() {
        if (this.parentTransform == null || this.unregistered) {
            return;
        }
        InnerArray array = this.parentTransform.listeners;
        int index = array.indexOf(this.parentListener);
        if (index != -1) {
            array.remove(index);
        }
        this.unregistered = true;
    }

    @Override
    public final int getTypeId() {
        return TransformComponentFactory.typeId;
    }

    @Override
    public final void dispose() {
        unregisterFromParent();
    }

    /**
     * Runs the pose through each modifier's cast in list order, each receiving the previous
     * result, then builds a matrix from the final rotation, position and scale and multiplies the
     * pose's own transform by it. That product is combined with the current local matrix instead
     * of replacing it, so repeated calls build on each other.
     */
    public final void updateFromPose(Pose pose) {
        Pose anchor = pose;
        InnerArray intersectionComponents = this.modifiers;
        for (int i = 0; i < intersectionComponents.size; i++) {
            anchor = (Pose) ((IntersectionComponent) intersectionComponents.items[i]).cast(anchor);
        }
        Matrix42 poseMatrix = new Matrix42(anchor.rotation, anchor.position, anchor.scale);

        Matrix42 composedTransform = new Matrix42(anchor.transform);
        composedTransform.multiply(poseMatrix);

        ComponentContainer2 owner = this.owner;
        ComponentContainer2 parent = owner.getParent();
        Matrix42 worldMatrix = this.worldTransform;
        Matrix42 modelMatrix = this.localTransform;
        // With a parent, the parent container is expected to carry a transform component, and its
        // stored world matrix is read as it stands, so the parent should be brought up to date
        // first.
        if (parent != null) {
            TransformComponent transCom = (TransformComponent) owner.getParent().getComponent(
                    TransformComponentFactory.typeId);

            Matrix42 copyMatrix = new Matrix42(composedTransform);
            copyMatrix.multiply(modelMatrix);

            modelMatrix.setValues(copyMatrix.values);

            Matrix42 parentWorld = transCom.worldTransform;
            worldMatrix.setValues(parentWorld.values);
            worldMatrix.multiply(modelMatrix);
        } else {
            Matrix42 worldCopy = new Matrix42(composedTransform);
            worldCopy.multiply(modelMatrix);

            modelMatrix.setValues(worldCopy.values);

            worldMatrix.setValues(modelMatrix.values);
        }

        InnerArray selectionObservers = this.listeners;
        for (int i = 0; i < selectionObservers.size; i++) {
            ((SelectionObserver) selectionObservers.items[i]).onUpdate(worldMatrix);
        }
    }

    @Override
    public final void addListener(SelectionObserver listener) {
        this.listeners.add(listener);
    }

    /**
     * Copies the given values into the local matrix and derives the world matrix from them as
     * updateFromPose does, reading the parent's current world matrix.
     */
    public final void setLocalTransform(Matrix42 transform) {
        Matrix42 localTransform = this.localTransform;
        localTransform.setValues(transform.values);
        ComponentContainer2 owner = this.owner;
        ComponentContainer2 parent = owner.getParent();
        Matrix42 worldTransform = this.worldTransform;
        if (parent != null) {
            Matrix42 worldPos = ((TransformComponent) owner.getParent().getComponent(
                    TransformComponentFactory.typeId)).worldTransform;

            worldTransform.setValues(worldPos.values);
            worldTransform.multiply(transform);
        } else {
            worldTransform.setValues(transform.values);
        }

        InnerArray selectionObservers = this.listeners;
        for (int i = 0; i < selectionObservers.size; i++) {
            ((SelectionObserver) selectionObservers.items[i]).onUpdate(worldTransform);
        }
    }

    /**
     * Multiplies a copy of the local matrix by the given matrix and stores the product through
     * setLocalTransform, so the world matrix and the listeners are updated too.
     */
    public final void translate(Matrix42 matrix) {
        Matrix42 transform = new Matrix42(this.localTransform);
        transform.multiply(matrix);

        this.setLocalTransform(transform);
    }

    public final ComponentContainer2 owner;
    public final Matrix42 localTransform;
    public final Matrix42 worldTransform;
    public final InnerArray listeners;
    public final InnerArray modifiers;
    /**
     * Null when the owner has no parent or the parent has no transform component; this field and
     * parentListener are set only by the constructor.
     */
    private TransformComponent parentTransform;
    private DispatchListener parentListener;
    /**
     * False after construction, because the constructor has already registered the listener; true
     * once that listener has been removed from the parent.
     */
    private boolean unregistered;
}
