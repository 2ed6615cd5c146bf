/*
 * Turns a profile of points into a closed solid by extruding it along Z_AXIS by depth, using
 * libGDX ModelBuilder and MeshBuilder to build one triangle part. The bottom cap, the top cap and
 * one quad per segment are added in that order to a single mesh part, and the cap triangles depend
 * on that order because they index vertices by profile position. The finished model gets a red
 * tint material named by materialId and is registered in the manager's model registry under a new
 * model node, which is returned.
 */
package midebex;

import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.ShortArray;
import com.talrerel.toolbox.editiontools.component_manager.ComponentManager;

import containers.GrowableArray;

import gdxmeshing.GdxMeshService;

import materialattributes.TintAttribute;

import vector.Vector32;

import meshing.MeshService;

import modelholders.ModelHolder;

import naming.NodeNames;

import nodefactories.NodeFactory;

import nodes.ModelNode;
import scene.SceneNode;

import registry.ComponentKeys;
import registry.ModelRegistry;

import services.ServiceFactory;
import services.ServiceRegistry;

import vectors.VectorCopy;

public final class ExtrudedProfileFactory extends NodeFactory {
    public final GrowableArray profile;
    public final float depth;
    public final String materialId;

    public ExtrudedProfileFactory(GrowableArray profile, float depth, String materialId) {
        this.profile = profile;
        this.depth = depth;
        this.materialId = materialId;
    }

