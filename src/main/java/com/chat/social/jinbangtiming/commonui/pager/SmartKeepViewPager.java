/*
 * A ViewPager of ModelPagerFragment pages that loads each page's data the first time that page is
 * selected. setFragmentDataResources must run first: it stores the page list, installs the adapter
 * and takes over the page-change listener, so outside observers register through
 * setKeepViewPageChangeListener instead. Selecting a page forwards the event, then calls loadPage
 * on it and marks it loaded. loadPage(int) either loads the current page directly or switches to
 * the requested one, and resetAllPageLoadState clears the marks so every page reloads on its next
 * selection.
 */
package com.chat.social.jinbangtiming.commonui.pager;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.draranor.module.commonui.ChildViewPager;

import java.util.List;

/**
 * 
 * @detail 保持页面，数据中的切换页面会触发加载数据
 * @param <T> 页面必须是ModelPagerFragment的子类
 */
public class SmartKeepViewPager<T extends ModelPagerFragment> extends ChildViewPager {

    public SmartKeepViewPager(Context context) {
        super(context);
    }

    public SmartKeepViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private final boolean DEBUG = true;
    private final String TAG = SmartKeepViewPager.class.getSimpleName();
    /**
     * 注册设置
     * @param fragmentMgr
     * @param list
     */
    public void setFragmentDataResources(FragmentManager fragmentMgr
            , List<T> list) {
        mFragments = list;
        setAdapter(new ViewPagerAdapter<T>(fragmentMgr, SmartKeepViewPager.this, mFragments));
        // Any OnPageChangeListener set earlier on this pager is replaced here.
        setOnPageChangeListener(new ViewPageChangeListener());
    }

    private KeepViewPageChangeListener listener = null;

    /**
     * Null until setFragmentDataResources runs; loadPage, resetAllPageLoadState and page selection
     * all index into it.
     */
    private List<T> mFragments = null;

    private T get(int position) {
        return mFragments.get(position);
    }
    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        /**
         * The outside listener is told first, then the page loads once. A page already marked
         * loaded is skipped until its flag is cleared.
         */
        public void onPageSelected(int position) {
            if (listener != null) {
                listener.onPageSelected(position);
            }
            T fragment = get(position);
            if (!fragment.hasLoaded()) {
                fragment.loadPage();
                fragment.setLoaded(true);
            }
        }
        
    }

    /**
     * 加载各个页面的数据
     * @param position
     */
    public void loadPage(int position) {
        // Positions out of range are ignored; for example, with three pages, -1 or 3 returns at
        // once.
        if (position<0 || position>= mFragments.size()) {//超过范围
            return;
        }
        
        // ViewPager sends no selection event when the position is already current, so the load has
        // to be done here.
        if (getCurrentItem() == position) {
            T fragment = get(position);
            if (!fragment.hasLoaded()) {//未曾被加载
                fragment.loadPage();
                fragment.setLoaded(true);
            }
        } else {
            // For any other position, the onPageSelected that follows performs the load. For
            // example, with page 0 current, loadPage(2) selects page 2, which then loads if it is
            // not yet marked.
            setCurrentItem(position);
        }
    }
    
    /**
     * 加载tab子页面相关事件
     */
    public static interface KeepViewPageChangeListener {
        void onPageSelected(int position);
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageScrollStateChanged(int state);
    }
    
    /**
     * 设置子页面变化事件
     * @param l
     */
    public void setKeepViewPageChangeListener(KeepViewPageChangeListener l){
        listener = l;
    }
    
    /**
     * 恢复加载状态，取消已经加载的标记
     */
    public void resetAllPageLoadState() {
        // Walks from the last page to the first; the order makes no difference beyond clearing
        // every flag.
        for (int i = mFragments.size(); i>0; i--) {
            T fragment = mFragments.get(i-1);
            fragment.setLoaded(false);
        }
    }
}
