/*
 * Implemented by the host; each load call passes tabIndex, perHeight and size.
 */
package com.chat.social.jinbangtiming;

/**
 * 信息中心的新闻列表页加载完一页（load）或已无更多页（loadFinish）时通知宿主
 */
public interface LoadPageListener {

	void load(int tabIndex, int perHeight, int size);

	void loadFinish();
}
