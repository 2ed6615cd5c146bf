package com.talrerel.toolbox.editiontools.component_manager;

import app.scene4.FurnitureException;
import errors.ErrorCause;

/**
 * Message always ends with a colon, leaving the cause to follow it.
 */
public final class ComponentCreationException extends FurnitureException {
  public ComponentCreationException(
      Class<?> originSource, Class<?> componentClass, ErrorCause cause) {
    super(
        originSource,
        "An error occured during the creation of a "
            + (componentClass.getSimpleName())
            + " component:",
        cause);
  }
}
