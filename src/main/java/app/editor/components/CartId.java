/*
 * An implementation gets the container and the id whose mask chose it.
 */
package app.editor.components;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

/** Builds the render component that a {@link RenderComponentId}'s mask stands for. */
public interface CartId {
    Component create(ComponentContainer2 container, RenderComponentId id);
}
