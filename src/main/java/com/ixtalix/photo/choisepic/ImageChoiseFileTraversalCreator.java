/*
 * Rebuilds an ImageChoiseFileTraversal from a Parcel by reading the folder name first and then the
 * list of image paths. This follows the Parcel rule that fields must be read in the same order
 * they were written.
 */
package com.ixtalix.photo.choisepic;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageChoiseFileTraversalCreator implements Parcelable.Creator {

	@Override
	public ImageChoiseFileTraversal createFromParcel(Parcel source) {

		ImageChoiseFileTraversal traversal = new ImageChoiseFileTraversal();
		traversal.folderName = source.readString();
		traversal.imagePaths = source
				.readArrayList(ImageChoiseFileTraversal.class.getClassLoader());
		return traversal;
	}

	@Override
	public ImageChoiseFileTraversal[] newArray(int size) {
		return null;
	}

}
