/*
 * Callers invoke accept once per linked zone, so one visitor instance sees every zone in turn with
 * its owner and the flag.
 */
package functional;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.Zone;

/**
 * Visits each zone that an auto-applied shade is linked to, with the modifiable holding it and
 * whether the link comes from similar targets.
 */
public interface AutoApplyVisitor {
    void accept(Modifiable modifiable, Zone zone, boolean fromSimilarTargets);
}
