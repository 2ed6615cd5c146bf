package com.talrerel.osmose.core.model.enums.prices;

/**
 * How prices are shown: as they are, or without the eco tax.
 */
public enum PriceDisplayFormat {
    DEFAULT,
    WITHOUT_ECOTAX
}
