package com.draranor.module.commonui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draranor.module.commonui.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tab Index header Pager was used in home page for create header page view.
 * Some blank views will be filled with banner url or banner content like text or picture description.
 */
public class TabIndexHeaderPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
	
	/**
	 * Inner Class handle ui event 
	 */
	private static class AnimateHandler extends Handler
	{
		private WeakReference<TabIndexHeaderPager> mWeakRefrence = null;
		
		public AnimateHandler(TabIndexHeaderPager adapterPager)
		{
			mWeakRefrence = new WeakReference<TabIndexHeaderPager>(adapterPager);
		}
		
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
				{
					TabIndexHeaderPager adapterPager = mWeakRefrence.get();
					if (adapterPager != null)
					{
						adapterPager.changePage();
					}
					break;
				}
				default:
					break;
			}
		}
		
		public void recycle() {
			mWeakRefrence.clear();
		}
	}
	
	/**
	 * Adapter view notify current page sub views change
	 *
	 */
	public abstract static class OnTabIndexChangeListener
	{
		public void loadView(int currentIndex,View currentTargetView){}
		public abstract void onPageChanged(int currentIndex,View currentTargetView);
	}
	
	/**
	 * Inner class  inherit from Adapter  set content view of viewpager
	 */
	private static class MyPagerAdapter extends PagerAdapter
	{
		private List<View> list;
		public MyPagerAdapter(List<View> list)
		{
			this.list = list;
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View view) {
			
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View view, int index) {
			((ViewPager) view).addView(list.get(index), 0);
			return list.get(index);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
			
		}
	}
	
	private Timer mTimer = null;
	
	/**
	 * preSelectedView used to recored previous selected index
	 */
	private View preSelectedView = null;
	
	/**
	 * Selected drawable resource id
	 */
	private int mSelectedPointerDrawable = 0;
	
	/**
	 * UnSelected  drawable resource id <br>
	 * view powered by image views 
	 */
	private int mUnSelectedPointerDrawable = 0;
	
	private List<View> mViews = null;

	private AnimateHandler mHandler = null;

	private ViewPager mViewPager = null;

	private MyPagerAdapter mPageAdapter = null;
	
	private LinearLayout mPointerContainerLayout = null;
	
	private OnTabIndexChangeListener mPageChangeListener = null;
	
	/**
	 * Constructor 
	 * @param context
	 */
	public TabIndexHeaderPager(Context context) {
		super(context);
		initAll();
	}

	/**
	 * Constructor 
	 * @param context
	 * @param attrs
	 */
	public TabIndexHeaderPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAll();
	}

	/**
	 * Get current page index on pager view controller <br>
	 * start from 0
	 */
	public final int getCurrentItem()
	{
		return mViewPager.getCurrentItem();
	}

	/**
	 *  change default page index by increase one page more
	 *  If current page is end page ,set to the first page index  indicate with 0
	 */
	private void changePage() {
		if (mViewPager == null || mPageAdapter == null
				|| mPageAdapter.getCount() <= 0) {
			stopPlay();
		} else {
			if (mViewPager.getCurrentItem() + 1 == mPageAdapter.getCount()) {
				mViewPager.setCurrentItem(0, true);
			} else {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			}
		}
	}
	
	/**
	 * start playing after delay time by contain sub class item sizes > 1<br>
	 * if no plays mean : sub item size <=1
	 */
	public synchronized void startPlay() {
		if (mHandler == null) {
			mHandler = new AnimateHandler(this);
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mPageAdapter != null && mPageAdapter.getCount() > 1) {
			if (mTimer == null) {
				mTimer = new Timer();
			}
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// stopPlay may clear mHandler on the main thread meanwhile, so it is read once
					AnimateHandler handler = mHandler;
					if (handler != null) {
						handler.obtainMessage(0).sendToTarget();
					}
				}
			}, 1500L, 5000L);
		}
	}

	/**
	 * stop play any more
	 */
	public synchronized void stopPlay() {
		if (mHandler != null) {
			mHandler.recycle();
			mHandler = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Set a callback which notifiy that current page was changed and fill some data
	 * @see {@link OnTabIndexChangeListener}
	 */
	public void setOnTabIndexChangeListener(OnTabIndexChangeListener pageChangeListener)
	{
		this.mPageChangeListener = pageChangeListener;
	}
	
	/**
	 * first of all ,all of view object's attribute should be initialized until
	 * page view can be shown appears<br>
	 */
	private void initAll() {
		// 1.init all of ui views
		initUI();
		// 2.config all ui views typeface let them shown to you<br>
		configUI();
	}

	/**
	 * Create and init all views automatically
	 */
	private void initUI() {
		mViewPager = new ViewPager(getContext());
	}

	/**
	 * Config views and add them into the layout
	 */
	private void configUI() {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		//add pager view into current relative layout
		addView(mViewPager, layoutParams);

		mPointerContainerLayout = getPointerContainer();

		addView(mPointerContainerLayout);

		mViewPager.setOnPageChangeListener(this);
	}
	
	public void setSelectPointerDrawable(int drawableResourceId)
	{
		mSelectedPointerDrawable = drawableResourceId;
	}
	
	public void setUnSelectPointerDrawable(int drawableResourceId)
	{
		mUnSelectedPointerDrawable = drawableResourceId;
	}
	
	private LinearLayout getPointerContainer() {
		LinearLayout pointerContainer = new LinearLayout(getContext());
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pointerContainer.setLayoutParams(layout);
		pointerContainer.setPadding(0, DensityUtil.dip2px(getContext(), 10), 0,
				DensityUtil.dip2px(getContext(), 10));
		pointerContainer.setGravity(Gravity.CENTER);

		return pointerContainer;
	}

	private View getPointerView() {
		View pointerView = new View(getContext());
		LinearLayout.LayoutParams pointerCImageParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 6),
				DensityUtil.dip2px(getContext(), 6));
		pointerCImageParams.leftMargin = DensityUtil
				.dip2px(getContext(), 5);
		pointerView.setLayoutParams(pointerCImageParams);
		pointerView.setBackgroundResource(mUnSelectedPointerDrawable);
		return pointerView;
	}
	
	public void clearAllData()
	{
	}
	
	/**
	 * Setup your data's to view
	 * @param viewList
	 */
	public void fillData(List<View> viewList)
	{
		// stop play current view
		stopPlay();
		if(viewList != null)
		{
			mViews = viewList;
			// makeUiRefresh builds a new adapter for the new or grown list
			mPageAdapter = null;
		}
	}
	
	/**
	 * Refresh UI for making operated data as view attributes<br>
	 * this produce overall views which should be displayed for user
	 */
	public final void makeUiRefresh() {
		if(mViews == null || mPageAdapter != null )
		{
			return ;
		}
		mPageAdapter = new MyPagerAdapter(mViews);
		mViewPager.setAdapter(mPageAdapter);
		
		mPointerContainerLayout.removeAllViews();
		
		for(int i = 0; i< mViews.size(); i++)
		{
			mPointerContainerLayout.addView(getPointerView());
		}
		
		selectCurrentPointer(0);
		// for just have a view, invoke loadView() callback . do some params config.
		if(mPageChangeListener != null && mViews.size() == 1)
		{
			mPageChangeListener.loadView(0, mViews.get(0));
		}
	}
	
	private void selectCurrentPointer(int currentIndex) {
		if (currentIndex >= mPointerContainerLayout.getChildCount()
				|| currentIndex < 0)
			return;
		if (preSelectedView != null) {
			// change the bg ,indicate that has been switched
			preSelectedView.setBackgroundResource(mUnSelectedPointerDrawable);
		}
		//get new position
		preSelectedView = mPointerContainerLayout.getChildAt(currentIndex);
		if (preSelectedView != null)
		{
			preSelectedView.setBackgroundResource(mSelectedPointerDrawable);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		//notify view
		if(mPageChangeListener != null && mViews != null && position < mViews.size())
		{
			mPageChangeListener.onPageChanged(position, mViews.get(position));
		}
		
		selectCurrentPointer(position);
	}
}
