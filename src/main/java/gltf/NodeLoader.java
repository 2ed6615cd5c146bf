/*
 * Parses a node tree from JSON objects that carry their own id, transform, parts and nested
 * children, recursing through parseNode. Node transforms must have exact sizes or loading stops
 * with a LoaderException. Bone transforms of each part are folded into matrices keyed by bone node
 * id. The quaternion field is scratch state shared by every call.
 */
package gltf;

import java.util.HashMap;
import java.util.Iterator;

import app.gltf.MaterialParser;
import app.inner.InnerNode;
import app.inner.InnerNodePart;
import app.text.Strings2;
import errors.LoaderException;
import json.JsonArray;
import json.JsonObject;
import json.JsonValue;
import app.material.MaterialContext;
import math.Matrix42;
import quaternion.Quaternion2;
import vector.Vector32;

public final class NodeLoader extends AbstractLoader {
    /**
     * Reused for every bone rotation, so its contents last only until the next bone is read.
     */
    public final Quaternion2 quaternion = new Quaternion2();

    public NodeLoader(MaterialParser parser, MaterialContext context, JsonObject object) {
        super(parser, context, object);
    }

    /**
     * Returns a node with its id, optional translation, rotation and scale, its parts and its
     * children; absent transform keys leave the node's defaults. A missing id throws before
     * anything else is read.
     */
    public InnerNode parseNode(JsonObject json) {
        InnerNode node = new InnerNode();
        String nodeId = json.getString("id", null);
        if (nodeId == null) {
            throw new LoaderException((Class<?>) NodeLoader.class, "Node id missing.");
        }
        node.id = nodeId;
        JsonValue translation = json.get("translation");
        if (translation != null) {
            if (translation.asArray().size() != 3) {
                throw new LoaderException((Class<?>) NodeLoader.class, nodeId + " Node's translation transformation size is different of 3.");
            }
            Vector32 translationTransform = parseVector3("translation", translation.asArray());
            node.translation.set(translationTransform);
        }
        JsonValue rotation = json.get("rotation");
        // Rotation must have exactly four values, read with Strings2.heightAt at positions 0 to 3
        // and set in x, y, z, w order.
        if (rotation != null) {
            if (rotation.asArray().size() != 4) {
                throw new LoaderException((Class<?>) NodeLoader.class, nodeId + " Node's rotation quaternion parameters size is different of 4.");
            }
            float rx = Strings2.heightAt(rotation, 0);
            float ry = Strings2.heightAt(rotation, 1);
            float rz = Strings2.heightAt(rotation, 2);
            float rw = Strings2.heightAt(rotation, 3);
            node.rotation.set(rx, ry, rz, rw);
        }
        JsonValue scale = json.get("scale");
        if (scale != null) {
            if (scale.asArray().size() != 3) {
                throw new LoaderException((Class<?>) NodeLoader.class, nodeId + " Node's scale transformation size is different of 3.");
            }
            Vector32 scaleTransform = parseVector3("scale", scale.asArray());
            node.scale.set(scaleTransform);
        }
        json.getString("mesh", null);
        // Each part must name both meshpartid and materialid, which are stored on the node part as
        // meshId and materialId. Parts keep their array order.
        JsonValue parts = json.get("parts");
        if (parts != null) {
            Iterator it = parts.asArray().iterator();
            while (it.hasNext()) {
                JsonValue node_part = (JsonValue) it.next();
                JsonObject part = node_part.asObject();
                InnerNodePart innerNodePart = new InnerNodePart();
                String meshPartId = part.getString("meshpartid", null);
                String materialId = part.getString("materialid", null);
                if (meshPartId == null || materialId == null) {
                    throw new LoaderException((Class<?>) NodeLoader.class, nodeId + " Node's part is missing meshPartId or materialId.");
                }
                innerNodePart.materialId = materialId;
                innerNodePart.meshId = meshPartId;
                JsonValue bones = part.get("bones");
                if (bones != null) {
                    // Bones map a node id to a matrix; a repeated node id replaces the earlier
                    // entry.
                    innerNodePart.bones = new HashMap<>(bones.asArray().size());
                    Iterator it2 = bones.asArray().iterator();
                    while (it2.hasNext()) {
                        JsonValue bone = (JsonValue) it2.next();
                        String boneNodeId = bone.asObject().getString("node", null);
                        if (boneNodeId == null) {
                            throw new LoaderException((Class<?>) NodeLoader.class, nodeId + "Node's bone ID is missing.");
                        }
                        // The bone matrix is built by translate, then by multiplying in a
                        // rotation-only matrix, then by scale, in that order. A component below
                        // its minimum size is skipped silently rather than rejected. However, a
                        // translation or scale with more than three values still throws in
                        // parseVector3.
                        Matrix42 boneTransformation = new Matrix42();
                        JsonValue boneTranslation = bone.asObject().get("translation");
                        if (boneTranslation != null && boneTranslation.asArray().size() >= 3) {
                            Vector32 boneTranslationTransform = parseVector3("translation", boneTranslation.asArray());
                            boneTransformation.translate(boneTranslationTransform.x, boneTranslationTransform.y, boneTranslationTransform.z);
                        }
                        JsonValue boneRotation = bone.asObject().get("rotation");
                        if (boneRotation != null && boneRotation.asArray().size() >= 4) {
                            float brx = Strings2.heightAt(boneRotation, 0);
                            float bry = Strings2.heightAt(boneRotation, 1);
                            float brz = Strings2.heightAt(boneRotation, 2);
                            float brw = Strings2.heightAt(boneRotation, 3);
                            Quaternion2 boneRotationTransform = this.quaternion;
                            boneRotationTransform.set(brx, bry, brz, brw);
                            // Matrix42.scratch is shared. It is filled with zero translation and
                            // the bone's rotation, and a new Matrix42 built from it is what gets
                            // multiplied in.
                            Matrix42 rot = Matrix42.scratch;
                            rot.setTrs(0.0f, 0.0f, 0.0f, boneRotationTransform.x, boneRotationTransform.y, boneRotationTransform.z, boneRotationTransform.w);
                            boneTransformation.multiply(new Matrix42(rot));
                        }
                        JsonValue boneScale = bone.asObject().get("scale");
                        if (boneScale != null && boneScale.asArray().size() >= 3) {
                            Vector32 boneScaleTransform = parseVector3("scale", boneScale.asArray());
                            boneTransformation.scale(boneScaleTransform.x, boneScaleTransform.y, boneScaleTransform.z);
                        }
                        innerNodePart.bones.put(boneNodeId, boneTransformation);
                    }
                }
                node.nodeParts.add(innerNodePart);
            }
        }
        // Children are full node objects, not indexes, parsed recursively depth first in array
        // order.
        JsonValue children = json.get("children");
        if (children != null) {
            Iterator it3 = children.asArray().iterator();
            while (it3.hasNext()) {
                JsonValue childrenJson = (JsonValue) it3.next();
                InnerNode child = parseNode(childrenJson.asObject());
                node.children.add(child);
            }
        }
        return node;
    }

    /**
     * Reads exactly three floats; any other size throws, naming the attribute in the message. Node
     * translation and scale check for size 3 before calling, so this check matters for bone
     * entries.
     */
    public static Vector32 parseVector3(String attr, JsonArray array) {
        if (array.size() != 3) {
            throw new LoaderException((Class<?>) MaterialParser.class, attr + " Vector size is different of 3");
        }
        return new Vector32(array.get(0).asFloat(), array.get(1).asFloat(), array.get(2).asFloat());
    }
}
