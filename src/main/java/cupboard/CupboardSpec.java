/*
 * Collects the dimensions and loaded assets that a Cupboard is built from. The constructor scans
 * the accessory's child asset requests, loads each recognised rail profile and lifts its points by
 * half their vertical extent. It then loads the door anchors from the secondary template and
 * creates the DoorLayout with an altitude measured down from the top. A static table shared by all
 * instances maps profile name fragments to 2D offsets, which offsetForModel returns negated.
 */
package cupboard;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.assets5.AssetPath;
import app.assets5.AssetRequest;
import app.cupboard.DoorLayout;
import app.cupboard.DoorType;
import anchors.AnchorList;
import doors.DoorBuilderParams;
import app.render3.MeshBounds;
import app.scene3.EditorSession;
import app.util.InnerArray;
import furniture.model.SizedModel;
import geometry.Point2D;
import vector.Vector32;

/**
 * Parameters to create a {@link Cupboard} instance.
 */
public final class CupboardSpec {

    /**
     * Material settings.
     */
    public final MaterialCatalog shapes = new MaterialCatalog();
    /**
     * Wardrobe total width.
     */
    public final float width;

    /**
     * Wardrobe total height.
     */
    public final float height;

    /**
     * Wardrobe total depth.
     */
    public final float depth;

    /**
     * How many doors does the wardrobe have.
     */
    public final int doorCount;

    /**
     * Position applied to the cupboard children.
     */
    public Vector32 origin = new Vector32(0f, 0f, 0f);
    /**
     * Layout of the doors.
     */
    public final DoorLayout doorLayout;
    /**
     * Door anchors loaded from the anchor file.
     */
    public final AnchorList doors;
    /**
     * Top rail profile points.
     */
    public InnerArray<Vector32> topRails;
    /**
     * Bottom rail profile points.
     */
    public InnerArray<Vector32> bottomRails;
    /**
     * Shared by every instance and replaced with the defaults when found null or empty during
     * construction; its keys are lowercase name fragments.
     */
    public static HashMap offsetTable = defaultOffsets();

    /**
     * Specification Constructor.
     *
     * @param accessory  file to analyse to build this specification.
     * @param size       width of the {@link Cupboard}.
     * @param shift      height of the {@link Cupboard}.
     * @param depth      depth of the {@link Cupboard}.
     * @param doorCount  how many doors
     * @param doorOffset passed to the {@link DoorLayout}.
     */
    public CupboardSpec(final SizedModel accessory, final float size, final float shift, final float depth, final int doorCount, final float doorOffset) {
        // Read before the scan but checked only after it, so rail profiles are loaded even when
        // the anchor file path turns out empty.
        final String doorAnchorsTable = accessory.secondaryTemplate.path;
        for (final AssetRequest r : (InnerArray<AssetRequest>) accessory.children2) {
            // Requests whose path defineType does not recognise are skipped without loading
            // anything.
            final DoorType t = DoorType.defineType(r.path);
            if (t != null) {
                final AssetPath i = new AssetPath(r.path, null, MeshBounds.class, false);
                final MeshBounds mo = (MeshBounds) EditorSession.getSettings().loadAsset(i);
                switch (t) {
                    case BOTTOM_RAIL: {
                        // Half the profile's y extent: an extent of 40 lifts every point by 20.
                        final float height = MeshBounds.computeBounds(mo.centered).y / 2;
                        final InnerArray<Vector32> c = new InnerArray<>();
                        for (final Vector32 position : mo.centered) {
                            final Vector32 newVector = new Vector32(position);
                            newVector.translate(0, height, 0);
                            c.add(newVector);
                        }
                        // A later bottom-rail request replaces an earlier one, since the field is
                        // reassigned on each match; the top rail behaves the same way.
                        this.bottomRails = c;

                        break;
                    }

                    case TOP_RAIL: {
                        final float height = MeshBounds.computeBounds(mo.centered).y / 2;
                        final InnerArray<Vector32> c = new InnerArray<>();
                        for (final Vector32 position : mo.centered) {
                            final Vector32 newVector = new Vector32(position);
                            newVector.shift(0, height, 0);
                            c.add(newVector);
                        }
                        this.topRails = c;

                        break;
                    }

                    default:
                        break;
                }
            }
        }
        if (doorAnchorsTable.isEmpty()) {
            throw new CupboardException("Cupboard anchor file empty or null");
        }

        // Restores the defaults if the shared table was cleared or set to null elsewhere.
        if (offsetTable == null || offsetTable.isEmpty()) {
            offsetTable = CupboardSpec.defaultOffsets();
        }

        this.width = size;
        this.height = shift;
        this.depth = depth;
        this.doorCount = doorCount;

        final AssetPath i = new AssetPath(doorAnchorsTable, null, DoorBuilderParams.class, false);
        this.doors = ((DoorBuilderParams) EditorSession.getSettings().loadAsset(i)).anchors;
        // The altitude is the height minus the bottom rail's y extent minus 10: height 2400 with a
        // rail 40 high gives 2350. bottomRails must have been set by the scan above.
        final float altitude = shift - MeshBounds.computeBounds(this.bottomRails).y - 10F;
        this.doorLayout = new DoorLayout(
                accessory,
                doorOffset,
                altitude,
                shapes
        );
    }

