/*
 * Adapts a UiNode tree into a RenderableComponent. Position changes are forwarded to the root
 * node, drawing is delegated to it, and hit tests scan the nodes of the tree in iteration order.
 * The static drawNode is what DrawDispatcher calls for kind 0; it passes the DrawContext to the
 * node's handleInput.
 */
package ui.widgets;

import app.editor.components.HitResult2;
import app.editor.components.RenderableComponent;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import geometry.Point2D;
import ui.UiNode;
import view.Renderer;
import drawing.DrawContext;

public final class UiComposite2D extends RenderableComponent {
  public static final long typeId;
  static { typeId = register("UI2D", new UiNodeDrawer()); }
  public final ComponentContainer2 componentManager;
  public UiNode rootComponent;


  public UiComposite2D(final ComponentContainer2 componentManager, final UiNode root) {
    rootComponent = root;
    this.componentManager = componentManager;
    final var position = rootComponent.position;
    // This call has to come after rootComponent is assigned, because the overridden setPosition
    // forwards the position to it. The root's own position becomes the component position.
    this.setPosition(position.x, position.y);
  }

  public static boolean isHit(final float x, final float y, final UiNode currentComponent) {
    return hitComponent(x, y, currentComponent);
  }

  private static boolean hitComponent(final float x, final float y, final UiNode component) {
    return component.hit(x, y);
  }

  public static void drawNode(final DrawContext config, final UiNode value) {
    renderComponent(config, value);
  }

  private static void renderComponent(final DrawContext config, final UiNode component) {
    component.handleInput(config);
  }

  public static long getTypeId4() {
    return typeId;
  }

  @Override
  public final Point2D getBounds() {
    // Returns the root node's size object itself, not a new Point2D.
    return rootComponent.size;
  }

  @Override
  public final HitResult2 findAt(float x, float y) {
    UiNode currentComponent = null;
    // The first node that reports a hit wins, so where nodes overlap, iteration order decides
    // which one is returned.
    for (UiNode next : rootComponent) {
      if (isHit(x, y, next)) {
        currentComponent = next;
        break;
      }
    }
    if (currentComponent == null) return HitResult2.NONE;
    // The result carries the node that was hit, along with the query point.
    return new ModeHitResult(x, y, currentComponent);
  }

  @Override
  public final void render(Renderer renderer) {
    rootComponent.draw(renderer);
  }

  @Override
  public final void renderOverlay(Renderer renderer) {
    rootComponent.drawDebug(renderer);
  }

  @Override
  public final void setPosition(float x, float y) {
    super.setPosition(x,y);
    // The root node is kept at the same position as the component.
    rootComponent.setPosition(x, y);
  }
}
