/*
 * Base for tab pages that load their data lazily: a pager calls loadPage once, records that with
 * setLoaded, and checks hasLoaded so the load is not repeated until the flag is cleared.
 */
package com.chat.social.jinbangtiming.commonui.pager;

import com.chat.social.jinbangtiming.common.BaseFragment;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;

/**
 *
 * @detail tab 切换页面的模板，用以记录触发加载事件
 */
public abstract class ModelPagerFragment
 extends BaseFragment {

    /**
     * 返回页面实例
     */
    public abstract ModelPagerFragment getInstance();
    /**
     * 加载tab页面的数据
     */
    public abstract void loadPage();
    /**
     * 是否为商家模式
     * @return
     */
    public boolean isTeacherMode(){
        // Reads the per-account mode flag from shared preferences on every call, so it follows the
        // current login phone.
        return GlobalCacheConfigFunction.isTeacherMode();
    }

    /** 页面是否已经加载过 */
    public boolean hasLoad = false;
    /**
     * 设置页面已经加载
     * @param isLoaded
     */
    public final void setLoaded(boolean isLoaded) {
        hasLoad = isLoaded;
    }
    /**
     * 页面是否已经加载过
     * @return
     */
    public final boolean hasLoaded() {
        return hasLoad;
    }
}
