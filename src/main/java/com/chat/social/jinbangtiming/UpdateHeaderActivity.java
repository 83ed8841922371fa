/*
 * Lets the user replace their profile picture: a photo is taken with the camera or picked from the
 * gallery, cropped by the system crop activity into a square 400x400 JPEG, saved, shrunk when over
 * 300 KB, shown, and uploaded as base64. Tapping the header image or the right title view opens
 * the selection dialog, whose callbacks launch the camera or picker. onActivityResult sends both
 * results into startPhotoZoom, whose crop result (request code 2) reaches setPicToView and then
 * uploadImg. mCurrentSelectPicPath links the camera launch to its result, and uritempFile links
 * startPhotoZoom to setPicToView. The HTTP callbacks tagged REQUEST_UPLOAD_IMG show progress,
 * store the new URL, or offer a retry.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.common.ui.SmartComfirmDialog;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.db.constant.ActivityActionCode;
import com.chat.social.jinbangtiming.utils.UIUtils;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.AdvancedImageUtils;
import com.draranor.module.commonui.utils.ImageFileBase64;
import com.draranor.module.commonui.utils.ImageSizeUtil;
import com.draranor.module.commonui.utils.PhotoSelectListener;
import com.draranor.module.function.GlobalImageFunction;
import com.draranor.module.net.ExDefaultHttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UpdateHeaderActivity extends UniversalTitleActivity implements PhotoSelectListener
{
	/**
	 * Gates every Log call in this class; being true, all of them run.
	 */
	private final boolean DEBUG = true;
	private final String TAG = UpdateHeaderActivity.class.getSimpleName();
	
	/**
	 * Taps on this view are handled in onClickMyView under this same id.
	 */
	@RTFind(ID = R.id.img_user_header , click = true)
	protected ImageView img_user_header = null;
	
	/**
	 * 记录当前选中的 图片路径
	 */
	private String mCurrentSelectPicPath = "";
	
	/**
	 * 拍摄或者选择的图片返回时， 表示临时存储的图片Uri值
	 */
	private Uri uritempFile = null;

	/**
	 * 请求码
	 */
	private final int REQUEST_UPLOAD_IMG = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// configUI runs after super.onCreate and reads img_user_header, so the layout has to be
		// set first.
		setContentView(R.layout.activity_student_update_header);
		
		super.onCreate(savedInstanceState);
		
		configUI();
	}

	/**
	 * <p>Description: 配置UI</p>
	 */
	private void configUI()
	{
		// Shows the stored header URL, with default_img as the fallback image.
		GlobalImageFunction.loadUniversalImage(img_user_header, GlobalUserInfoFunction.getUserHeaderURL() , R.drawable.default_img);
	}
	
	@Override
	public Activity contextInstance()
	{
		return this;
	}
	
	@Override
	public void onInitRightTextView(TextView textview)
	{
		super.onInitRightTextView(textview);
		
		textview.setText("相册");
	}
	
	@Override
	public void onInitRightImageView(ImageView img)
	{
		super.onInitRightImageView(img);
		// The right side of the title bar shows only its text label.
		img.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClickRightView(View view)
	{
		super.onClickRightView(view);
		// Opens the same selection dialog as tapping the header; this activity is the listener, so
		// the dialog's choices come back to the onSelect callbacks below.
		UIUtils.createSelectPhotoDialog(this, this, 0).showAt(Gravity.BOTTOM);
	}
	
	@Override
	public void onInitTitltView(TextView tv_title)
	{
		super.onInitTitltView(tv_title);
		tv_title.setText("更新头像");
	}
	
	@Override
	public void onClickLeftView(View view)
	{
		super.onClickLeftView(view);
		this.finish();
	}
	
	@Override
	public void onClickMyView(View view, int id)
	{
		super.onClickMyView(view, id);
		switch (id)
		{
			case R.id.img_user_header:
				UIUtils.createSelectPhotoDialog(this, this, 0).showAt(Gravity.BOTTOM);
				break;
		}
	}

	@Override
	public void onSelectPhotoByCamera(Dialog dialog, int tag)
	{
		// The dialog is closed before the camera app is launched.
		dialog.cancel();
		
		//点击拍照以后 弹出系统照相机 ，拍摄后的图片保存的路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The directory is created because the camera app writes its output file there.
		File parentFile = new File(AppCacheConfig.CAMERA_PHOTO_SAVE_PATH);
		if (!parentFile.exists())
		{
			parentFile.mkdirs();
		}
		
		//把拍照后返回的图片 保存到指定的路径中。
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrentSelectPicPath = AppCacheConfig.CAMERA_PHOTO_SAVE_PATH + System.currentTimeMillis() + ".jpg")));
		// The line above also stores the output path, named after the current milliseconds, in
		// mCurrentSelectPicPath; the CODE_TAKE_PICTURE branch of onActivityResult reads it back.
		startActivityForResult(intent, ActivityActionCode.CODE_TAKE_PICTURE);
	}

	@Override
	public void onSelectPhotoFromAlbum(Dialog dialog, int tag)
	{
		dialog.cancel();
		
		Intent intent;
		// Below KitKat the generic content chooser filtered to images is used; from KitKat on, the
		// picker opens directly on external images.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		else
		{
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		
		// The chosen image comes back as the data URI of the result intent.
		startActivityForResult(intent, ActivityActionCode.CODE_GET_PICTURE);
	}

	@Override
	public void onSelectCancel(Dialog dialog, int tag)
	{
		dialog.cancel();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are routed by requestCode only; each branch decides by whether the expected file
		// or data is present.
		switch (requestCode)
		{
			case ActivityActionCode.CODE_TAKE_PICTURE:
			{
				if(DEBUG) Log.e(TAG, TAG+" src : " + "file://"+mCurrentSelectPicPath);
				//判断 获取到 当前拍摄的图片 不为空 && 本地存在
				if(!TextUtils.isEmpty(mCurrentSelectPicPath) && new File(mCurrentSelectPicPath).exists())
				{
					File temp = new File(mCurrentSelectPicPath);
					
					if (temp.exists())
					{
						ImageSizeUtil.ImageSize imgSize = ImageSizeUtil.getImageViewSize(img_user_header);
						startPhotoZoom(Uri.fromFile(temp) , imgSize.width, imgSize.height);
					}
				}
				
				break;
			}
			case ActivityActionCode.CODE_GET_PICTURE:
				// The picker result carries the image URI; with no intent there is nothing to
				// crop.
				if (data != null)
				{
					startPhotoZoom(data.getData() , 300 , 300);
				}
				break;
				
			// 2 is the request code that startPhotoZoom uses for the crop activity.
			case 2:
			{
				if(DEBUG) Log.i(TAG, TAG+"  , crop the image file , data : " + data);
				// Because the crop is asked not to return its bitmap, the intent only signals
				// completion; setPicToView reads the image from uritempFile.
				if (data != null)
				{
					// 设置图像显示
					setPicToView();
				}
				break;
			}
		}
	}
	
	/**
	 * <p>Description: 调用系统的照相机去裁切图片</p>
	 * @param uri
	 * @param initWidth
	 * @param initHeight
	 */
	public void startPhotoZoom(Uri uri , int initWidth , int initHeight)
	{
		// Asks the system crop activity for a square selection, scaled to a fixed 400x400 output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		
		/**
		 * aspectX aspectY 是宽高的比例 ,1 : 1 , 显示一个正方形的选择框
		 */
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		intent.putExtra("noFaceDetection", true);
		if(!new File(AppCacheConfig.CROP_CACHE_DIR).exists())
			new File(AppCacheConfig.CROP_CACHE_DIR).mkdirs();
		// The same temp file name is used on every crop, so each crop overwrites the last one; the
		// URI is kept for setPicToView.
		uritempFile = Uri.parse("file://" + File.separator+ AppCacheConfig.CROP_CACHE_DIR+"TEMP_COMPRESS.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With return-data false the cropped image is read from the EXTRA_OUTPUT file rather than
		// from the result intent.
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 保存裁剪后的图片并上传
	 * 
	 */
	private void setPicToView()
	{
		// Null when no crop is pending, because the field is reset at the end of this method.
		if (uritempFile != null)
		{
			try
			{
				InputStream cropped = getContentResolver().openInputStream(uritempFile);
				Bitmap photo = BitmapFactory.decodeStream(cropped);
				cropped.close();
				if(DEBUG) Log.e(TAG, TAG+" , setPicToView  , photo : " + photo);
				if (photo != null)
				{
					//保存的路径是 CROP_IMG_SAVE_PATH
					String mCurrentTimeStamp = System.currentTimeMillis() + ".jpg";
					if(DEBUG) Log.e(TAG, TAG+" , AppCacheConfig.CROP_IMG_SAVE_PATH :" + AppCacheConfig.CROP_IMG_SAVE_PATH);
					// The cropped bitmap is first saved under a fresh millisecond-based name.
					AdvancedImageUtils.saveBitmap(AppCacheConfig.CROP_IMG_SAVE_PATH, mCurrentTimeStamp, photo);
					
					try
					{
						//判断 图片是 > 300K ?  压缩处理 ：不处理
						FileInputStream fin  = new FileInputStream(new File(AppCacheConfig.CROP_IMG_SAVE_PATH + mCurrentTimeStamp));
						if(DEBUG) Log.e(TAG, TAG+" , img kb : " + ((float)fin.available()/1024));
						// available() serves as the file size in bytes: 450000 bytes gives about
						// 439.5 KB and is compressed, while 200000 bytes gives about 195.3 KB and
						// is kept as is.
						if(((float)fin.available()/1024) > 300)
						{
							fin.close();
							ImageSizeUtil.ImageSize imgSize = ImageSizeUtil.getImageViewSize(img_user_header);
							if(DEBUG) Log.e(TAG, TAG+"图片超过300kb ，开始进行压缩 。。。 ");
							String mCompressedName = System.currentTimeMillis() + ".jpg";
							// The smaller bitmap is derived from the decoded photo, sized to the
							// header view, rather than from the saved file.
							Bitmap compressedBit = AdvancedImageUtils.getImage(this.getApplicationContext(), photo, imgSize.width, imgSize.height);
							AdvancedImageUtils.saveBitmap(AppCacheConfig.CROP_IMG_SAVE_PATH, mCompressedName , compressedBit);
							
							//删除未压缩的图片。
							File toDeleteFile = new File(AppCacheConfig.CROP_IMG_SAVE_PATH + mCurrentTimeStamp);
							if (toDeleteFile.exists())
							{
								toDeleteFile.delete();
							}
							// After the original is deleted, the name switches so that display and
							// upload below use the compressed file.
							mCurrentTimeStamp = mCompressedName;
						}
						else
						{
							fin.close();
						}
					}
					catch(Exception e)
					{
						// If compression fails, the name still points to the uncompressed file and
						// the upload continues.
						e.printStackTrace();
					}
					
					try
					{
						// The local file is shown at once, before the server has answered.
						GlobalImageFunction.loalLocalImg(img_user_header, "file://" + (AppCacheConfig.CROP_IMG_SAVE_PATH + mCurrentTimeStamp));
						if(DEBUG) Log.e(TAG, TAG+" , path : " +( AppCacheConfig.CROP_IMG_SAVE_PATH + mCurrentTimeStamp));
						uploadImg(AppCacheConfig.CROP_IMG_SAVE_PATH + mCurrentTimeStamp);
					}
					catch(Exception ex)
					{
						showToast("上传失败");
						ex.printStackTrace();
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// Clearing the URI means a later crop result without a new startPhotoZoom call does
			// nothing.
			uritempFile = null;
		}
	}
	
	/**
	 * <p>Description: 上传头像</p>
	 * @param src
	 */
	private void uploadImg(String src)
	{
		// The whole file is base64-encoded and sent as face_body together with the user id.
		String base64 = ImageFileBase64.base64(src);
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("uid", GlobalUserInfoFunction.getUserID());
		params.addParamPair("face_body", base64);
		// The file path is passed as the request extra so that onFailed can retry with the same
		// file.
		httpPost(REQUEST_UPLOAD_IMG, URLConstant.URL_UPLOAD_HEADER, params, src);
	}
	
	@Override
	public void onStartRequest(int tag, Object extra)
	{
		switch (tag)
		{
			case REQUEST_UPLOAD_IMG://上传头像， 显示进度对话框
				if(DEBUG) Log.e(TAG, TAG+" , onStartRequest start upload image ");
				// This progress dialog is dismissed in onSuccess.
				showProgress("上传图片中...", true);
				break;
		}
	}
	
	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra)
	{
		if(DEBUG) Log.e(TAG, TAG+" , result : " + result);
		switch (tag)
		{
			case REQUEST_UPLOAD_IMG:
				dimissProgressDialog();
				try
				{
					JSONObject  json = new JSONObject(result);
					// The server's content message is shown whether or not the upload succeeded.
					showToast(json.getString("content"));
					// Here an error value of "1" marks success; the header is then refreshed
					// elsewhere via the broadcast, and here from the returned URL.
					if (json.getString("error").equals("1"))//上传头像成功
					{
						sendMyBroadcast("ACTION_REFRESH_USER_HEADER");
						GlobalUserInfoFunction.setUserHeaderURL(json.getString("url"));
						GlobalImageFunction.loadUniversalImage(img_user_header, json.getString("url") , R.drawable.default_img);
					}
				}
				catch(Exception e)
				{
					// Reached when the reply is not JSON or lacks content, error or url.
					showToast("上传失败");
				}
				break;
		}
	}
	
	@Override
	public void onFailed(int resultCode, int tag, String errorMessage,
			final Object extra)
	{
		switch (tag)
		{
			case REQUEST_UPLOAD_IMG:
				// Button type 0 retries the upload and type 1 just closes the dialog.
				UIUtils.showComfirmDialog(this, "提示", "上传图片失败，是否重试", "是", "否", new SmartComfirmDialog.OnDialogButtonClickListener()
				{
					
					@Override
					public void onClick(Dialog dialog, View view, int type)
					{
						switch(type)
						{
							case 0:
								dialog.cancel();
								// extra is the path given to httpPost, so the retry re-encodes and
								// re-sends the same file; each further failure shows this dialog
								// again.
								uploadImg(extra.toString());
								break;
								
							case 1:
								dialog.cancel();
								break;
						}
						
					}
				});
				break;
		}
	}
}
