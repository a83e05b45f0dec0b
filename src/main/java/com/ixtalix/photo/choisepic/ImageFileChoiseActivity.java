/*
 * Screen that shows a grid of image paths and lets the user pick some or take a new photo. The
 * paths come from one folder passed as the "data" extra, or from every folder found by
 * ImageFolderLoader. onCreate fills imageFiles and sets cameraDir, then initViews wraps that same
 * list in the adapter, so a later addition only needs notifyDataSetChanged. SelectionListener and
 * SelectedThumbClickListener keep selectedFiles, selectedViews and the selected strip in step.
 * returnSelection sends selectedFiles back under the "files" key.
 */
package com.ixtalix.photo.choisepic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.activity.BaseActivity;

import image.loader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ImageFileChoiseActivity extends BaseActivity {
	private GridView gridView;
	private ImageFileAdapter gridAdapter;
	List imageFiles = new ArrayList();

	/**
	 * Asks a camera app to write its photo to a file in cameraDir, named from the current time to
	 * the second plus ".png".
	 */
	final void capturePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = sdf.format(new Date()) + ".png";
		// Kept in a field so onActivityResult can find the file, since the camera writes to the
		// EXTRA_OUTPUT uri rather than returning the image.
		captureFile = new File(cameraDir, fileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// The request code is 0. onActivityResult does not check it and reacts to any RESULT_OK.
		startActivityForResult(intent, 0);
	}

	private String cameraDir;
	private File captureFile;

	private void initViews() {

		gridView = (GridView) findViewById(R.id.gridView1);
		gridAdapter = new ImageFileAdapter(this, imageFiles);
		gridAdapter.setSelectListener(new SelectionListener(this));
		gridView.setAdapter(gridAdapter);
		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		selectedCountText = (TextView) findViewById(R.id.selected_num);
		// Maps a grid position to its thumbnail in the selected strip, so unchecking a cell can
		// find the view to remove.
		selectedViews = new HashMap();
		selectedFiles = new ArrayList();
	}

	LinearLayout selectedLayout;
	TextView selectedCountText;
	HashMap selectedViews;
	ArrayList selectedFiles;

	@SuppressLint("NewApi")
	public ImageView createSelectedThumb(String imgPath, int index,
			CheckBox checkBox) {
		// Strip thumbnails are 150 by 150 pixels with a 5-pixel gap on the left.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				150, 150);
		layoutParams.leftMargin = 5;
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().display(imageView, imgPath);
		// Tapping a strip thumbnail deselects that image and unchecks the given grid checkbox.
		imageView.setOnClickListener(new SelectedThumbClickListener(this,
				imgPath, checkBox));
		return imageView;
	}

	/**
	 * Ends the activity and returns selectedFiles as the result.
	 */
	public void returnSelection() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("files", selectedFiles);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new file is scanned so the media store indexes it, and it is appended to the grid's
		// list.
		if (resultCode == RESULT_OK) {
			MediaScannerConnection.scanFile(this,
					new String[] { captureFile.getPath() }, null, null);
			imageFiles.add(captureFile.getPath());
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_file);
		setTitle("相片选择");
		setRightText("拍照");
		setRightClickListener(new CameraClickListener(this));
		ImageChoiseFileTraversal folder = (ImageChoiseFileTraversal) getIntent()
				.getParcelableExtra("data");

		// When a folder was chosen, new photos go into that folder's directory. For example,
		// "/sdcard/DCIM/Camera/a.png" gives cameraDir "/sdcard/DCIM/Camera".
		if (folder != null) {
			imageFiles.addAll(folder.imagePaths);
			String firstPath = (String) folder.imagePaths.get(0);
			cameraDir = firstPath.substring(0,
					firstPath.lastIndexOf("/"));
		} else {
			List allFolders = ImageFolderLoader
					.loadFolders(this);
			for (int i = 0; i < allFolders.size(); i++) {
				imageFiles
						.addAll(((ImageChoiseFileTraversal) allFolders.get(i)).imagePaths);
			}
			// Without a folder, the grid shows every loaded image and new photos go to the Camera
			// directory under the public DCIM directory.
			cameraDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
					+ "/Camera";
		}
		// Runs after imageFiles is filled, so the adapter starts out with the full list.
		initViews();
	}
}
