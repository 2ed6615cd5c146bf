/*
 * Builds a pointer model in code from three textured quads and animates it. Through the entity's
 * DrawContext it loads an atlas for each quad. It packs the quads with a fixed id into a
 * NamedTask, fetches the SceneObject for that request and plays a "bounce" clip that moves the
 * front quad. The floor and front atlases come from the constructor arguments when these are
 * non-null and from the class defaults otherwise, while the shadow atlas is always the default
 * one. A new NamedTask is created and returned on every call.
 */
package app.finder;

import animation.AnimationClip;
import animation.Track;
import app.inner.WeightedItem;
import app.assets5.AssetPath;
import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import app.util.InnerArray;

import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import shapes.BoxGroup;

import scene.SceneObject;

import geometry.Point2D;

import vector.Vector32;

import colors.Colors;

import renderer.ModelComponentId;

import app.animation2.ModelScene;

import textures.Atlas;
import sprites.Separation;

import ids.IdAlphabet;

import drawing.DrawContext;
import app.drawing.DrawContextRegistry;

public final class PointerComponent extends ModelComponentId {
    /**
     * Default atlas paths; the shadow one has no override and is always used for the shadow plane.
     */
    public static final AssetPath CIBLE_TEXTURE =
            AssetPath.create ("3d/finder/pointer-01-cible.png", true);
    public static final AssetPath MAIN_TEXTURE =
            AssetPath.create ("3d/finder/pointer-01-main.png", true);
    public static final AssetPath SHADOW_TEXTURE =
            AssetPath.create ("3d/finder/pointer-01-ombre.png", true);

    /**
     * Read on each assetRequestFor call; being final, they keep one texture choice for the
     * component's whole lifetime.
     */
    public final AssetPath cibleTexture;
    public final AssetPath mainTexture;

    /**
     * @param cibleTexture texture of the target plane. May be {@code null}, then the default target texture is used.
     * @param mainTexture  texture of the main plane. May be {@code null}, then the default main texture is used.
     */
    public PointerComponent (final AssetPath cibleTexture, final AssetPath mainTexture) {
        super();
        this.cibleTexture = cibleTexture;
        this.mainTexture = mainTexture;
    }

