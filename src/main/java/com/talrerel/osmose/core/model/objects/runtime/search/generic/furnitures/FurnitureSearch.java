/*
 * Specialises the generic Search for catalog furniture fields; all behaviour comes from Search.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures;

import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;

/**
 * The values entered in the catalog search form.
 */
public class FurnitureSearch extends Search<FurnitureField> {
    public FurnitureSearch() {
    }
}
