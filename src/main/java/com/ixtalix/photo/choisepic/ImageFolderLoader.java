/*
 * Groups device images by the name of their parent folder. queryImagePaths reads every image file
 * path from the MediaStore, highest id first. loadFolders collects the distinct parent names in
 * sorted order and builds one ImageChoiseFileTraversal per name, holding its paths in query order.
 * Folders are matched by name alone, so directories with the same last segment in different places
 * share one entry. The static multiSelect flag and maxSelect cap are read by the grid screens.
 */
package com.ixtalix.photo.choisepic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ImageFolderLoader {

	// Returns the name of the folder directly containing the file, or null
	private static String extractParentFolder(String path) {

		// For "/storage/emulated/0/DCIM/Camera/a.jpg" the second-last part is "Camera". "/a.jpg"
		// splits into only two parts, "" and "a.jpg", so the result is null.
		String[] folderNames = path.split("/");

		return (folderNames != null && folderNames.length > 2) ? folderNames[folderNames.length - 2]
				: null;
	}

	public static List loadFolders(Context context) {

		List folders = new ArrayList();
		List filePaths = queryImagePaths(context);
		List folderNames = new ArrayList();
		if (filePaths != null) {

			// TreeSet drops duplicate names and keeps the rest in natural String order, which sets
			// the order of the returned folders.
			Set sortedNames = new TreeSet();
			for (int i = 0; i < filePaths.size(); i++) {
				String folderName = extractParentFolder((String) filePaths
						.get(i));
				if (folderName != null)
					folderNames.add(folderName);
			}

			for (int i = 0; i < folderNames.size(); i++) {
				sortedNames.add(folderNames.get(i));
			}

			String[] names = (String[]) sortedNames.toArray(new String[0]);
			for (int i = 0; i < names.length; i++) {

				String name = names[i];
				ImageChoiseFileTraversal folder = new ImageChoiseFileTraversal();
				folder.folderName = name;
				folders.add(folder);
			}

			// For every folder this rescans all paths and recomputes each parent name, so the cost
			// grows with folders times images.
			for (int i = 0; i < folders.size(); i++) {
				for (int j = 0; j < filePaths.size(); j++) {
					if (((ImageChoiseFileTraversal) folders.get(i)).folderName
							.equals(extractParentFolder((String) filePaths
									.get(j)))) {
						((ImageChoiseFileTraversal) folders.get(i)).imagePaths
								.add(filePaths.get(j));
					}
				}
			}
		}

		return folders;
	}

	private static ArrayList queryImagePaths(Context context) {
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ArrayList paths = new ArrayList();
		String[] projection = new String[] { MediaStore.Images.Media.DATA };

		// Get the Cursor of the query
		Cursor cursor = context.getContentResolver().query(contentUri, projection,
				null, null, MediaStore.Images.Media._ID + " desc");

		try {
			// The finally block closes the cursor even if reading a row throws.
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);

				File image = new File(path);
				String absolutePath = image.getAbsolutePath();
				paths.add(absolutePath);
			}
		} finally {
			cursor.close();
		}

		return paths;
	}

	/**
	 * When false, a single tap returns that image at once. maxSelect caps multi-select, and a
	 * value of 0 or less turns the cap off in SelectionListener.
	 */
	public static boolean multiSelect;
	public static int maxSelect = 3;
}
