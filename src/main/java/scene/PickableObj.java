package scene;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.editor.components.EditionRenderComponent;
import app.editor.components.HitResult2;
import app.editor.components.RenderableComponent;
import app.events.SelectionListener;
import app.events.SelectionObserver;
import app.render4.OutlineRenderSystem;

import app.util.InnerArray;

import geometry.Point2D;

import textures.Atlas;

import ui.widgets.ImageComponent;

/**
 * Represents an element picked in a selection.
 */
public final class PickableObj extends SimpleObj implements
    PickUpdateListener,
    SelectionListener {
  /**
   * First texture given at construction.
   */
  public final Atlas texture;
  /**
   * Texture shown by the image component.
   */
  public final Atlas selectedTexture;
  /**
   * List of listeners to notify.
   */
  public final InnerArray listeners = new InnerArray();

  /**
   * Generate object.
   */
  public PickableObj(final Atlas texture, final Atlas selectedTexture) {
    // Components are added in this order: the image component, built with selectedTexture rather
    // than texture, then the outline render id.
    super(null);
    this.texture = texture;
    this.selectedTexture = selectedTexture;
    ComponentRegistry.addComponents(
        this,
        new ImageComponent(this.selectedTexture)
    );
    ComponentRegistry.addComponents(
        this,
        new ComponentId(OutlineRenderSystem.renderTypeId)
    );
  }

  @Override
  public void addListener(final SelectionObserver listener) {
    listeners.add(listener);
  }

  @Override
  public HitResult2 get2DPick(final Point2D coordinates2D) {
    // HitResult2.NONE is returned when the object has no component for
    // EditionRenderComponent.typeId. That component must be a RenderableComponent, or the cast fails.
    HitResult2 pick = HitResult2.NONE;
    final RenderableComponent outlineComponent = (RenderableComponent) getComponent(
        EditionRenderComponent.typeId
    );
    if (outlineComponent != null) {
      pick = outlineComponent.findAt(coordinates2D.x, coordinates2D.y);
    }
    return pick;
  }

  @Override
  public void hide() {
    super.hide();
    // After the superclass has hidden the object, Referencer.set is called with it.
    Referencer.set(this);
  }

  @Override
  public void onUpdate2(final HitResult2 hitResult) {
    // Every listener receives null instead of the hit result, so an observer that reads its
    // argument must handle null.
    for (final Object listener : listeners) {
      ((SelectionObserver) listener).onUpdate(null);
    }
  }
}
