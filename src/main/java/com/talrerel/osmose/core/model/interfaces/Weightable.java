package com.talrerel.osmose.core.model.interfaces;

import java.math.BigDecimal;

/**
 * An item that has a weight.
 */
public interface Weightable {
    BigDecimal weight();
}
