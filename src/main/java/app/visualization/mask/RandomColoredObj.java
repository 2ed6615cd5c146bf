/*
 * Per-plane scene object holding a translucent, randomly colored handle model, a PhysicalBoxObj
 * shadow, and the plane's MaskInfo, which CropMaskRenderer fills in and updates.
 */
package app.visualization.mask;

import app.scene4.PhysicalBoxObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import components.SizedColorComponent;
import detection.MaskInfo;
import colors.Color4;
import math.Matrix42;
import model.BasicModel;

public final class RandomColoredObj extends ComposedObj {
  public final BasicModel handle;
  public PhysicalBoxObj shadow;
  public MaskInfo maskInfo;

  public RandomColoredObj() {
    super(null);
    // Each channel is 0.6 times Math.random plus 0.2, so it falls in [0.2, 0.8); a draw of 0.5
    // gives 0.5. Alpha is fixed at 0.7.
    float rand = 0.6F * (float)Math.random() + 0.2F;
    float gRand = 0.6F * (float)Math.random() + 0.2F;
    float bRand = 0.6F * (float)Math.random() + 0.2F;
    Color4 color = new Color4(rand, gRand, bRand, 0.7F);
    Matrix42 matrix = new Matrix42();
    SizedColorComponent cmp0 = new SizedColorComponent(1.0F, 1.0F, matrix, color);
    BasicModel model = new BasicModel(this);
    ComponentRegistry.addComponents(model, cmp0);
    this.handle = model;
    BasicModel basicModel = this.handle;
    // Both handle and shadow start hidden; maskInfo stays null until the first update.
    basicModel.hide();
    this.shadow = new PhysicalBoxObj(this);
    this.shadow.hide();
    this.maskInfo = null;
  }
}
