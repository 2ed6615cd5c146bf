/*
 * Maps each value map into a TableRequest for the product_types table, with the map's contents
 * turned into a row list, in the same way DalviRenMapper does for shade types.
 */
package app.dalviren;

import app.intersection.SceneTools;

import app.db.TableRequest;
import app.db.ValueMap;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

public final class ProductTypeMapper implements Function {
	public final ProductTypesCache source;

	public ProductTypeMapper(final ProductTypesCache source) {
		this.source = source;
	}

	@Override
	public Object apply(final Object productType) {
		final ValueMap valueMap = (ValueMap) productType;
		final ArrayList rows = SceneTools.asArrayList(valueMap);
		// The table name is written as a literal here rather than read from ProductTypesCache.
		return new TableRequest("product_types", rows);
	}
}
