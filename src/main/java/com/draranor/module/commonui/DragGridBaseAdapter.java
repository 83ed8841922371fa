package com.draranor.module.commonui;

public interface DragGridBaseAdapter {

	/**
	 * 重新排列数据
	 * @param oldPosition
	 * @param newPosition
	 */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * 设置 这个位置的item 隐藏
     * @param mPosition
     */
    void setHideItem(int mPosition);
}
