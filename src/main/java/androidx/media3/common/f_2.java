/*
 * Dispatches every interface method on the one field a; a number means something different in each
 * method, so kind 3 reports an error in onError but merges box groups in combine. A kind a method
 * does not know throws IllegalStateException, and each value is cast to the type its branch
 * expects. The transforms read models and boxes from objects or nodes, and the folds merge those
 * boxes.
 */
package androidx.media3.common;

import app.command.ErrorListener;
import app.core.ServiceLocator;
import app.diagnostics.ErrorReport2;
import app.iterables.Condition;
import app.scene4.AccessorizedObj;
import app.tree.AccessoryNodeList;
import collision2.BoxGroup;
import collision2.OrientedBox;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import functional.ComponentProvider;
import app.util.DataRecord;
import app.visualization.rendering.AbstractDimension;
import query.ExecutorsProvider;

/**
 * The app's small callbacks merged under one name; {@link #a} tells them apart. Kinds 3 and 4
 * report a failed capture display or mask load as an internal error, 5 a failed multi-selection
 * display switch. As conditions, transforms and
 * folds they hand on to the helpers of {@link AccessorizedObj}. 22-24 are text styles' label
 * looks (light, gray, plain).
 */
public final class f_2 implements app.render4.TextShadow, ErrorListener, Condition, ComponentProvider, ExecutorsProvider {
    /**
     * Set once; each method's switch decides what it means.
     */
    public final int a;

    public f_2(final int a) {
        this.a = a;
    }

    @Override
    public void onError(final Exception exc) {
        switch (a) {
            // Kind 0: a failed opacity change of a configuration's instance; 1 a failed texture
            // rotation.
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
                // All five error kinds take the same path: the exception is wrapped as an internal
                // error and that error is handed to the app's reporter.
                ServiceLocator.getAppImplementation().report(ErrorReport2.internalError(exc).error);
                break;
            default:
                throw new IllegalStateException("Unknown callback kind " + a);
        }
    }

    @Override
    public boolean matches(final Object value) {
        switch (a) {
            case 1:
            case 5:
                // Kinds 1 and 5 test the same thing; 8 and 13 take any BasicObj rather than an
                // AccessorizedObj.
                return AccessorizedObj.hasModel((AccessorizedObj) value);
            case 8:
                return AccessorizedObj.isConfigPoint((BasicObj) value);
            case 10:
                return AccessorizedObj.hasModelObject((AccessorizedObj) value);
            case 13:
                return AccessorizedObj.isShadable((BasicObj) value);
            // 27 and 28: a dimension's node boxes that are valid, its nodes with a model.
            case 27:
                return AbstractDimension.callHasValidBox((DataRecord) value);
            case 28:
                return AbstractDimension.callHasModel((AccessoryNodeList) value);
            default:
                throw new IllegalStateException("Unknown condition kind " + a);
        }
    }

    @Override
    public Object apply(final Object value) {
        switch (a) {
            case 0:
            case 4:
            case 9:
                // Kinds 0, 4 and 9 read the node list's model field directly, calling no helper.
                return ((AccessoryNodeList) value).model;
            case 2:
            case 11:
                return AccessorizedObj.getModelObbShape((AccessorizedObj) value);
            case 6:
                return AccessorizedObj.getModelWorldBox((AccessorizedObj) value);
            case 14:
                return ((BasicObj) value).getObjectBoundingBox();
            case 29:
                return AbstractDimension.callWorldBoxOf((AccessoryNodeList) value);
            default:
                throw new IllegalStateException("Unknown transform kind " + a);
        }
    }

    @Override
    public Object combine(final Object accumulated, final Object element) {
        switch (a) {
            case 3:
            case 12:
                ((BoxGroup) accumulated).addAll((BoxGroup) element);
                // Adds the element's boxes into the accumulated group and returns that same group,
                // so the fold's first group is changed in place.
                return accumulated;
            case 7:
            case 15:
                // Unlike 3 and 12, the accumulator is replaced by whatever union returns.
                return ((OrientedBox) accumulated).union((OrientedBox) element);
            default:
                throw new IllegalStateException("Unknown fold kind " + a);
        }
    }
}
