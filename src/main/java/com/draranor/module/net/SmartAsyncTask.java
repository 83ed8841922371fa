package com.draranor.module.net;

import android.os.AsyncTask;

/**
 * doInBackground runs on a worker thread; onProgressUpdate and onPostExecute run on the main
 * thread with what publishProgress and doInBackground hand on.
 */
public abstract class SmartAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