    @Override
    public final AssetRequest assetRequestFor (final ComponentContainer2 componentContainer) {
        final DrawContext drawContext = (DrawContext)
                componentContainer.requireComponent (DrawContextRegistry.typeId);

        // Floor: a 1000 by 1000 square in the y = 0 plane centred on the origin, visible from both
        // sides.
        final BoxGroup floor = new BoxGroup();
        {
            floor.nodeName = "plane_floor";
            floor.doubleSided = true;
            floor.materialAttributes.setColor (Colors.DEFAULT);
            floor.normal.set (Vector32.UP);
            floor.corners[0] = new Vector32 (-500, 0, -500);
            floor.corners[1] = new Vector32 (-500, 0, 500);
            floor.corners[2] = new Vector32 (500, 0, 500);
            floor.corners[3] = new Vector32 (500, 0, -500);
            // Either atlas is wrapped in a Separation, and its min and max bounds become the UVs
            // below.
            if (this.cibleTexture != null) {
                final Atlas atlas = (Atlas) drawContext.get (Atlas.class, this.cibleTexture);
                floor.separation = new Separation (atlas);
            } else {
                final Atlas atlas = (Atlas) drawContext.get (Atlas.class, PointerComponent.CIBLE_TEXTURE);
                floor.separation = new Separation (atlas);
            }
            // The UV order is (min.x, max.y), (max.x, max.y), (max.x, min.y), (min.x, min.y),
            // matching corners 0 to 3; bounds (0,0) to (1,1) give (0,1), (1,1), (1,0), (0,0).
            floor.uvs[0] = new Point2D (floor.separation.min.x, floor.separation.max.y);
            floor.uvs[1] = new Point2D (floor.separation.max.x, floor.separation.max.y);
            floor.uvs[2] = new Point2D (floor.separation.max.x, floor.separation.min.y);
            floor.uvs[3] = new Point2D (floor.separation.min.x, floor.separation.min.y);
        }

        // Shadow: the same square as the floor but one unit higher at y = 1, drawn at 0.6 opacity
        // with the fixed shadow atlas.
        final BoxGroup shadow = new BoxGroup();
        {
            shadow.nodeName = "plane_shadow";
            shadow.materialAttributes.setColor (Colors.DEFAULT);
            shadow.opacity = (0.6f);
            shadow.doubleSided = true;
            shadow.normal.set (Vector32.UP);
            shadow.corners[0] = new Vector32 (-500, 1, -500);
            shadow.corners[1] = new Vector32 (-500, 1, 500);
            shadow.corners[2] = new Vector32 (500, 1, 500);
            shadow.corners[3] = new Vector32 (500, 1, -500);
            final Atlas atlas = (Atlas) drawContext.get (Atlas.class, PointerComponent.SHADOW_TEXTURE);
            shadow.separation = new Separation (atlas);
            shadow.uvs[0] = new Point2D (shadow.separation.min.x, shadow.separation.max.y);
            shadow.uvs[1] = new Point2D (shadow.separation.max.x, shadow.separation.max.y);
            shadow.uvs[2] = new Point2D (shadow.separation.max.x, shadow.separation.min.y);
            shadow.uvs[3] = new Point2D (shadow.separation.min.x, shadow.separation.min.y);
        }

        // Front: an upright quad in the z = 0 plane, 1000 wide from x = -500 to 500 and 1000 tall
        // from y = 0 to 1000, so it stands on the floor's centre line.
        final BoxGroup front = new BoxGroup();
        {
            front.nodeName = "plane_front";
            front.doubleSided = true;
            front.materialAttributes.setColor (Colors.DEFAULT);
            front.normal.set (Vector32.UP);
            front.corners[0] = new Vector32 (-500, 0, 0);
            front.corners[1] = new Vector32 (500, 0, 0);
            front.corners[2] = new Vector32 (500, 1000, 0);
            front.corners[3] = new Vector32 (-500, 1000, 0);
            // A null override falls back to MAIN_TEXTURE.
            if (this.mainTexture != null) {
                final Atlas atlas = (Atlas) drawContext.get (Atlas.class, this.mainTexture);
                front.separation = new Separation (atlas);
            } else {
                final Atlas atlas = (Atlas) drawContext.get (Atlas.class, PointerComponent.MAIN_TEXTURE);
                front.separation = new Separation (atlas);
            }
            front.uvs[0] = new Point2D (front.separation.min.x, front.separation.max.y);
            front.uvs[1] = new Point2D (front.separation.max.x, front.separation.max.y);
            front.uvs[2] = new Point2D (front.separation.max.x, front.separation.min.y);
            front.uvs[3] = new Point2D (front.separation.min.x, front.separation.min.y);
        }

        // Meshes are added in the order floor, shadow, front.
        final InnerArray<BoxGroup> boxMeshes = new InnerArray<>();
        boxMeshes.add (floor);
        boxMeshes.add (shadow);
        boxMeshes.add (front);

        // The mesh list and the id from the fixed name form the request that the draw context
        // resolves into a SceneObject, and the same key is returned to the caller.
        final AssetRequest modelKey = new NamedTask (
                boxMeshes,
                IdAlphabet.toId ("ViewFinderPointer"));

        final SceneObject model = (SceneObject) drawContext.get (SceneObject.class, modelKey);

        // The track targets the node by the name "plane_front", so renaming that quad needs the
        // same change here.
        final AnimationClip animationClip = new AnimationClip();
        {
            animationClip.name = "bounce";
            final Track animationTrack = new Track();
            {
                animationTrack.nodeName = "plane_front";
                animationTrack.keyframes = new InnerArray<>();
                // Keyframes are positions: the origin at 0, UP scaled by 200 at 0.75 and the
                // origin again at 1. The front quad rises for three quarters of the clip and falls
                // back in the last quarter; if UP is (0,1,0), the top is (0,200,0).
                animationTrack.keyframes.add (new WeightedItem (0f, new Vector32 (0, 0, 0)));
                final Vector32 topPosition = new Vector32 (Vector32.UP);
                {
                    topPosition.scale (200f);
                }
                animationTrack.keyframes.add (new WeightedItem (0.75f, topPosition));
                animationTrack.keyframes.add (new WeightedItem (1f, new Vector32 (0, 0, 0)));
            }
            animationClip.tracks.add (animationTrack);
        }
        // The cast expects the draw context to return a ModelScene for this key; any other
        // SceneObject throws ClassCastException.
        final ModelScene modelScene = (ModelScene) model;
        modelScene.animator.buildAnimation (animationClip);
        modelScene.animator.playAnimation ("bounce");

        // Unlike the alarm clock, this returns the request built in this call, not a shared
        // constant.
        return modelKey;
    }
}
