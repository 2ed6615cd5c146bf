/*
 * A single getter; BigDecimal keeps the weight's decimals exact.
 */
package com.talrerel.osmose.core.model.interfaces;

import java.math.BigDecimal;

/**
 * Something with a weight (in kilograms), or null when its weight is not known.
 */
public interface Weightable {
    BigDecimal weight();
}
