/*
 * Packs many one-line operations into one object, so a single class can serve as mapper, combiner
 * or predicate. The kind is fixed at construction and picks which branch of each method runs.
 * apply casts its argument and reads models, tools, targets, boxes or paths. combine merges
 * oriented boxes or gathers locked children. test checks presence, validity, editability, locks or
 * interaction modes. Each method has its own handled kinds plus a default branch, so a kind meant
 * for one method still yields the default result from the others.
 */
package app.visualization.rendering;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraAnimator;

import app.util.DataRecord;
import app.util.InnerArray;

import collision2.OrientedBox;

import functional.ComponentProvider;
import query.ExecutorsProvider;
import functional.Predicate2;

import app.tool.component.AbstractComponentTool;

import app.scene4.AccessorizedObj;

import scene.selection.InteractionMode;

import app.labels.LabelGroup;

import app.tree.AccessoryNodeList;
import app.tree.EditableNodeIterator;
import app.tree.LockedNodeIterator;
import app.tree.NodePath;

// Several small functions in one class; kind selects which one runs.
public final class SwitchFunctions implements ExecutorsProvider, ComponentProvider, Predicate2, Separation {
    /**
     * apply handles 1, 3, 5, 8, 9, 13, 15 and 16; combine handles 0, 7, 11 and 14; test handles 2,
     * 4, 6, 10, 12, 17, 21, 23, 24, 25, 26 and 28. For example, kind 22 matches none of these, so
     * apply runs ExistsCheck.lookup, combine collects locked children and test checks the
     * interaction mode.
     */
    public final int kind;

    public SwitchFunctions(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
        case 1:
            return AbstractDimension.callModelOf((AccessoryNodeList) arg);
        case 3:
            return AbstractDimension.callToolOf((SimpleObj) arg);
        case 5:
            return ((AbstractComponentTool) arg).createTarget();
        case 8:
            // Reads the model field directly, while kinds 1 and 16 go through AbstractDimension
            // helpers.
            return ((AccessoryNodeList) arg).model;
        case 9:
            return AbstractDimension.callWorldBoxOfRoot((AccessorizedObj) arg);
        case 13:
            return AbstractDimension.callBoxOf((DataRecord) arg);
        case 15:
            return AbstractDimension.callPathOf((DataRecord) arg);
        case 16:
            return AbstractDimension.callNodeModel((AccessoryNodeList) arg);
        }
        // Default for every kind not listed above, such as 0 or 22; the argument must then be a
        // NodePath.
        return ExistsCheck.lookup((NodePath) arg);
    }

    @Override
    public final Object combine(Object arg1, Object arg2) {
        switch (kind) {
        case 0:
            // Kinds 0, 7, 11 and 14 behave the same way: union is called on the first box with the
            // second, and the first box object itself is returned rather than a new one.
            OrientedBox orientedBox1 = (OrientedBox) arg1;
            orientedBox1.union((OrientedBox) arg2);
            return orientedBox1;
        case 7:
            OrientedBox orientedBox2 = (OrientedBox) arg1;
            orientedBox2.union((OrientedBox) arg2);
            return orientedBox2;
        case 11:
            OrientedBox orientedBox3 = (OrientedBox) arg1;
            orientedBox3.union((OrientedBox) arg2);
            return orientedBox3;
        case 14:
            OrientedBox orientedBox4 = (OrientedBox) arg1;
            orientedBox4.union((OrientedBox) arg2);
            return orientedBox4;
        }
        // Default for all other kinds: arg1 must be the InnerArray and arg2 the node list, and
        // LockedNodeIterator's result is returned as is.
        return LockedNodeIterator.collectLockedChildrenInto((InnerArray) arg1, (AccessoryNodeList) arg2);
    }

    @Override
    public final boolean test(Object arg) {
        switch (kind) {
        case 2:
            return AbstractDimension.callIsPresent((SimpleObj) arg);
        case 4:
            return AbstractDimension.callIsToolValid((AbstractComponentTool) arg);
        case 6:
            // Kinds 6 and 10 run the same check.
            return ((OrientedBox) arg).isValid();
        case 10:
            return ((OrientedBox) arg).isValid();
        case 12:
            return AbstractDimension.callHasParentBox((DataRecord) arg);
        case 17:
            return AbstractDimension.callHasSolidWorldBox((SimpleObj) arg);
        case 21:
            // Negates hasNoExternalModel, so this returns true exactly when that helper returns
            // false.
            return !ModularDimension.hasNoExternalModel((BasicObj) arg);
        case 23:
            return ExistsCheck.exists((DataRecord) arg);
        case 24:
            return LabelGroup.isSimpleObject((BasicObj) arg);
        case 25:
            return AccessoryNodeList.isNonNull((AccessoryNodeList) arg);
        case 26:
            return EditableNodeIterator.isEditable((AccessoryNodeList) arg);
        case 28:
            return LockedNodeIterator.isLocked((AccessoryNodeList) arg);
        }
        // Default for every kind not listed, including all of apply's and combine's kinds; the
        // argument must then be an InteractionMode.
        return CameraAnimator.isNonBlocking((InteractionMode) arg);
    }
}
