/*
 * Describes a door's geometry. The sized-model constructor loads the model's mesh bounds and
 * shifts their centered vertices by the model's spec offset to form the shape. It then reads the
 * traverse and horizontal anchor meshes from the child asset requests and derives the usable width
 * from the shape's bounds. The no-argument constructor leaves the vectors at zero, width at 0, the
 * shape and anchor arrays null and the traverse map empty.
 */
package app.cupboard;

import app.assets5.AssetPath;
import app.assets5.AssetRequest;
import vector.Vector32;
import app.render3.MeshBounds;
import app.scene3.EditorSession;
import app.util.InnerArray;
import cupboard.CupboardSpec;
import cupboard.MaterialCatalog;
import furniture.model.SizedModel;

import java.util.Iterator;
import java.util.TreeMap;

public final class DoorLayout {
    public InnerArray horizontalAnchors;
    public InnerArray shape;
    public final Vector32 size = new Vector32(0.0f, 0.0f, 0.0f);
    public final Vector32 origin = new Vector32(0.0f, 0.0f, 0.0f);
    public final TreeMap traverseByPosition;
    public float width;

    public DoorLayout(SizedModel sizedModel, float sizeX, float sizeY, MaterialCatalog materialCatalog) {
        this.traverseByPosition = new TreeMap(new androidx.media3.datasource.cache.c_2(7));
        this.origin.set(CupboardSpec.offsetForModel(sizedModel.label));
        this.size.set(sizeX, sizeY, 10.0f);
        MeshBounds meshBounds = (MeshBounds) EditorSession.getSettings().loadAsset(new AssetPath(sizedModel.primaryTemplate.path, null, MeshBounds.class, false));
        this.shape = MeshBounds.translateVertices(meshBounds.centered, this.origin);
        readAnchors(sizedModel.children2);
        // Writes the mesh name back into the caller's catalog as a side effect of building the
        // layout.
        materialCatalog.label = meshBounds.name;
        // Subtracts twice the gap between half the shape's bounds y and origin.y: sizeX 100,
        // bounds y 20 and origin.y 4 give 100 - 2 * (10 - 4) = 88.
        this.width = this.size.x - ((MeshBounds.computeBounds(this.shape).y / 2.0f) - this.origin.y) * 2.0f;
    }

    public DoorLayout() {
        this.traverseByPosition = new TreeMap(new androidx.media3.datasource.cache.c_2(8));
    }

    public final void readAnchors(InnerArray innerArray) {
        innerArray.getClass();
        Iterator iterator = innerArray.iterator();
        // The traverse map is only reset once, before the first traverse anchor is stored.
        boolean firstTraverse = true;
        while (iterator.hasNext()) {
            AssetRequest request = (AssetRequest) iterator.next();
            DoorType defineType = DoorType.defineType(request.path);
            if (defineType != null) {
                String str = request.path;
                // 46 is the '.' character: "rail_a.g3d" becomes "rail_a" for the offset lookup,
                // while a path with no dot, or with a dot at index 0, is used whole.
                int indexOf = str.indexOf(46);
                if (indexOf > 0) {
                    str = str.substring(0, indexOf);
                }
                MeshBounds anchorBounds = (MeshBounds) EditorSession.getSettings().loadAsset(request);
                InnerArray translateVertices = MeshBounds.translateVertices(anchorBounds.centered, CupboardSpec.offsetForModel(str));
                switch (defineType) {
                    case DOOR_TRAVERSE:
                        if (firstTraverse) {
                            this.traverseByPosition.clear();
                            firstTraverse = false;
                        }
                        // Keyed by the anchor model's path, so two traverse anchors from the same
                        // model keep only the last. Entries accumulate within one call, and a call
                        // with no traverse anchors leaves the previous map in place.
                        this.traverseByPosition.put(anchorBounds.model.path, translateVertices);
                        break;
                    case DOOR_HORIZONTAL:
                        // When several horizontal anchors are listed, the last one wins.
                        this.horizontalAnchors = translateVertices;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
