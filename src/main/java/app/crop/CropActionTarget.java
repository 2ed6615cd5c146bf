/*
 * Holds a uCrop activity and an integer index, both final and set once in the constructor, as an
 * ActionTarget that is also ActivityBound.
 */
package app.crop;

import actions.ActionTarget;

import activity.ActivityBound;

import com.yalantis.ucrop.UCropActivity;

public final class CropActionTarget implements ActionTarget, ActivityBound {
    public final int                index;
    public final UCropActivity activity;

    public CropActionTarget (
            final UCropActivity      activity,
            final int index) {
        this.index = index;
        this.activity = activity;
    }
}
