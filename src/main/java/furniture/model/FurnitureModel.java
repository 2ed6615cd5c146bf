/*
 * Holds the data needed to load and show one 3D model: its two asset templates, scene ids, display
 * flags and options, most of them with defaults in the field initializers. The twelve-argument
 * constructor fills in the ids, size and several flags. The four-argument one sets only the
 * templates, type and label, so everything else keeps its default, such as ids of -1 and isPrimary
 * true. In both, definitionId comes from the secondary template's key.
 */
package furniture.model;

import app.assets5.AssetPath;
import app.assets5.AssetRequest;
import app.assets5.PayloadTask;
import app.util.InnerArray;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import vector.Vector32;
import java.util.HashMap;
import physics.PhysicMode;
import scene.animation.PoiDisplayOptions;
import scene.animation.ToolbarMode;
import scene.animation.ToolbarType;

/**
 * Describes a 3D model to load along with its meta-informations.
 */
public class FurnitureModel {
    public String name;
    public AssetRequest primaryTemplate;
    public final AssetRequest secondaryTemplate;
    /** Key of the anchor file (the secondary template) whose definition the model is built from. */
    public final String definitionId;
    public final Model3D.Type type;
    public final String label;
    public boolean hasSizeData;
    public float sizeFactor;
    public InnerArray children;
    /**
     * The map reference is fixed for each instance, but its entries, like those of subModels, can
     * change freely.
     */
    public final HashMap attributes = new HashMap<>();
    public final InnerArray subModels = new InnerArray();
    /**
     * Ids start at -1. Neither constructor sets parentId, and the four-argument one leaves all
     * three ids at -1.
     */
    public long sourceId = -1;
    public long targetId = -1;
    public long parentId = -1;
    public boolean isPrimary = true;
    public boolean isHidden;
    public Model3D.Orientation orientation = Model3D.Orientation.floor;
    public int layer = 7;
    public PhysicMode physicsType = PhysicMode.NO_PHYSIC;
    /**
     * Built with the two-argument PoiDisplayOptions constructor, so isPoiOnly and restricted are
     * false by default.
     */
    public PoiDisplayOptions toolbarOptions = new PoiDisplayOptions(ToolbarMode.NO_UI, ToolbarType.NO_TOOLBAR);
    public boolean isVisibleInUi = true;
    public boolean isMirrored;
    public boolean isEditable;
    public boolean isFixed;
    public boolean isSelected;
    public boolean isLocked;
    public boolean isVisibleOnTop;
    public boolean isLit;
    public boolean hasShadow;
    public Vector32 minPosition;
    public Vector32 maxPosition;
    public boolean isReversed;
    public boolean isMarked;
    public boolean isSmall;
    public boolean isCustom;
    public Model3D.MarkerCenter markerCenter;
    public Model3D.AxisPosition xAxisPosition;
    public Model3D.AxisPosition yAxisPosition;
    public Model3D.AxisPosition zAxisPosition;
    public Placement placement;
    public ProductType productType = ProductType.DEFAULT;
    public boolean isLongPressConfigurationEnabled;
    public boolean isConfiguratorBannerVisible;

    public boolean isDirty = false;

    public FurnitureModel(
        final AssetRequest primary,
        final AssetRequest secondary,
        final Model3D.Type type,
        final String ruid,
        final long sourceId,
        final long targetId,
        final boolean hasSize,
        final float size,
        final boolean isPrimary,
        final boolean isMirrored,
        final boolean isFixed,
        final String label
    ) {
        DalviRen dalviRen = DalviRen.DEFAULT;
        this.primaryTemplate = primary;
        this.secondaryTemplate = secondary;
        // A null secondary template gives a null definitionId instead of throwing a
        // NullPointerException.
        this.definitionId = secondary != null ? secondary.key : null;
        this.type = type;
        this.name = ruid;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.hasSizeData = hasSize;
        this.sizeFactor = size;
        this.isPrimary = isPrimary;
        this.isMirrored = isMirrored;
        this.isFixed = isFixed;
        this.label = label;
    }

    /**
     * PayloadTask and AssetPath are stored in AssetRequest fields, so they must be assignable to
     * AssetRequest; the explicit super() only runs Object's constructor.
     */
    public FurnitureModel(PayloadTask primary, AssetPath secondary, Model3D.Type type, String label) {
        super();
        DalviRen dalviRen = DalviRen.DEFAULT;
        this.primaryTemplate = primary;
        this.secondaryTemplate = secondary;
        this.definitionId = secondary != null ? secondary.key : null;
        this.type = type;
        this.label = label;
    }
}
