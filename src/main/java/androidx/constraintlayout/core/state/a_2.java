/*
 * A Condition keyed by a fixed string. matches casts the tested value to the type its kind expects
 * and compares it with b, either directly or through a helper. Kinds 3 and 12 compare with equals,
 * and the rest delegate to AccessorizedObj, ConfigPoint or IntersectionComponent. Kinds 8 to 11
 * and any unlisted number throw IllegalStateException.
 */
package androidx.constraintlayout.core.state;

import anchors.Anchor2;
import app.iterables.Condition;
import app.scene4.AccessorizedObj;
import app.visualization.objects.ConfigPoint;
import app.intersection.IntersectionComponent;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import furniture.model.AnchorDefinition;
import furniture.model.FurnitureConfig;
import scene.SceneNode;
import app.scene6.MaterialWrapper;

/**
 * The app's small name tests merged under one name: {@link #b} is the name they compare with,
 * {@link #a} tells them apart.
 */
public final class a_2 implements Condition {
    public final String b;
    public final int a;

    public a_2(final String b, final int a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public boolean matches(final Object value) {
        switch (a) {
            case 1:
                return AccessorizedObj.hasConfigName(b, (FurnitureConfig) value);
            case 2:
                return AccessorizedObj.isPointForSingleZone(b, (BasicObj) value);
            case 3:
                // b is the receiver here, so a null value gives false rather than an exception.
                return b.equals(value);
            case 4:
                return ConfigPoint.hasId(b, (AnchorDefinition) value);
            case 5:
                // Argument order differs between kinds: the anchor comes first here and for kind
                // 14, and the name comes first in the others.
                return ConfigPoint.anchorIdMatches((Anchor2) value, b);
            case 6:
                return ConfigPoint.matchesId(b, (AnchorDefinition) value);
            case 7:
                return ConfigPoint.idContains(b, (AnchorDefinition) value);
            case 12:
                // A node drawn with the material of that id (ModelInstance2.findTexture).
                return ((SceneNode) value).getMaterial() != null
                        && b.equals(((MaterialWrapper) ((SceneNode) value).getMaterial()).material.id);
            case 13:
                return IntersectionComponent.hasMaterialId(b, (SceneNode) value);
            case 14:
                return AccessorizedObj.anchorHasName((Anchor2) value, b);
            default:
                throw new IllegalStateException("Unknown condition kind " + a);
        }
    }
}
