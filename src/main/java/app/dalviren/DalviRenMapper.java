/*
 * Maps each value map coming through the shade_types table's flow into a TableRequest for that
 * endpoint, with the map's contents turned into a row list.
 */
package app.dalviren;

import app.intersection.SceneTools;

import app.db.TableRequest;
import app.db.ValueMap;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

public final class DalviRenMapper implements Function {
	public final DalviRenTable source;

	public DalviRenMapper(final DalviRenTable source) {
		this.source = source;
	}

	@Override
	public Object apply(final Object productType) {
		final ValueMap valueMap = (ValueMap) productType;
		final ArrayList rows = SceneTools.asArrayList(valueMap);
		// Uses the table's ENDPOINT constant, so requests always name the same table DalviRenTable
		// creates.
		return new TableRequest(DalviRenTable.ENDPOINT, rows);
	}
}
