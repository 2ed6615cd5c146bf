/*
 * Builds the square viewfinder's geometry as an asset request. It fetches the draw context from
 * the container, builds one textured quad, and wraps it in a one-item mesh list inside a NamedTask
 * under the id made from "ViewFinderSquare". The texture region comes from an atlas looked up by
 * PointerComponent's CIBLE_TEXTURE key.
 */
package app.finder;

import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import app.util.InnerArray;

import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import shapes.BoxGroup;

import geometry.Point2D;

import vector.Vector32;

import colors.Colors;

import renderer.ModelComponentId;

import textures.Atlas;
import sprites.Separation;

import ids.IdAlphabet;

import drawing.DrawContext;
import app.drawing.DrawContextRegistry;

/**
 * Square viewfinder: one textured quad lying on the floor, the pointer's target plane without its
 * shadow and bouncing front.
 */
public final class SquareComponent extends ModelComponentId {

    @Override
    public final AssetRequest assetRequestFor (final ComponentContainer2 componentContainer) {
        // The cast assumes the container's draw-context component is a DrawContext.
        final DrawContext drawContext = (DrawContext)
                componentContainer.requireComponent (DrawContextRegistry.typeId);

        // Floor quad in the y = 0 plane, 1000 units on each side and centred on the origin.
        final BoxGroup square = new BoxGroup();
        square.nodeName = "plane_square";
        // Double-sided so the quad still draws when seen from below the floor.
        square.doubleSided = true;
        square.materialAttributes.setColor (Colors.DEFAULT);
        // The normal points up, matching corners that all lie at y = 0.
        square.normal.set (Vector32.UP);
        square.corners[0] = new Vector32 (-500, 0, -500);
        square.corners[1] = new Vector32 (-500, 0, 500);
        square.corners[2] = new Vector32 (500, 0, 500);
        square.corners[3] = new Vector32 (500, 0, -500);
        // The atlas supplies the texture region whose min and max bounds become the quad's UV
        // range.
        final Atlas atlas = (Atlas) drawContext.get (Atlas.class, PointerComponent.CIBLE_TEXTURE);
        square.separation = new Separation (atlas);
        // Each corner takes one corner of the region. For example, corner 0 at (-500, 0, -500)
        // gets (min.x, max.y), and the opposite corner 2 at (500, 0, 500) gets (max.x, min.y), so
        // the texture spans the whole quad once.
        square.uvs[0] = new Point2D (square.separation.min.x, square.separation.max.y);
        square.uvs[1] = new Point2D (square.separation.max.x, square.separation.max.y);
        square.uvs[2] = new Point2D (square.separation.max.x, square.separation.min.y);
        square.uvs[3] = new Point2D (square.separation.min.x, square.separation.min.y);

        final InnerArray<BoxGroup> boxMeshes = new InnerArray<>();
        boxMeshes.add (square);
        return new NamedTask (boxMeshes, IdAlphabet.toId ("ViewFinderSquare"));
    }
}
