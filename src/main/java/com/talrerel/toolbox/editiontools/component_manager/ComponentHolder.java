/*
 * Keeps at most one component per integer id in a hash map, keyed by each component's own getId.
 * The constructor asks the registry to fill the holder for the pivot and transform type ids, so
 * factories call back into hasComponent and addNewComponent while construction is still running.
 * Absent ids give null from getComponent but a CupboardException from requireComponent.
 */
package com.talrerel.toolbox.editiontools.component_manager;

import app.anchor.TransformComponentFactory;
import app.pivots.PivotComponentFactory;
import cupboard.CupboardException;
import java.util.HashMap;

/**
 * Container class for {@link Component}s.
 *
 * <p>A {@link ComponentHolder} instance holds a single {@link Component} for each component id.
 */
public class ComponentHolder implements ComponentContainer2 {
  /** Map of component type id and component instances. */
  final protected HashMap<Integer, Component> componentHashMap;
  /**
   * Null for a root holder, as createRootContainer passes null.
   */
  private final ComponentContainer2 parent;

  public ComponentHolder(final ComponentContainer2 parent) {
    this.parent = parent;
    this.componentHashMap = new HashMap<>();

    // Every holder starts with these two components
    final int axisComponentId = PivotComponentFactory.typeId;
    // The map must already be assigned, because the registry's factories query and add to this
    // holder during this call.
    ComponentRegistry.addComponents(this, new ComponentId(axisComponentId));

    final int typeComponentId = TransformComponentFactory.typeId;
    ComponentRegistry.addComponents(this, new ComponentId(typeComponentId));
  }

  @Override
  public void addNewComponent(Component component) {
    // An existing entry with the same id is overwritten and dropped from the map.
    componentHashMap.put(component.getId(), component);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <ComponentType extends Component> ComponentType getComponent(int componentId) {
    // The cast is unchecked, so a wrong expected type fails only where the caller uses the result.
    return (ComponentType) componentHashMap.get(componentId);
  }

  @Override
  public ComponentContainer2 getParent() {
    return parent;
  }

  @Override
  public boolean hasComponent(int componentId) {
    return componentHashMap.containsKey(componentId);
  }

  @Override
  public boolean removeComponent(int componentId) {
    // Only removes the map entry.
    return componentHashMap.remove(componentId) != null;
  }

  @Override
  public <ComponentType extends Component> ComponentType requireComponent(int componentId) {
    final ComponentType component = getComponent(componentId);
    if (component == null) {
      throw new CupboardException(componentId);
    }
    return component;
  }
}
