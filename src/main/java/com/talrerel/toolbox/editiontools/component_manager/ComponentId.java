package com.talrerel.toolbox.editiontools.component_manager;

/** Id of a component that a factory is asked to create. */
public class ComponentId {
  final public Integer componentId;

  /**
   * A null id is stored as given; comparisons against it will then fail with a null pointer.
   */
  public ComponentId(Integer componentId) {
    this.componentId = componentId;
  }
}
