/*
 * Wraps one of two AccessoryOperations checks as a Function so it can be handed to code that
 * expects one. The selector, fixed at construction, picks the check, and the argument is cast to
 * AccessoryReplacement before the call.
 */
package com.talrerel.osmose.core.model.utils.parts;

import functions.Function;

public final class AccessoryReplacementFunction implements Function {
  // 0 selects the copied check, any other value the not-copied check
  public final int selector;

  public AccessoryReplacementFunction(final int selector) {
    this.selector = selector;
  }

  @Override
  public final Object call(final Object accessoryReplacement) {
    // Only 0 is matched, so every other value, including negatives, runs the not-copied check. An
    // argument that is not an AccessoryReplacement fails the cast with ClassCastException.
    switch (selector) {
      case 0:
          return AccessoryOperations.isCopiedFromOldHierarchy(
              (AccessoryReplacement) accessoryReplacement);
      default:
          return AccessoryOperations.isNotCopiedFromOldHierarchy(
              (AccessoryReplacement) accessoryReplacement);
    }
  }
}
