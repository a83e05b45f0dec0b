package com.ixtalix.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable rebuilt by ShopWorkItemCreator through the Parcel constructor. It carries no fields,
 * so nothing is written or read.
 */
public class ShopWorkItem implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ShopWorkItemCreator();

	public ShopWorkItem(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
}
