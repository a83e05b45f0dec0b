/*
 * Parcelable creator for ShopWorkItem: createFromParcel and newArray delegate to typed helpers
 * that call its Parcel constructor or allocate an array.
 */
package com.ixtalix.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopWorkItemCreator implements Parcelable.Creator {
	
	ShopWorkItemCreator() {
	}
	
	public ShopWorkItem createItem(Parcel in) {
		return new ShopWorkItem(in);
	}
	
	public ShopWorkItem[] newItemArray(int size) {
		return new ShopWorkItem[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}
}
