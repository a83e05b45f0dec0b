/*
 * Parcelable creator for QihooAccount: createFromParcel and newArray delegate to typed helpers
 * that call the Parcel constructor or allocate an array.
 */
package com.ixtalix.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class QihooAccountCreator implements Parcelable.Creator {
	
	QihooAccountCreator() {
	}
	
	public QihooAccount createAccount(Parcel in) {
		return new QihooAccount(in);
	}
	
	public QihooAccount[] newAccountArray(int size) {
		return new QihooAccount[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createAccount(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newAccountArray(size);
	}
}
