/*
 * Immutable record of one accessory swap. The constructor copies its five arguments into public
 * final fields, and nothing changes them later. It checks none of them, so null arguments are
 * stored as given.
 */
package com.talrerel.osmose.core.model.utils.parts;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.server.Accessory;

/**
 * One entry of the accessories output: the new part (or structure) and the accessory it replaces,
 * with the module manager of the old hierarchy. The old accessory is null when the place is empty.
 */
public class AccessoryReplacement {
    public final Modifiable newModifiable;
    public final Accessory oldAccessory;
    public final ModuleManager oldModuleManager;
    /**
     * Both flags are taken from the caller as they are; this class derives neither from the other
     * fields.
     */
    public final boolean isCopyFromOldHierarchy;
    public final boolean isFromTheme;

    public AccessoryReplacement(
        Modifiable newModifiable,
        Accessory oldAccessory,
        ModuleManager oldModuleManager,
        boolean isCopyFromOldHierarchy,
        boolean isFromTheme
    ) {
        this.newModifiable = newModifiable;
        this.oldAccessory = oldAccessory;
        this.oldModuleManager = oldModuleManager;
        this.isCopyFromOldHierarchy = isCopyFromOldHierarchy;
        this.isFromTheme = isFromTheme;
    }
}
