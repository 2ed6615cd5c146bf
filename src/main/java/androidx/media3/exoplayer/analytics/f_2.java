/*
 * A Condition with a single kind: for 2, matches asks AccessorizedObj.isFarEnough with position c,
 * distance b and the config point; every other kind throws IllegalStateException.
 */
package androidx.media3.exoplayer.analytics;

import app.iterables.Condition;
import app.scene4.AccessorizedObj;
import app.visualization.objects.ConfigPoint;
import vector.Vector32;

/**
 * The app's small distance tests merged under one name: {@link #b} is the distance and {@link #c}
 * the position they use, {@link #a} tells them apart.
 */
public final class f_2 implements Condition {
    public final float b;
    public final int a;
    public final Vector32 c;

    public f_2(final float b, final int a, final Vector32 c) {
        this.b = b;
        this.a = a;
        this.c = c;
    }

    @Override
    public boolean matches(final Object value) {
        switch (a) {
            case 2:
                // value must be a ConfigPoint, or the cast throws ClassCastException.
                return AccessorizedObj.isFarEnough(c, b, (ConfigPoint) value);
            default:
                throw new IllegalStateException("Unknown condition kind " + a);
        }
    }
}