    /**
     * Looks up the offset of a profile model by its file name.
     *
     * @param modelName the model name
     *
     * @return the negated offset of the first matching key, or zero when none matches
     */
    public static Vector32 offsetForModel(final String modelName) {
        // Only the text from the last dot onward is dropped, and only when that dot is not the
        // first character: p_opm_alu_eden.g3dj becomes p_opm_alu_eden, while a name starting with
        // its only dot stays whole.
        String temp = modelName;
        final int dotPos = modelName.lastIndexOf(".");
        if (dotPos > 0) {
            temp = modelName.substring(0, dotPos);
        }
        for (final Map.Entry pair : (Set<Map.Entry>) offsetTable.entrySet()) {
            // Matching is a lowercase substring test, so P_OPM_ALU_EDEN_V2 matches p_opm_alu_eden
            // and yields (-3, 9, 0). When several keys match, the result depends on HashMap
            // iteration order.
            if (temp.toLowerCase().contains((CharSequence) pair.getKey())) {
                return new Vector32(-((Point2D) pair.getValue()).x, -((Point2D) pair.getValue()).y, 0);
            }
        }
        // Names that match no key fall back to a zero offset rather than failing.
        return new Vector32(0, 0, 0);
    }

    /**
     * Builds a new table on each call, so resetting offsetTable never shares entries with an
     * earlier table.
     */
    public static HashMap defaultOffsets() {
        final HashMap offsetTable = new HashMap<>();
        offsetTable.put("p_opm_aci_p7000_v01", new Point2D(0F, -13F));
        offsetTable.put("p_opm_aci_p2000", new Point2D(0F, -10F));
        offsetTable.put("p_opm_aci_p8000", new Point2D(-5F, -9F));
        offsetTable.put("p_opm_aci_railbas_v02", new Point2D(0F, 0F));
        offsetTable.put("p_opm_aci_railhaut", new Point2D(0F, 0F));
        offsetTable.put("p_opm_aci_traverse10mm_v01", new Point2D(0F, -5F));
        offsetTable.put("p_opm_aci_h_pvc", new Point2D(0F, 0F));
        offsetTable.put("p_opm_alu_h_v01", new Point2D(0F, 0F));
        offsetTable.put("p_opm_alu_bahia", new Point2D(1F, -5F));
        offsetTable.put("p_opm_alu_eden", new Point2D(3F, -9F));
        offsetTable.put("p_opm_alu_montant_shaker", new Point2D(-1F, 13F));
        offsetTable.put("p_opm_alu_profil_fin", new Point2D(-8F, -12F));
        offsetTable.put("p_opm_alu_railbas_v01l1530", new Point2D(0F, 0F));
        offsetTable.put("p_opm_alu_railhaut", new Point2D(0F, 0F));
        offsetTable.put("p_opm_alu_rio_v01", new Point2D(1F, 0F));
        offsetTable.put("p_opm_alu_s13000_v01", new Point2D(-4F, 3F));
        offsetTable.put("p_opm_alu_s9000_v01", new Point2D(-5F, 8F));
        offsetTable.put("p_opm_alu_sileo", new Point2D(1F, -5F));
        offsetTable.put("p_opm_alu_smart_v01", new Point2D(-4F, -1F));
        offsetTable.put("p_opm_alu_traverse10mm_v01", new Point2D(0F, -6F));
        return offsetTable;
    }

}
