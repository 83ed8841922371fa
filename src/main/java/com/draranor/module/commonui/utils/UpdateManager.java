/*
 * Runs an app update. checkUpdate shows the notes in a dialog, and its confirm button starts
 * downloadApk. downloadApk creates saveDir, streams the file from apkUrl into saveDir/fileName
 * with AsyncHttpClient, and shows progress in a dialog that can't be cancelled. On success the
 * dialog closes and the downloaded file is opened with the package-archive MIME type; on failure
 * the dialog closes and a short toast appears. The negative button only dismisses the prompt.
 */
package com.draranor.module.commonui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * 版本更新：提示更新内容，确认后下载安装包到 saveDir + fileName（显示进度），再打开系统安装界面。
 */
public class UpdateManager {

	private Context mContext;
	private String mApkUrl;
	private String mSaveDir;
	private String mFileName;
	private String mUpdateNotes;

	public UpdateManager(Context ctx, String apkUrl, String saveDir, String fileName, String updateNotes) {
		mContext = ctx;
		mApkUrl = apkUrl;
		mSaveDir = saveDir;
		mFileName = fileName;
		mUpdateNotes = updateNotes;
	}

	public void checkUpdate() {
		new AlertDialog.Builder(mContext).setTitle("发现新版本").setMessage(mUpdateNotes)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void downloadApk() {
		final ProgressBar progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		progress.setMax(100);
		// Not cancelable, so only the success and failure callbacks below ever close it.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("正在下载").setView(progress)
				.setCancelable(false).show();
		new File(mSaveDir).mkdirs();
		new AsyncHttpClient().get(mApkUrl, new FileAsyncHttpResponseHandler(new File(mSaveDir, mFileName)) {

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Percentage of bytes written, skipped while the total is unknown (0 or less); for
				// example 3 MB of 12 MB gives 25.
				if (totalSize > 0) progress.setProgress((int) (bytesWritten * 100 / totalSize));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Needed when mContext is not an Activity, because starting an activity from any
				// other context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
				dialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