    @Override
    public final SceneNode build(ComponentManager manager) {
        ModelNode node = ModelNode.create(NodeNames.create("internal_profileExtruded"), null, true);
        // The mesh service is created here; the instance itself is not used below.
        GdxMeshService meshService = (GdxMeshService) ((ServiceFactory) ((ServiceRegistry) com.bumptech.glide.AppHelpers
                .createService(ServiceRegistry.class)).factories.get(MeshService.class)).create();
        BoundingBox bounds = new BoundingBox();
        bounds.inf();
        ModelBuilder modelBuilder = new ModelBuilder();
        MeshBuilder meshBuilder = new MeshBuilder();
        modelBuilder.begin();
        // Each vertex is 14 floats in this order: position 3, normal 3, binormal 3, tangent 3 and
        // one UV pair, so every meshBuilder.vertex call below lists its values in that order.
        VertexAttribute[] attributes = new VertexAttribute[5];
        attributes[0] = VertexAttribute.Position();
        attributes[1] = VertexAttribute.Normal();
        attributes[2] = VertexAttribute.Binormal();
        attributes[3] = VertexAttribute.Tangent();
        attributes[4] = VertexAttribute.TexCoords(0);
        // Primitive type 4 is GL_TRIANGLES, which matches the triangle and rect calls below.
        meshBuilder.begin(new VertexAttributes(attributes), 4);
        meshBuilder.part("extrusion", 4);
        GrowableArray points = profile;

        // Bottom cap: triangulate the profile outline in the XY plane.
        float[] outline = new float[points.size * 2];
        int outlineIndex = 0;
        for (int p = 0; p < points.size; p++) {
            outline[outlineIndex++] = ((Vector32) points.get(p)).x;
            outline[outlineIndex++] = ((Vector32) points.get(p)).y;
        }
        // Ear clipping reads only x and y, so the profile must be a simple polygon in the XY
        // plane. The returned shorts are point indices, three per triangle.
        ShortArray triangles = new EarClippingTriangulator().computeTriangles(outline);
        // U starts at 1 and is lowered only by the side quads, which walk it down to 0 over the
        // full perimeter; the caps use UV 0,0.
        float u = 1.0F;
        for (int p = 0; p < points.size; p++) {
            Vector32 point = (Vector32) points.get(p);
            // Bottom vertices take indices 0 to size-1 in profile order, which lets the
            // triangulator's point indices be used directly; each vertex faces -Z.
            meshBuilder.vertex(point.x, point.y, point.z, 0.0F, 0.0F, -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F,
                    0.0F, 0.0F);
            bounds.ext(point.x, point.y, point.z);
        }
        for (int t = 0; t < triangles.size; t += 3) {
            meshBuilder.triangle(triangles.get(t), triangles.get(t + 1), triangles.get(t + 2));
        }

        // Top cap: the same outline moved along the extrusion, wound the other way.
        for (int p = 0; p < points.size; p++) {
            Vector32 point = (Vector32) points.get(p);
            Vector32 top = VectorCopy.copy(point, point);
            Vector32 offset = new Vector32(Vector32.Z_AXIS);
            offset.scale(depth);
            top.add(offset.x, offset.y, offset.z);
            Vector32 vertex = new Vector32(top);
            meshBuilder.vertex(vertex.x, vertex.y, vertex.z, 0.0F, 0.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
                    0.0F, 0.0F);
            bounds.ext(vertex.x, vertex.y, vertex.z);
        }
        for (int t = 0; t < triangles.size; t += 3) {
            // Adding points.size moves each index onto the matching top vertex, and taking the
            // three indices in reverse order flips the winding to suit the +Z normal. Example:
            // with 4 points, bottom triangle 0,1,2 becomes top triangle 6,5,4.
            short first = (short) (triangles.get(t + 2) + points.size);
            short second = (short) (triangles.get(t + 1) + points.size);
            meshBuilder.triangle(first, second, (short) (triangles.get(t) + points.size));
        }

        // Sides: one normal per profile segment.
        Vector32 extrusion = new Vector32(Vector32.Z_AXIS);
        extrusion.scale(depth);
        GrowableArray sideNormals = new GrowableArray();
        // A profile of n points gives n-1 segment normals, each being the segment direction
        // crossed with the extrusion axis.
        for (int s = 0; s < points.size - 1; s++) {
            Vector32 nextPoint = (Vector32) points.get(s + 1);
            Vector32 normal = VectorCopy.copy(nextPoint, nextPoint);
            Vector32 currentPoint = (Vector32) points.get(s);
            Vector32 start = VectorCopy.copy(currentPoint, currentPoint);
            normal.subtract(start.x, start.y, start.z);
            normal.normalize();
            Vector32 axis = new Vector32(extrusion);
            axis.normalize();
            normal.cross(axis);
            normal.normalize();
            sideNormals.add(normal);
        }
        float perimeter = 0.0F;
        for (int s = 1; s < points.size; s++) {
            perimeter += ((Vector32) points.get(s - 1)).distance((Vector32) points.get(s));
        }
        // V runs up to depth divided by perimeter while U covers the whole perimeter as 1, so the
        // texture scale matches on both axes. Example: a closed unit square of 5 points has
        // perimeter 4, and with depth 2 vScale is 0.5.
        float vScale = extrusion.length() / perimeter;
        int s = 0;
        while (true) {
            int count = points.size;
            if (s >= count - 1) {
                break;
            }
            int previousIndex;
            // Neighbours wrap around: the first segment's previous is the last one (count-2), and
            // the last segment's next is the first, as in a closed profile whose last point
            // repeats its first.
            if (s > 0) {
                previousIndex = s - 1;
            } else {
                previousIndex = count - 2;
            }
            Vector32 previousNormal = (Vector32) sideNormals.get(previousIndex);
            Vector32 normal = (Vector32) sideNormals.get(s);
            int nextIndex = 0;
            if (s < points.size - 2) {
                nextIndex = s + 1;
            }
            Vector32 nextNormal = (Vector32) sideNormals.get(nextIndex);
            Vector32 startNormal = VectorCopy.copy(normal, normal);
            Vector32 endNormal = new Vector32(normal);
            // Smooth the normals across shallow corners.
            if (previousNormal.dot(normal) > 0.7F) {
                Vector32 blended = new Vector32(previousNormal);
                blended.add(normal.x, normal.y, normal.z);
                startNormal = blended.mul(0.5F, 0.5F, 0.5F);
                startNormal.normalize();
            }
            if (nextNormal.dot(normal) > 0.7F) {
                Vector32 blended = new Vector32(nextNormal);
                blended.add(normal.x, normal.y, normal.z);
                endNormal = blended.mul(0.5F, 0.5F, 0.5F);
                endNormal.normalize();
            }
            Vector32 segmentStart = (Vector32) points.get(s);
            // The tangent points from the segment's end back to its start, and both binormals are
            // built from it and the normal at their corner.
            Vector32 tangent = VectorCopy.copy(segmentStart, segmentStart);
            int next = s + 1;
            tangent.subtract((Vector32) points.get(next));
            tangent.normalize();
            Vector32 startBinormal = new Vector32(startNormal);
            startBinormal.cross(tangent);
            startBinormal.normalize();
            Vector32 endBinormal = new Vector32(endNormal);
            endBinormal.cross(tangent);
            endBinormal.normalize();
            Vector32 lengthStart = (Vector32) points.get(s);
            float segmentLength = VectorCopy.copy(lengthStart, lengthStart).distance((Vector32) points.get(next));
            // Each segment adds its own four vertices, so side normals are never shared through
            // indices; smoothing works only because adjacent corners receive equal blended
            // normals.
            short[] corners = new short[4];
            Vector32 bottomStartPoint = (Vector32) points.get(s);
            Vector32 bottomStart = VectorCopy.copy(bottomStartPoint, bottomStartPoint);
            corners[0] = meshBuilder.vertex(bottomStart.x, bottomStart.y, bottomStart.z, startNormal.x, startNormal.y,
                    startNormal.z, tangent.x, tangent.y, tangent.z, startBinormal.x, startBinormal.y, startBinormal.z,
                    u, 0.0F);
            Vector32 topStartPoint = (Vector32) points.get(s);
            Vector32 topStart = VectorCopy.copy(topStartPoint, topStartPoint);
            topStart.add(extrusion.x, extrusion.y, extrusion.z);
            corners[1] = meshBuilder.vertex(topStart.x, topStart.y, topStart.z, startNormal.x, startNormal.y,
                    startNormal.z, tangent.x, tangent.y, tangent.z, startBinormal.x, startBinormal.y, startBinormal.z,
                    u, vScale);
            Vector32 topEndPoint = (Vector32) points.get(next);
            Vector32 topEnd = VectorCopy.copy(topEndPoint, topEndPoint);
            topEnd.add(extrusion.x, extrusion.y, extrusion.z);
            float[] topEndVertex = new float[14];
            topEndVertex[0] = topEnd.x;
            topEndVertex[1] = topEnd.y;
            topEndVertex[2] = topEnd.z;
            topEndVertex[3] = endNormal.x;
            topEndVertex[4] = endNormal.y;
            topEndVertex[5] = endNormal.z;
            topEndVertex[6] = tangent.x;
            topEndVertex[7] = tangent.y;
            topEndVertex[8] = tangent.z;
            topEndVertex[9] = endBinormal.x;
            topEndVertex[10] = endBinormal.y;
            topEndVertex[11] = endBinormal.z;
            // U drops by this segment's share of the perimeter, so the end corners of one segment
            // and the start corners of the next get the same U. Example: for the unit square, U
            // goes 1, 0.75, 0.5, 0.25, 0.
            u -= segmentLength / perimeter;
            topEndVertex[12] = u;
            topEndVertex[13] = vScale;
            corners[2] = meshBuilder.vertex(topEndVertex);
            Vector32 bottomEndPoint = (Vector32) points.get(next);
            Vector32 bottomEnd = VectorCopy.copy(bottomEndPoint, bottomEndPoint);
            // The corners are passed as bottom end, top end, top start, bottom start, and this
            // order sets the quad's winding.
            meshBuilder.rect(corners[3] = meshBuilder.vertex(bottomEnd.x, bottomEnd.y, bottomEnd.z, endNormal.x,
                    endNormal.y, endNormal.z, tangent.x, tangent.y, tangent.z, endBinormal.x, endBinormal.y,
                    endBinormal.z, u, 0.0F), corners[2], corners[1], corners[0]);
            bounds.ext(bottomStart.x, bottomStart.y, bottomStart.z);
            bounds.ext(topStart.x, topStart.y, topStart.z);
            bounds.ext(topEnd.x, topEnd.y, topEnd.z);
            bounds.ext(bottomEnd.x, bottomEnd.y, bottomEnd.z);
            s = next;
        }
        Attribute[] materialAttributes = new Attribute[1];
        long diffuse = ColorAttribute.Diffuse;
        // The tint is opaque red (1, 0, 0, 1) under the diffuse colour type.
        materialAttributes[0] = new TintAttribute(diffuse, 1.0F, 0.0F, 0.0F, 1.0F);
        String materialId = this.materialId;
        Material material = new Material(materialId, materialAttributes);
        // The mesh part is ended here and added as the model's only part, again drawn as
        // triangles.
        modelBuilder.part("Extrusion", meshBuilder.end(), 4, material);
        Model model = modelBuilder.end();
        ModelHolder holder = new ModelHolder(model, node, false);
        ((ModelRegistry) manager.getComponent(ComponentKeys.MODEL_REGISTRY)).register(node, holder);
        return node;
    }
}
