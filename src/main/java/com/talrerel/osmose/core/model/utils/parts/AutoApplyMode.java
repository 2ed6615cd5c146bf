/*
 * Each mode pairs a decision, made by autoApplies, with the sameModuleOnly scope flag. Only
 * DEFAULT defers to the target.
 */
package com.talrerel.osmose.core.model.utils.parts;

/**
 * Whether a chosen part is applied at once to the configuration.
 */
public enum AutoApplyMode {
    /** As the target says: auto-applied when it is set to apply everywhere, on its module only when it says so. */
    DEFAULT(true, false),
    FORCE_AUTOAPPLY(false, false),
    FORCE_AUTOAPPLY_ON_MODULE(false, true),
    FORCE_NO_AUTOAPPLY(false, false);

    public final boolean isDefault;
    /** For the forced modes: whether the part is applied on its own module only. */
    public final boolean sameModuleOnly;

    AutoApplyMode(final boolean isDefault, final boolean sameModuleOnly) {
        this.isDefault = isDefault;
        this.sameModuleOnly = sameModuleOnly;
    }

    /**
     * @param autoApplyEverywhere what the target says
     */
    public boolean autoApplies(final boolean autoApplyEverywhere) {
        // FORCE_AUTOAPPLY_ON_MODULE.autoApplies(false) is true and its sameModuleOnly is true.
        // DEFAULT.autoApplies(false) is false.
        switch (this) {
            case DEFAULT:
                return autoApplyEverywhere;
            case FORCE_NO_AUTOAPPLY:
                return false;
            // Both forcing modes that apply land here. A new mode added without its own case would
            // also auto-apply.
            default:
                return true;
        }
    }
}
