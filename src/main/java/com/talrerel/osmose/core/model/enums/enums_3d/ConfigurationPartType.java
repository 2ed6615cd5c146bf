/*
 * Three part kinds. The uppercase fields are aliases for the same lowercase constants, so valueOf
 * and name() only know the lowercase spelling.
 */
package com.talrerel.osmose.core.model.enums.enums_3d;

/**
 * Kind of part a configuration is made of.
 */
public enum ConfigurationPartType {
    furniture,
    accessory,
    shade;

    public static final ConfigurationPartType FURNITURE = furniture;
    public static final ConfigurationPartType ACCESSORY = accessory;
    public static final ConfigurationPartType SHADE = shade;
}
