/*
 * Shows one web page whose address and title arrive as the intent extras "KEY_WEB_URL" and
 * "KEY_WEB_TITLE". onCreate configures the SmartWebView and installs a WebChromeClient. That
 * client moves the line progress bar, closes the loading dialog at 100, and answers page file
 * inputs by opening a system picker. openFileChooser parks the page's callback in mUploadMessage
 * and onActivityResult answers it once, so those two must run in that order. The back key steps
 * through web history before leaving, and helper methods read asset text and downscale image
 * files.
 */
package com.chat.social.jinbangtiming.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.LineProgressView;
import com.draranor.module.commonui.SmartWebView;
import com.draranor.module.commonui.utils.AdvancedImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TestWebCommonActivity extends UniversalTitleActivity {

	private final String TAG = "TestWebCommonActivity";
	private final boolean DEBUG = true;
	private SmartWebView webview = null;
	private String title = "";
	/**
	 * Filled by annotation-driven injection keyed on R.id.line_progress, not by an explicit
	 * findViewById in this class.
	 */
	@RTFind(ID = R.id.line_progress)
	private LineProgressView lineProgress = null;


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		title = getIntentForString("KEY_WEB_TITLE");
		// The extra defaults to true, so the title bar stays hidden unless the caller explicitly
		// passes false.
		setTitleContainerVisibility(!getIntent().getBooleanExtra("KEY_NEED_HIDDEN_TITLE",true));
		setContentView(R.layout.activity_test_web);
		// setContentView runs before super.onCreate here, so the layout and its views already
		// exist when the parent's onCreate runs.
		super.onCreate(savedInstanceState);
		
		webview = (SmartWebView)findViewById(R.id.webview_gooddetails);
		
		StatService.bindJSInterface(contextInstance(), webview);


		WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据

		webSettings.setSupportZoom(true);

		webSettings.setBuiltInZoomControls(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Every load goes to the network instead of the cache, so a reopened page always fetches
		// fresh content.
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

		webSettings.setDomStorageEnabled(true);

		webSettings.setDatabaseEnabled(true);

		webview.setInterfaceTag(this, "Android");
		
		webview.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e(TAG , TAG + " , newProgress : " + newProgress);
				// A value above the bar's current one advances it with setProgress. A lower one
				// goes through setNewProgress instead, as when a new page starts at 10 after the
				// last one finished at 100.
				if(lineProgress.getProgress() < newProgress){
					lineProgress.setVisibility(android.view.View.VISIBLE);
					lineProgress.setProgress(newProgress);
				}else{
					lineProgress.setVisibility(android.view.View.VISIBLE);
					lineProgress.setNewProgress(newProgress);
				}
				// 100 marks the load as complete: the bar is hidden and the dialog opened by
				// showProgress before loadUrl is dismissed.
				if(newProgress == 100){
					lineProgress.setVisibility(android.view.View.GONE);
					dimissProgressDialog();
				}
			}

			/**
			 * Android 4.1+
			 */
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				Log.e( TAG , TAG + " , openFileChooser For Android 4.1  acceptType ... ");
				// The callback is kept until onActivityResult answers it; acceptType and capture
				// are not read, and the picker is limited to images.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
			}

			/**
			 * Android 3.0+
			 */
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				Log.e( TAG , TAG + " , openFileChooser For Android 3.0+  ");
				mUploadMessage = uploadMsg;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

			/**
			 * Android 3.0+，带 acceptType
			 */
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				Log.e( TAG , TAG + " , openFileChooser For Android 3.0+  acceptType ... ");
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// Unlike the other two variants, this one lets the picker offer any file type.
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
			}


			@Override
			public void onConsoleMessage(String message,
					int lineNumber,
					String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);

				Log.e( TAG , TAG + " ,  message : " + message);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsTimeout() {
				Log.e( TAG , TAG + " ,onJsTimeout ");
				return super.onJsTimeout();
			}

		});
		

		// Opened before loadUrl and closed by onProgressChanged once progress reaches 100.
		showProgress("加载中...", true);
		
		String url = getIntentForString("KEY_WEB_URL");
	
		webview.loadUrl(url);
		webview.setInterfaceTag(this, "Android");
	}
	
	public String getFromAssets(String fileName){
		try {
			// Lines are joined with no separator, so an asset holding "a" and "b" on two lines
			// comes back as "ab"; any failure, such as a missing asset, yields "".
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public Activity contextInstance() {
		// Returning this rather than null lets annotation scanning that starts from
		// contextInstance, and skips a null instance, reach this class's @RTFind fields such as
		// lineProgress.
		return this;
	}

	private final int FILECHOOSER_RESULTCODE = 1;
	private ValueCallback<Uri> mUploadMessage = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// With no pending page request there is nothing to answer.
			if (null == mUploadMessage) return;
			// A cancelled pick and an intent without data both give null and fall to the else
			// branch.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if(result != null){
				Log.e(TAG , TAG + " , intent.getData() : " + intent.getData());
				// The picked content Uri is turned into a file path through AdvancedImageUtils and
				// handed back as a file Uri. Clearing mUploadMessage afterwards keeps a later
				// result from reaching a callback that was already answered.
				Uri fileUri = Uri.fromFile(new File(AdvancedImageUtils.getAbsolutePathFromAblum(this, intent.getData())));
				mUploadMessage.onReceiveValue(fileUri);
				mUploadMessage = null;
			}else{
				// Cancelled or no data: the page is answered with null so its file input works again.
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}

		}
	}

	/**
	 * 选择绑定图片
	 */
	private File operationSelectedImageFile(Uri uri) {

		File file = null;
		// Decoding only checks that the Uri holds a readable image; the returned File just names a
		// timestamped path under CROP_IMG_SAVE_PATH, and nothing is written to it here. Null comes
		// back for a null Uri, an undecodable stream or any exception.
		if (uri != null) {
			try {
				InputStream inputStream = getContentResolver().openInputStream(uri);
				Bitmap photo = BitmapFactory.decodeStream(inputStream);
				Log.e( TAG , TAG + " , setPicToView  , photo : " + photo);
				if (photo != null) {
					String mCurrentTimeStamp = System.currentTimeMillis()+".jpg"; // current time
					file = new File(AppCacheConfig.CROP_IMG_SAVE_PATH.concat(mCurrentTimeStamp));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	private File handleFile(File file) {
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so no pixel memory is allocated yet.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		System.out.println("  imageWidth = " + imageWidth + " imageHeight = "
				+ imageHeight);
		// The sample size targets about 90 dp per side. A 1080x1920 image at density 3 gives
		// 1080/270=4 and 1920/270=7, and the larger, 7, is used; results of 0 or 1 decode at full
		// size.
		int widthSample = (int) (imageWidth / (90 * dm.density));
		int heightSample = (int) (imageHeight / (90 * dm.density));
		System.out.println("widthSample = " + widthSample + " heightSample = "
				+ heightSample);
		if (widthSample >= heightSample) {
			options.inSampleSize = widthSample;
		} else {
			options.inSampleSize = heightSample;
		}

		options.inJustDecodeBounds = false;
		Bitmap newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				options);
		System.out.println("newBitmap.size = " + newBitmap.getRowBytes()
				* newBitmap.getHeight());
		// The name is always the same and sits in the source file's folder, so each call
		// overwrites the previous upload.png.
		File handleFile = new File(file.getParentFile(), "upload.png");

		try {
			if (newBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					new FileOutputStream(handleFile))) {
				System.out.println("保存图片成功");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return handleFile;
	}


	 
	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		// INVISIBLE hides the right view but keeps its space in the title bar.
		view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText(title);
	}
	
	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		finish();
	}
	
	@Override
	public void onFillLeft() {
		super.onFillLeft();
		finish();
	}
	
	@JavascriptInterface
	public void logE(){
		Log.i(TAG , TAG + " , err : " );
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks through page history first; only when none is left does the key go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK  && webview.canGoBack()){
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
