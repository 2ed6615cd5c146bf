/*
 * Ordered render passes for selection: writing the stencil, drawing colored borders, then the
 * overlay. Each constant forwards render to the effect it wraps, and SelectionRenderSystem.onStart
 * runs them in declaration order.
 */
package app.selection.render;

import border.ColoredBorderEffect;

import cameras.Renderable2;

import app.text.SelectionCommand;

public enum SelectionEffect implements RenderEffect {
  WRITE_STENCIL(new SelectionCommand(0x18)),
  RENDER_COLORED_BORDER(new ColoredBorderEffect()),
  OVERLAY(new StencilOutlineRenderer());

  private final RenderEffect effect;

  SelectionEffect(final RenderEffect userEffect) {
    effect = userEffect;
  }

  @Override
  public void render(final Renderable2 userRenderable, final SelectionRenderSystem sku) {
    effect.render(userRenderable, sku);
  }
}
