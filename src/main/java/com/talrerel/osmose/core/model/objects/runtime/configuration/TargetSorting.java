/*
 * Two orderings of configurable targets; code elsewhere in the program picks one by these
 * constants.
 */
package com.talrerel.osmose.core.model.objects.runtime.configuration;

/**
 * How configurable targets are ordered: by target sorting order (CLASSIC), or with the shade
 * targets placed among the accessory targets they belong to.
 */
public enum TargetSorting {
    CLASSIC,
    GROUP_SHADES_WITH_ACCESSORIES
}
