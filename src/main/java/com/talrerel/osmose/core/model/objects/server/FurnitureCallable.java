/*
 * Wraps one Furniture and a selector so that a deferred Computation can later return one of that
 * furniture's values, read through Furniture's static accessors only when call() runs.
 */
package com.talrerel.osmose.core.model.objects.server;

import lazy.Computation;

public final class FurnitureCallable
implements Computation {
    public final Furniture furniture;
    public final int selector;

    public FurnitureCallable(Furniture furniture, int n) {
        this.selector = n;
        this.furniture = furniture;
    }

    @Override
    public final Object call() {
        // Selectors 0 to 4 pick the ecomobilier value, the price string, the ecotax, the ecotax
        // string and the cost price; any other value, such as -1 or 5, lands on the default branch
        // and returns the price.
        switch (this.selector) {
            default: {
                return Furniture.priceOf(this.furniture);
            }
            case 0: {
                return Furniture.ecomobilierOf(this.furniture);
            }
            case 1: {
                return Furniture.priceAsStringOf(this.furniture);
            }
            case 2: {
                return Furniture.ecotaxOf(this.furniture);
            }
            case 3: {
                return Furniture.ecotaxAsStringOf(this.furniture);
            }
            case 4: 
        }
        return Furniture.costPriceOf(this.furniture);
    }
}
