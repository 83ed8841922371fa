/*
 * Relative layout that hosts a single ViewPager filled with full-size ImageViews. setImageCount
 * creates the pages and attaches an adapter built on the same list that the viewer keeps, so
 * getPageChildAt returns the very view that the pager shows. When a page is selected, the
 * registered listener gets its position and its view.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ImagePageViewer extends RelativeLayout implements ViewPager.OnPageChangeListener{

	private ChildViewPager mViewPager = null;
	
	private OnImagePagerChangeListener mListener = null;
	
	private ArrayList<View> mViews = new ArrayList<View>();
	
	private ImagePageAdapter mImagePageAdapter = null;
	
	public ImagePageViewer(Context context) {
		super(context);
		initAll();
	}
	
	public ImagePageViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAll();
	}
	
	/**
	 * Position must be between 0 and the number of pages created by setImageCount minus 1, or the
	 * list lookup throws.
	 */
	public View getPageChildAt(int position){
		return mViews.get(position);
	}
	
	public void fillDataWithURL(ArrayList<String> mUrls){
		
	}
	
	public void fillDataWithArray( String[][] mData ) {
		
	}
	
	/**
	 * 设置当前位置
	 * @param currentItem 当前位置
	 */
	public void setCurrentItem(int currentItem){
		mViewPager.setCurrentItem(currentItem);
	}
	
	/**
	 * @param currentItem 当前位置
	 * @param smoothScroll 是否滑动
	 */
	public void setCurrentItem(int currentItem, boolean smoothScroll){
		mViewPager.setCurrentItem(currentItem, smoothScroll);
	}
	
	/**
	 * 总数量
	 * @param count
	 */
	public final void setImageCount(int count){
		// Each call adds count more pages to the list the adapter holds. The adapter and page
		// listener are attached only on the first call; later calls tell the adapter of the
		// new pages.
		for(int i = 0 ; i < count ; i++){
			mViews.add(createImageView());
		}
		if( mImagePageAdapter == null ) {
			mImagePageAdapter = new ImagePageAdapter(mViews);
			mViewPager.setAdapter(mImagePageAdapter);
			mViewPager.setOnPageChangeListener(this);
		} else {
			mImagePageAdapter.notifyDataSetChanged();
		}
	}
	
	
	private ImageView createImageView(){
		ImageView img = new ImageView( getContext() );
		// FIT_XY stretches any image to the page's full bounds, without keeping its aspect ratio.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setLayoutParams(params);
		return img;
	}
	
	private void initAll(){
		// The pager is created in code and added as the only child at construction time, so
		// setCurrentItem and setImageCount can be used right after the constructor.
		mViewPager = new ChildViewPager(getContext());
		mViewPager.setId(1);
		addView(mViewPager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 回调接口显示当前数据
	 */
	@Override
	public void onPageSelected(int position) {
		if( mListener != null ) {
			// The view comes from the shared list, so its index matches the adapter's page
			// position.
			mListener.onPageChanged(position,mViews.get(position));
		}
	}
	
	
	public final void setOnImagePagerChangeListener( OnImagePagerChangeListener mListener){
		this.mListener = mListener;
	}
	
	private class ImagePageAdapter extends PagerAdapter{

		/**
		 * This is the viewer's own mViews list, not a copy, so pages that setImageCount adds
		 * appear here once notifyDataSetChanged is called.
		 */
		private List<View> mList = null;
		
		public ImagePageAdapter( List<View> mList ){
			this.mList = mList;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return view ==  object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The view is removed before it is added, so a view still attached to the container is
			// not added a second time; removing a view that is not there has no effect.
			container.removeView(mList.get(position));
			container.addView(mList.get(position));
			return mList.get(position);
		}
	}
	
	/**
	 * 返回当前页
	 */
	public interface OnImagePagerChangeListener {
		void onPageChanged( int position , View mCurrentView);
	}
}
