/*
 * Declares an empty abstract AsyncTask base; subclasses still implement doInBackground.
 */
package com.ixtalix.photo.network;

import android.os.AsyncTask;

public abstract class RequestTask extends AsyncTask {

}
