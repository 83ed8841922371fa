/*
 * Draws the items as a vertical wheel centred on mSelected and shifted by mOffset. Each touch move
 * adds to mOffset. Whenever the offset passes half an item height, the selection steps by one and
 * the offset shrinks by a full item, so it stays within half an item except at either end of the
 * list. On release, settle animates the offset back to zero and, on the last frame, reports the
 * selected text with the mAction tag. setData and setSelected change the selection without a
 * callback.
 */
package com.draranor.module.commonui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动，松手后停在最近的一项并回调该项
 */
public class PickerView extends View {

	private List<String> mData = new ArrayList<String>();
	private int mSelected = 0;
	private int mAction = 0;
	/** How far the selected item is dragged from the centre line, in px. */
	private float mOffset = 0;
	private float mLastY = 0;
	private float mItemHeight = 0;
	private float mTextSize = 0;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator mSettle = null;
	private onSelectListener mListener = null;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 36 dp and 20 sp converted to px; at a density of 2 an item is 72 px high.
		mItemHeight = 36 * getResources().getDisplayMetrics().density;
		mTextSize = 20 * getResources().getDisplayMetrics().scaledDensity;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xFF333333);
	}

	/** 回调时作为 tag 传回 */
	public void setAction(int action) {
		mAction = action;
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	/** 数据会被复制；当前选中位置保留(超出时取最后一项) */
	public void setData(List<String> data) {
		mData = new ArrayList<String>(data);
		setSelected(mSelected);
	}

	/** 选中第 index 项(超出范围时取最近的一项)，不回调 */
	public void setSelected(int index) {
		// Example with 5 items: index 9 becomes 4 and index -3 becomes 0. With an empty list the
		// result is 0, and onDraw and settle then have nothing to use.
		mSelected = Math.max(0, Math.min(index, mData.size() - 1));
		mOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Update listeners are removed first so the interrupted settle neither moves mOffset
			// nor reports a selection. The new drag continues from the current offset.
			if (mSettle != null) {
				mSettle.removeAllUpdateListeners();
				mSettle.cancel();
			}
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Dragging up brings the following items to the centre, dragging down the previous ones.
			while (mOffset > mItemHeight / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= mItemHeight;
			}
			while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		}
		return true;
	}

	/** Slides the selected item back to the centre, then reports it. */
	private void settle() {
		// Over 200 ms the current offset, including any drag past either end, slides back to 0.
		mSettle = ValueAnimator.ofFloat(mOffset, 0);
		mSettle.setDuration(200);
		mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Float) animation.getAnimatedValue();
				invalidate();
				// Fires once, on the frame whose fraction is 1. A tap with no drag animates from 0
				// to 0 and still reports the current item. The size check keeps an empty list from
				// being read.
				if (animation.getAnimatedFraction() == 1f && mListener != null && mSelected < mData.size()) {
					mListener.onSelect(mAction, mData.get(mSelected));
				}
			}
		});
		mSettle.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centre = getHeight() / 2f;
		for (int i = 0; i < mData.size(); i++) {
			// Example: view height 300 gives centre 150; the item after the selected one, with
			// offset 0 and 72 px items, sits at y 222.
			float y = centre + (i - mSelected) * mItemHeight + mOffset;
			// For y 222: near = 1 − 72/150 = 0.52, giving a text factor of 0.808 and alpha 161.
			// Items at least centre away from the middle are skipped.
			float near = 1 - Math.min(1, Math.abs(y - centre) / centre);
			if (near <= 0) continue;
			// The centre item is the largest and darkest; the others shrink and fade.
			mPaint.setTextSize(mTextSize * (0.6f + 0.4f * near));
			mPaint.setAlpha((int) (60 + 195 * near));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Moving the baseline by half of ascent plus descent centres the glyphs vertically on
			// y.
			canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	public interface onSelectListener {
		void onSelect(int tag, String text);
	}
}
