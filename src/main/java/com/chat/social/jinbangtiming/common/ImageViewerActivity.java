/*
 * Shows a swipeable pager of the image URIs passed in the intent, starting at a given index, with
 * zoom from a PhotoViewAttacher on the current page. Each page change replaces the attacher and
 * loads that page's URI through the shared ImageLoader, with this activity as the loading listener
 * that shows and hides a loading overlay. A tap on the photo fades the title bar in or out. When
 * deletion is enabled, the title's right button removes the current image: it broadcasts the image
 * id, drops the entry from both lists and rebuilds the pager, and the activity finishes once no
 * images remain.
 */
package com.chat.social.jinbangtiming.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chat.social.jinbangtiming.R;
import com.draranor.module.commonui.ExImagePageViewer;
import com.draranor.module.net.ExDefaultHttpParams;
import com.draranor.module.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class ImageViewerActivity extends UniversalTitleActivity implements
		PhotoViewAttacher.OnPhotoTapListener, ImageLoadingListener,
		ExImagePageViewer.OnImagePagerChangeListener {

	private final boolean DEBUG = true;
	private final String TAG = "ImageViewerActivity";
	private View layout = null;
	private ExImagePageViewer pager = null;
	private PhotoViewAttacher mAttacher = null;
	private View layout_title = null;
	private boolean isOpacityMode = true;
	private ArrayList<String> mStringList = null;
	private ArrayList<String> mIdSrcList = null;
	private DisplayImageOptions mGoodsOptions = null;
	private RelativeLayout layout_container = null;
	private int mStartViewIndex = 0;
	private boolean isEnabledDelete = false;
	private View layout_title_right = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_img);
		super.onCreate(savedInstanceState);
		// The source list and the id list are used index for index; removal takes the same
		// position out of both.
		mStringList = getIntent().getExtras().getStringArrayList(
				"KEY_VIEW_IMG_SRC");
		mIdSrcList = getIntent().getExtras().getStringArrayList(
				"KEY_VIEW_IMG_ID");
		mStartViewIndex = getIntent().getExtras().getInt(
				"KEY_VIEW_IMG_INDEX");
		isEnabledDelete = getIntent().getExtras().getBoolean(
				"KEY_VIEW_IMG_ENABLED_DELETE");
		// An empty list finishes the activity right away without building the pager.
		if (mStringList.size() == 0) {
			showToast("图片资源路径无效");
			finish();
		} else {
			initUI();
			configUI();
		}
	}

	private void requestDeletePic(String picId, final int position) {
	try {
				ExDefaultHttpParams httpParams = new ExDefaultHttpParams();
				JSONObject params = new JSONObject();
				params.put("id", picId);
				httpParams.addParamPair("data", params);
	} catch(Exception e) {}
	}

	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);
		// Shows a progress message while a request is running.
		showProgress("正在处理删除操作...", false);
	}

	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		if (DEBUG) {
			Log.e(TAG, TAG + " , result : " + result + " , extra :" + extra);
		}
		super.onSuccess(resultCode, tag, result, extra);
		// extra carries the page index as an Integer, as passed from onClickMyView, and its text
		// form is parsed back here.
		int removeIndex = Integer.parseInt(extra.toString());
		Intent intent = new Intent("ACTION_DELETE_IMG_ID");
		// The id is read before the lists shrink, so the broadcast names the image that is being
		// removed.
		intent.putExtra("KEY_IMG_ID",
				mIdSrcList.get(pager.getCurrentItem()));
		sendBroadcast(intent);

		if (mAttacher != null) {
			// The attacher of the removed page is released before the pager is replaced.
			mAttacher.cleanup();
		}
		mStringList.remove(removeIndex);
		mIdSrcList.remove(removeIndex);
		Log.e(TAG, TAG + " , pager :  " + pager.getCount());
		if (mStringList.size() == 0) {
			finish();
		}
		// The new start page is the one before the removed page. Removing index 2 of 4 leaves 3
		// images and shows index 1. Removing index 0 gives -1, which resetPager clamps to 0. After
		// finish() on an empty list, resetPager returns without rebuilding anything.
		resetPager(mStringList.size(),removeIndex-1);
	}

	@Override
	public void onFailed(int resultCode, int tag, String errorMessage,
			Object extra) {
		super.onFailed(resultCode, tag, errorMessage, extra);
		// Dismisses the progress and keeps the current image on screen.
		dimissProgressDialog();
		showToast("删除图片超时，请重试");
	}

	private void initUI() {
		layout_title = findViewById(R.id.layout_title);
		layout_title_right = find(R.id.layout_title_right);
		layout = findViewById(R.id.layout);
		layout_container = (RelativeLayout) findViewById(R.id.layout_container);
		pager = createImaePageViewer(mStringList.size());
		// Inserted at child index 0, so the container's other children are drawn above the pager.
		layout_container.addView(pager, 0, new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		if (mStringList.size() > 0) {
			Log.e(TAG, TAG + " ,size : " + mStringList.size());
			int index = mStartViewIndex;
			// A start index outside the list falls back to the first image.
			if (index < 0 || index >= mStringList.size()) {
				index = 0;
			}
			// For page 0, onPageChanged is called directly to attach zoom and start the load.
			// Later pages are left to setCurrentItem and the pager's change listener.
			if (index >= 1) {
				pager.setCurrentItem(index);
			} else {
				onPageChanged(index, pager.getPageChildAt(index));
			}
		}
	}

	/**
	 * Assigns the new viewer to the pager field as well as returning it.
	 */
	private ExImagePageViewer createImaePageViewer(int PageCount) {
		pager = new ExImagePageViewer(this);
		pager.setOnImagePagerChangeListener(this);
		pager.setImageCount(PageCount);
		return pager;
	}

	/**
	 * Replaces the pager with a new one of pageCount pages and positions it the same way initUI
	 * does. The parameter mStartViewIndex shadows the field of the same name.
	 */
	private void resetPager(int pageCount, int mStartViewIndex) {
		if (mStringList.size() == 0) {
			return;
		}
		if (pager != null) {
			layout_container.removeView(pager);
		}
		pager = createImaePageViewer(pageCount);
		layout_container.addView(pager, 0, new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		int index = mStartViewIndex;
        if (index < 0 || index >= mStringList.size()) {
            index = 0;
        }
        if(index >= 1) {
        	pager.setCurrentItem(index);
        } else {
    		onPageChanged(index, pager.getPageChildAt(index));
        }
        layout_container.requestLayout();
	}

	private void configUI() {
			if (isEnabledDelete == true) {
				layout_title_right.setVisibility(View.VISIBLE);
				layout_title_right.setOnClickListener(this);
			} else {
				layout_title_right.setVisibility(View.INVISIBLE);
			}
		// The left title area closes the activity through onClickMyView.
		setViewOnClickListener(R.id.layout_left);
	}

	/**
	 * Toggles the title bar between alpha 0.73333335 and 0 over 500 ms, and setFillAfter keeps the
	 * end state. isOpacityMode records which direction the next tap takes.
	 */
	private void transferTitleMode() {
		layout_title.clearAnimation();
		AlphaAnimation alphaAnimation = null;
		if (isOpacityMode) {
			alphaAnimation = new AlphaAnimation(0.73333335f, 0);
		} else {
			alphaAnimation = new AlphaAnimation(0, 0.73333335f);
		}
		isOpacityMode = !isOpacityMode;
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(500);
		layout_title.startAnimation(alphaAnimation);
	}

	/**
	 * Hides the loading overlay, stretches the image view to fill its parent, and then update()
	 * lets the attacher refresh for the new bounds.
	 */
	private void setLoadImageCompleted(ImageView img) {
		layout.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		img.setLayoutParams(params);
		mAttacher.update();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		setLoadImageCompleted((ImageView) view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// On failure the overlay is hidden and a toast shows the URI; the fail image from
		// mGoodsOptions stays in the view.
		layout.setVisibility(View.GONE);
		showToast("加载失败   " + imageUri);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		transferTitleMode();
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		switch (id) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.layout_title_right:
			// Delete goes straight to onSuccess with status 200 and the current page as extra, so
			// the removal happens locally.
			onSuccess(200, 0, null, pager.getCurrentItem());
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageChanged(int position, View view) {
		if (DEBUG) {
			Log.e(TAG, TAG + " , view :" + view + " , position : " + position);
		}
		// Only one attacher exists at a time, so the previous page's attacher is cleaned up first.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
		mAttacher = new PhotoViewAttacher((ImageView) view);
		mAttacher.setOnPhotoTapListener(this);
		// Options are built once and reused: the default image shows while loading, for an empty
		// URI and on failure, and results are cached in memory and on disk.
		if (mGoodsOptions == null) {
			mGoodsOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_img)
					.showImageForEmptyUri(R.drawable.default_img)
					.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
					.cacheOnDisk(true).handler(new Handler()).build();
		}
		ImageLoader.getInstance().displayImage(mStringList.get(position),
				(ImageView) view, mGoodsOptions, this);
	}
}
