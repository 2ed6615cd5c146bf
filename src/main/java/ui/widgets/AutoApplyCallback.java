/*
 * A component factory: create expects the id to be an ImageComponent and builds a Button2D from
 * its texture, with null as the second argument.
 */
package ui.widgets;

import app.editor.components.CartId;
import app.editor.components.RenderComponentId;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

/** Builds the {@link Button2D} that an {@link ImageComponent} asks for. */
public final class AutoApplyCallback implements CartId {

  @Override
  public Component create(final ComponentContainer2 container, final RenderComponentId id) {
    // An id of any other type throws ClassCastException.
    return new Button2D(((ImageComponent) id).texture, null);
  }
}
