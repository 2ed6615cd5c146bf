/*
 * matches checks whether the tested object carries id b; kinds 2, 4 and 5 test a BasicObj, kind 3
 * an AccessoryNodeList, and any other kind throws IllegalStateException.
 */
package androidx.media3.common;

import app.iterables.Condition;
import app.scene4.AccessorizedObj;
import app.tree.AccessoryNodeList;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;

/**
 * The app's small id tests merged under one name: {@link #b} is the id they compare with,
 * {@link #a} tells them apart.
 */
public final class x_2 implements Condition {
    public final long b;
    public final int a;

    public x_2(final long b, final int a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public boolean matches(final Object value) {
        switch (a) {
            case 2:
            case 4:
            case 5:
                // The three kinds are identical here; each casts value to BasicObj, so another
                // type throws ClassCastException.
                return AccessorizedObj.isObjWithId(b, (BasicObj) value);
            case 3:
                return AccessorizedObj.nodeHasId(b, (AccessoryNodeList) value);
            default:
                throw new IllegalStateException("Unknown condition kind " + a);
        }
    }
}
