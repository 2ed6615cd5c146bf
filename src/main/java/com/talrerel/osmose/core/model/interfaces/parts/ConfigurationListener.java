/*
 * Pairs one callback for an added accessory with one for a removed accessory. Both receive the
 * configuration, so one listener can serve several configurations. A removal also passes the
 * accessory that takes its place.
 */
package com.talrerel.osmose.core.model.interfaces.parts;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;

/**
 * Told when accessories are added to or removed from a configuration.
 */
public interface ConfigurationListener {
    void onAccessoryAdded(Configuration configuration, Accessory accessory);

    /**
     * @param replacedBy the accessory that takes the removed one's place, if any
     */
    void onAccessoryRemoved(Configuration configuration, Accessory accessory, Accessory replacedBy);
}
