/*
 * This callback receives the RealNameAuth result after a registration has been submitted
 * successfully.
 */
package com.ixtalix.photo.view;

import com.ixtalix.photo.model.RealNameAuth;

public interface CommitDataListener {
	public void onDataCommitted(RealNameAuth shop);
}
