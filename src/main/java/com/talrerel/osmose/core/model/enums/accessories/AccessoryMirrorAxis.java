/*
 * Three plain constants, one per axis, with no server value or lookup.
 */
package com.talrerel.osmose.core.model.enums.accessories;

/**
 * The axis along which an accessory is mirrored.
 */
public enum AccessoryMirrorAxis {
    MIRROR_X,
    MIRROR_Y,
    MIRROR_Z
}
