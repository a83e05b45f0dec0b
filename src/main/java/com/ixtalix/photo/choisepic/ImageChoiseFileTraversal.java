/*
 * Parcelable description of one image folder, holding its name and list of image paths. It is
 * written field by field and rebuilt by ImageChoiseFileTraversalCreator through CREATOR.
 */
package com.ixtalix.photo.choisepic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 一个图片文件夹：文件夹名和其中的图片路径
 */
public class ImageChoiseFileTraversal implements Parcelable {

	/**
	 * Android looks up this static CREATOR field by name when unparcelling.
	 */
	public static final Parcelable.Creator CREATOR = new ImageChoiseFileTraversalCreator();

	public String folderName;
	/**
	 * Starts empty rather than null, so writeToParcel and readers always see a list.
	 */
	public ArrayList imagePaths = new ArrayList();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes folderName first, then imagePaths, the order ImageChoiseFileTraversalCreator reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderName);
		dest.writeList(imagePaths);
	}
}
