/*
 * Selection groups, each with its own stencil bit, color and scale; SelectionRenderSystem keeps
 * selected and unselected state sets per group and sets their stencil tests from getStencilKey.
 */
package app.selection.render;

import colors.Color4;
import colors.Colors;

import renderer.RendererSetupException;
import renderer.SceneRenderer;

public enum SelectionGroup {
  SELECTION_GROUP_1(Colors.defaultPalette.defaultColor(), 2.0F),
  SELECTION_GROUP_2(Colors.defaultPalette.defaultColor(), 2.0F);

  private final int stencilKey;
  private final Color4 color;
  private float scale;

  private SelectionGroup(Color4 color, float scale) {
    // each group claims the next free stencil bit
    if (SceneRenderer.setupPhase > 8) {
      throw new RendererSetupException();
    }

    SceneRenderer.setupPhase++;
    // The shared counter goes up before the shift: if it starts at 0, the first group gets key 1
    // (1 << 0) and the second gets 2 (1 << 1). Construction throws when the counter is already
    // above 8.
    this.stencilKey = 1 << SceneRenderer.setupPhase - 1;
    this.color = new Color4();
    this.color.set(color);
    this.scale = scale;
  }

  public Color4 getColor() {
    return this.color;
  }

  public float getScale() {
    return this.scale;
  }

  public int getStencilKey() {
    return this.stencilKey;
  }

  public void setColor(Color4 color) {
    this.color.set(color);
  }

  public void setScale(float scale) {
    this.scale = scale;
  }
}
