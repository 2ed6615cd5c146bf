/*
 * Turns an AnimationClip's tracks into a libGDX Animation added to the scene's ModelInstance, and
 * plays instance animations by id through an AnimationController created on first use.
 * buildAnimation must run before playAnimation names the clip, because the controller looks the id
 * up among the instance's animations. Tracks whose node is not found in the instance are skipped,
 * and an animation that ends up with no node animations is never added. The backup store lives
 * here but is released by ModelScene.dispose.
 */
package app.animation2;

import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import app.assets5.PayloadTask;
import animation.AnimationClip;
import animation.Track;
import app.inner.WeightedItem;

import app.shading.MaterialListAsset;

import vector.Vector32;

import quaternion.Quaternion2;

/** Animator for a model scene */
public final class ModelAnimator {
    /** Animated scene */
    public final ModelScene scene;
    /** Animations */
    public AnimationController animationController;
    /**
     * Released by ModelScene.dispose together with the scene.
     */
    public final MaterialListAsset backupStore =
            new MaterialListAsset(PayloadTask.createRemote("backup", null, true));

    /**
     * Creates an animator for a scene
     *
     * @param scene 3D model instance
     */
    public ModelAnimator(final ModelScene scene) {
        super();
        this.scene = scene;
    }

    /**
     * Create mesh animation model
     *
     * @param animation animation
     */
    public final void buildAnimation(final AnimationClip animation) {
        Node node;
        // Duration starts at 0 and is raised to the largest keyframe time seen in any channel of
        // any matched track; translation keys at 0 and 1.5 plus rotation keys at 0 and 2 give a
        // duration of 2.
        final Animation newAnimation = new Animation();
        newAnimation.id = animation.name;
        for (final Track data : animation.tracks) {
            // Tracks name nodes by id; when the instance has no such node, the whole track is
            // dropped.
            node = this.scene.instance.getNode(data.nodeName);
            if (node == null) {
                continue;
            }
            final NodeAnimation anim = new NodeAnimation();
            anim.node = node;
            // Translation keys carry Vector32 values; a null value keys the node's current
            // translation, so that key holds the rest pose at its time.
            if (data.keyframes != null) {
                anim.translation = new Array<>();
                // ensureCapacity only pre-sizes the array; keys are appended in source order with
                // no sorting.
                anim.translation.ensureCapacity(data.keyframes.size);
                for (final WeightedItem key : data.keyframes) {
                    if (key.weight > newAnimation.duration) {
                        newAnimation.duration = key.weight;
                    }
                    // Components are copied into a new Vector3, so keyframes share no vector with
                    // the node or the clip.
                    final Vector3 translation =
                            key.value == null
                                    ? new Vector3(
                                            node.translation.x,
                                            node.translation.y,
                                            node.translation.z)
                                    : new Vector3(
                                            ((Vector32) key.value).x,
                                            ((Vector32) key.value).y,
                                            ((Vector32) key.value).z);
                    anim.translation.add(
                            new NodeKeyframe(key.weight, translation));
                }
            }
            // Rotation keys carry Quaternion2 values; a value of any other type makes the cast
            // throw ClassCastException.
            if (data.keyframeList != null) {
                anim.rotation = new Array<>();
                anim.rotation.ensureCapacity(data.keyframeList.size);
                for (final WeightedItem key : data.keyframeList) {
                    if (key.weight > newAnimation.duration) {
                        newAnimation.duration = key.weight;
                    }
                    final Quaternion rotation =
                            key.value == null
                                    ? new Quaternion(
                                            node.rotation.x,
                                            node.rotation.y,
                                            node.rotation.z,
                                            node.rotation.w)
                                    : new Quaternion(
                                            ((Quaternion2) key.value).x,
                                            ((Quaternion2) key.value).y,
                                            ((Quaternion2) key.value).z,
                                            ((Quaternion2) key.value).w);
                    anim.rotation.add(new NodeKeyframe(key.weight, rotation));
                }
            }
            // Scale keys follow the same rules, with a null value falling back to the node's
            // current scale.
            if (data.scalings != null) {
                anim.scaling = new Array<>();
                anim.scaling.ensureCapacity(data.scalings.size);
                for (final WeightedItem key : data.scalings) {
                    if (key.weight > newAnimation.duration) {
                        newAnimation.duration = key.weight;
                    }
                    final Vector3 scale =
                            key.value == null
                                    ? new Vector3(node.scale.x, node.scale.y, node.scale.z)
                                    : new Vector3(
                                            ((Vector32) key.value).x,
                                            ((Vector32) key.value).y,
                                            ((Vector32) key.value).z);
                    anim.scaling.add(new NodeKeyframe(key.weight, scale));
                }
            }
            // A node animation is kept only when at least one channel got a key; a track whose
            // three lists are null or empty adds nothing.
            if ((anim.translation != null && anim.translation.size > 0)
                    || (anim.rotation != null && anim.rotation.size > 0)
                    || (anim.scaling != null && anim.scaling.size > 0)) {
                newAnimation.nodeAnimations.add(anim);
            }
        }
        // When no track matched a node, the animation is not added, so playing its name later
        // finds nothing.
        if (newAnimation.nodeAnimations.size > 0) {
            this.scene.instance.animations.add(newAnimation);
        }
    }

    /**
     * pick animation.
     *
     * @param animationId Id de l'animation
     */
    public final void playAnimation(final String animationId) {
        // The controller is bound to the instance once and reused by every later call.
        if (this.animationController == null) {
            this.animationController = new AnimationController(this.scene.instance);
        }
        // A loop count of -1 repeats the animation continuously and replaces whatever animation
        // the controller was running.
        this.animationController.setAnimation(animationId, -1);
    }
}
