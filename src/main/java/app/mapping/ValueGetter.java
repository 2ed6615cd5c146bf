package app.mapping;

import functions.Function;

/**
 * Reads one value of an item (a column of a row, a price of a priceable ...).
 */
public interface ValueGetter extends Function {
}
