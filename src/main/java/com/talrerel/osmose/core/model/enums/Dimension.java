/*
 * Nine plain constants with no server value or lookup, unlike FillMode in the same package.
 */
package com.talrerel.osmose.core.model.enums;

/**
 * Dimensions of an item: the three axes, the overall sizes and the excesses.
 */
public enum Dimension {
    X,
    Y,
    Z,
    X_OVERALL,
    Y_OVERALL,
    Z_OVERALL,
    LEFT_EXCESS,
    FRONT_EXCESS,
    UP_EXCESS
}
