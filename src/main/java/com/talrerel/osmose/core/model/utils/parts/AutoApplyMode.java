package com.talrerel.osmose.core.model.utils.parts;

/**
 * Whether a chosen part is applied at once to the configuration.
 */
public enum AutoApplyMode {
    DEFAULT,
    FORCE_AUTOAPPLY,
    FORCE_AUTOAPPLY_ON_MODULE,
    FORCE_NO_AUTOAPPLY
}
