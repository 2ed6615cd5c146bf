/*
 * Wraps a failure during component creation in an AssetException whose message names the component
 * class's simple name and keeps the origin class and cause.
 */
package com.talrerel.toolbox.editiontools.component_manager;

import errors.AssetException;

public final class ComponentCreationException extends AssetException {
  public ComponentCreationException(
      Class<?> originSource, Class<?> componentClass, Throwable cause) {
    super(
        originSource,
        "An error occured during the creation of a "
            + (componentClass.getSimpleName())
            + " component:",
        cause);
  }
}
