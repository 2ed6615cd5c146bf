/*
 * Rebuilds a configuration pair from a parcel, where it is stored as a single long, and supplies
 * typed arrays of pairs for parcel reads.
 */
package com.talrerel.osmose.android.runtimeObjects.navigation.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Checks;

public final class ConfigurationPairCreator implements Parcelable.Creator<CatalogItem.ConfigurationPair> {
    @Override // android.os.Parcelable.Creator
    public CatalogItem.ConfigurationPair createFromParcel(Parcel parcel) {
        Checks.checkParameterIsNotNull(parcel, "parcel");
        return new CatalogItem.ConfigurationPair(parcel.readLong());
    }

    @Override // android.os.Parcelable.Creator
    public CatalogItem.ConfigurationPair[] newArray(int i) {
        return new CatalogItem.ConfigurationPair[i];
    }
}
