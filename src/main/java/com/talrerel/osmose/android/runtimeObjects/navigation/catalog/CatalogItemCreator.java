/*
 * Rebuilds a CatalogItem from a parcel by reading its fields one after another. The read order and
 * the presence flags must mirror how the item was written; any mismatch shifts every later read.
 */
package com.talrerel.osmose.android.runtimeObjects.navigation.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import app.listing.CatalogAction;
import app.listing.CatalogListType;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Category;
import com.talrerel.osmose.core.model.objects.server.Company;
import com.talrerel.osmose.core.model.objects.server.FCollection;
import com.talrerel.osmose.core.model.objects.server.ParametricConfiguration;
import checks.Checks;

public final class CatalogItemCreator implements Parcelable.Creator<CatalogItem> {
    @Override // android.os.Parcelable.Creator
    public CatalogItem createFromParcel(Parcel parcel) {
        CatalogAction catalogAction;
        Checks.checkParameterIsNotNull(parcel, "parcel");
        // The list type is stored by enum name; a null or unknown name makes valueOf throw.
        CatalogListType valueOf = CatalogListType.valueOf(parcel.readString());
        Catalog catalog = (Catalog) parcel.readSerializable();
        Company company = (Company) parcel.readSerializable();
        Category category = (Category) parcel.readSerializable();
        FCollection collection = (FCollection) parcel.readSerializable();
        Object obj = null;
        // A nonzero flag means a configuration pair follows, read by its own creator; zero leaves
        // it null.
        if (parcel.readInt() != 0) {
            obj = CatalogItem.ConfigurationPair.CREATOR.createFromParcel(parcel);
        }
        String readString = parcel.readString();
        ParametricConfiguration parametricConfiguration = (ParametricConfiguration) parcel.readSerializable();
        // Same flag scheme for the action: zero means none, otherwise the enum name follows.
        if (parcel.readInt() == 0) {
            catalogAction = null;
        } else {
            catalogAction = CatalogAction.valueOf(parcel.readString());
        }
        return new CatalogItem(valueOf, catalog, company, category, collection, (CatalogItem.ConfigurationPair) obj, readString, parametricConfiguration, catalogAction);
    }

    @Override // android.os.Parcelable.Creator
    public CatalogItem[] newArray(int i) {
        // Returns an array of i empty slots, all null.
        return new CatalogItem[i];
    }
}
