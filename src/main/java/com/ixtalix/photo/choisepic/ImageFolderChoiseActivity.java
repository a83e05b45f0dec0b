/*
 * Folder picker screen. It loads folders through ImageFolderLoader and turns each into a row map
 * for ImageFolderAdapter: a count label, the first image path as the cover, and the folder name. A
 * tap does not open the grid itself. It finishes with RESULT_OK and an intent aimed at
 * ImageFileChoiseActivity that carries the chosen folder as the "data" parcelable, this class's
 * name under "from", and the incoming REQUEST_CODE.
 */
package com.ixtalix.photo.choisepic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtalix.photo.R;
import com.ixtalix.photo.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageFolderChoiseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView folderList;
	private List folders;

	private ImageFolderAdapter folderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_folder);
		setTitle("相册选择");
		
		// Read from the launching intent, defaulting to 0, and echoed back in the result.
		requestCode = getIntent().getIntExtra("REQUEST_CODE", 0);
		folders = ImageFolderLoader.loadFolders(this);
		List folderRows = new ArrayList();
		if (folders != null) {
			for (int i = 0; i < folders.size(); i++) {
				HashMap map = new HashMap();
				// The label is the path count followed by a suffix; a folder with 12 images gives
				// "12" plus that suffix.
				map.put("filecount",
						((ImageChoiseFileTraversal) folders.get(i)).imagePaths
								.size() + "张");
				map.put("imgpath",
						(String) ((ImageChoiseFileTraversal) folders
								.get(i)).imagePaths.get(0));
				map.put("filename",
						((ImageChoiseFileTraversal) folders.get(i)).folderName);
				folderRows.add(map);
			}
		}
		folderList = (ListView) findViewById(R.id.listView1);
		folderAdapter = new ImageFolderAdapter(this, folderRows);
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(this);
	}

	private int requestCode;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				ImageFileChoiseActivity.class);
		Bundle bundle = new Bundle();
		// folderRows was built in the same order as folders, so the list position indexes folders
		// directly.
		bundle.putParcelable("data", (Parcelable) folders
				.get(position));
		intent.putExtras(bundle);
		intent.putExtra("from", ImageFolderChoiseActivity.class.getName());
		intent.putExtra("REQUEST_CODE", requestCode);
		setResult(RESULT_OK, intent);
		finish();
	}
}
