/*
 * Package-private visitor that fixes the context of one shade application: initial zone, working
 * copy, initial shade, parts creator and result list. An auto-apply walk then only passes each
 * visited target. Every visit forwards the fixed context, then the visited modifiable, zone and
 * flag, to ShadeOperations.applyShadeOnZone.
 */
package com.talrerel.osmose.core.model.utils.parts;

import functional.AutoApplyVisitor;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartsCreator;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.util.List;

/**
 * Applies the initial shade on each linked zone that is visited, adding the created shades to the
 * given list.
 */
final class AutoApplyCallback implements AutoApplyVisitor {
  private final Zone initialZone;
  private final Configuration workingCopy;
  private final Shade initialShade;
  private final PartsCreator partsCreator;
  /**
   * The caller's own list, stored without copying, so shades added during the walk are visible to
   * the caller afterwards.
   */
  private final List<Shade> shadesToModify;

  AutoApplyCallback(
      final Zone initialZone,
      final Configuration workingCopy,
      final Shade initialShade,
      final PartsCreator partsCreator,
      final List<Shade> shadesToModify) {
    this.initialZone = initialZone;
    this.workingCopy = workingCopy;
    this.initialShade = initialShade;
    this.partsCreator = partsCreator;
    this.shadesToModify = shadesToModify;
  }

  @Override
  public void accept(final Modifiable modifiable, final Zone zone, final boolean fromSimilarTargets) {
    // The argument order must match applyShadeOnZone: the fixed context first, the per-visit
    // values last.
    ShadeOperations.applyShadeOnZone(
        initialZone,
        workingCopy,
        initialShade,
        partsCreator,
        shadesToModify,
        modifiable,
        zone,
        fromSimilarTargets);
  }
}
