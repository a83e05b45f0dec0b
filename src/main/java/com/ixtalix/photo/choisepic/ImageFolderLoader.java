package com.ixtalix.photo.choisepic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Groups MediaStore image paths by the name of their parent folder.
 */
public class ImageFolderLoader {

	// Returns the name of the folder directly containing the file, or null
	private static String extractParentFolder(String path) {

		String[] folderNames = path.split("/");

		// "/a/b.jpg" splits into "", "a", "b.jpg" and gives "a". "/b.jpg" splits into only two
		// parts and gives null.
		return (folderNames != null && folderNames.length > 2) ? folderNames[folderNames.length - 2]
				: null;
	}

	public static List loadFolders(Context context) {

		List folders = new ArrayList();
		List filePaths = queryImagePaths(context);
		List folderNames = new ArrayList();
		if (filePaths != null) {

			// The TreeSet removes duplicate names and sorts them, so folders come out in
			// alphabetical order. Folders with the same name under different parents are merged
			// into one.
			Set set = new TreeSet();
			for (int i = 0; i < filePaths.size(); i++) {
				String folderName = extractParentFolder((String) filePaths
						.get(i));
				if (folderName != null)
					folderNames.add(folderName);
			}

			for (int i = 0; i < folderNames.size(); i++) {
				set.add(folderNames.get(i));
			}

			String[] filefolders = (String[]) set.toArray(new String[0]);
			for (int i = 0; i < filefolders.length; i++) {

				String name = filefolders[i];
				ImageChoiseFileTraversal folderBean = new ImageChoiseFileTraversal();
				folderBean.folderName = name;
				folders.add(folderBean);
			}

			// Within each folder, paths keep the query order, newest _ID first.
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
		Uri maContentUri = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
				.getData();

		ArrayList imgs = new ArrayList();
		String[] proj = new String[] { MediaStore.Images.Media.DATA };

		// Get the Cursor of the query
		Cursor cur = context.getContentResolver().query(maContentUri, proj,
				null, null, MediaStore.Images.Media._ID + " desc");

		// Paths are made absolute before they are stored.
		try {
			while (cur.moveToNext()) {
				String temppath = cur.getString(0);

				File image = new File(temppath);
				String absolutePath = image.getAbsolutePath();
				imgs.add(absolutePath);
			}
		} finally {
			cur.close();
		}

		return imgs;
	}

	/**
	 * When multiSelect is false, the first tap returns that image at once. maxSelect caps a multi
	 * selection, and 0 or less means no cap.
	 */
	public static boolean multiSelect;
	public static int maxSelect = 3;
}
