package ui.widgets;

import functions.Callback2;
import ui.UiNode;
import drawing.DrawContext;

/**
 * Callback that hands a node and the draw context to one of two handlers,
 * selected by kind
 */
public final class DrawDispatcher implements Callback2<UiNode> {
  public final int kind;
  public final DrawContext context;

  public DrawDispatcher(final DrawContext config, final int kind) {
    this.kind = kind;
    context = config;
  }

  @Override
  public final void call(final UiNode value) {
    // Only kind 0 selects drawNode; every other value, including negatives, falls through to
    // UiNodeDrawer.
    switch (kind) {
      case 0 -> UiComposite2D.drawNode(context, value);
      default -> UiNodeDrawer.draw(context, value);
    }
  }
}
