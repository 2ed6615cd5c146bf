/*
 * Lets the tween engine animate a scene part's opacity through a single ALPHA channel: getValues
 * reads the current opacity, and setValues hides the part at exactly zero, shows it again if it
 * was hidden, then applies the value.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import aurelienribon.tweenengine.TweenAccessor;
import app.visualization.objects.AbstractPartObj;

public class BasePointAccessor<PointClass extends AbstractPartObj> implements TweenAccessor<PointClass> {
  public static final int ALPHA = 0;

  @Override
  public int getValues(final AbstractPartObj target, final int tweenType, final float[] returnValues) {
    // Any tween type other than ALPHA writes nothing and reports zero values.
    int returnValue = 0;
    switch (tweenType) {
      case ALPHA:
        returnValues[0] = target.opacity;
        returnValue = 1;
        break;
    }
    return returnValue;
  }

  @Override
  public void setValues(final AbstractPartObj target, final int tweenType, final float[] newValues) {
    switch (tweenType) {
      case ALPHA:
        if (newValues[0] == 0f) {
          target.hide();
        } else {
          if (!target.getVisibility()) {
            target.show();
          }
        }
        target.setOpacity(newValues[0]);
        break;
    }
  }
}
