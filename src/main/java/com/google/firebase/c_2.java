/*
 * One class implements four callback interfaces, and a picks the branch each method runs: matches
 * for conditions, apply for transforms, combine for folds and invoke for a callback. No kind
 * appears in two methods' switches, so each kind answers in exactly one method, and calling any
 * other method throws IllegalStateException naming the kind. Most branches cast the argument and
 * forward to a static AccessorizedObj helper, so an argument of the wrong type throws
 * ClassCastException.
 */
package com.google.firebase;

import app.iterables.Condition;
import app.scene4.AccessorizedObj;
import app.tree.AccessoryNodeList;
import app.tree.NodePath;
import app.visualization.objects.ConfigPoint;
import collision2.BoxGroup;
import collision2.OrientedBox;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import functional.ComponentProvider;
import furniture.model.FurnitureConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import query.ExecutorsProvider;

/**
 * The app's small lambdas merged under one name; {@link #a} tells them apart. Each kind hands on to
 * the helper of its caller (mostly {@link AccessorizedObj}).
 */
public final class c_2 implements Condition, ComponentProvider, ExecutorsProvider, Function0<Unit> {
    public final int a;

    public c_2(final int a) {
        this.a = a;
    }

    @Override
    public boolean matches(final Object value) {
        switch (a) {
            case 19:
                return AccessorizedObj.isSubComponentNode((AccessoryNodeList) value);
            case 20:
                return AccessorizedObj.needsFootAdjustments((BasicObj) value);
            case 21:
                return AccessorizedObj.isNotSingleExclusiveZone((ConfigPoint) value);
            case 22:
                return AccessorizedObj.nodeModelIsSet((AccessoryNodeList) value);
            case 23:
                return AccessorizedObj.isShown((FurnitureConfig) value);
            case 24:
                return AccessorizedObj.isUnavailable((FurnitureConfig) value);
            case 25:
                return AccessorizedObj.nodeHasModel((AccessoryNodeList) value);
            case 28:
                return AccessorizedObj.nodeHasModelObject((AccessoryNodeList) value);
            default:
                throw new IllegalStateException("Unknown condition kind " + a);
        }
    }

    @Override
    public Object apply(final Object value) {
        switch (a) {
            case 10:
                return AccessorizedObj.collectObbShapes((NodePath) value);
            case 12:
                return AccessorizedObj.collectBoundingBox((NodePath) value);
            case 14:
                return AccessorizedObj.collectPhysicShapes((NodePath) value);
            case 17:
                return AccessorizedObj.getChildrenObjectBox((AccessoryNodeList) value);
            default:
                throw new IllegalStateException("Unknown transform kind " + a);
        }
    }

    @Override
    public Object combine(final Object accumulated, final Object element) {
        switch (a) {
            case 11:
            // Kinds 11 and 15 add the boxes of element into accumulated and return that same
            // object, so the fold changes its first group instead of building a new one.
            case 15:
                ((BoxGroup) accumulated).addAll((BoxGroup) element);
                return accumulated;
            // Kind 13 adds one box to the group through addUnique, and again changes and returns
            // accumulated itself.
            case 13:
                ((BoxGroup) accumulated).addUnique((OrientedBox) element);
                return accumulated;
            case 18:
                // Kind 18 returns the result of union rather than accumulated, so a fold using it
                // must carry the returned box forward.
                return ((OrientedBox) accumulated).union((OrientedBox) element);
            case 26:
                return AccessorizedObj.extendWithObjectBox((OrientedBox) accumulated, (AccessoryNodeList) element);
            case 29:
                return AccessorizedObj.extendWithWorldBox((OrientedBox) accumulated, (AccessoryNodeList) element);
            default:
                throw new IllegalStateException("Unknown fold kind " + a);
        }
    }

    /** Kind 6: nothing left to do once the bug report's restart has emptied the cache. */
    @Override
    public Unit invoke() {
        // Kind 6 is the only valid callback. It does nothing and returns Unit.
        if (a != 6) {
            throw new IllegalStateException("Unknown callback kind " + a);
        }
        return Unit.INSTANCE;
    }
}
