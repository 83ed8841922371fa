/*
 * Unlike the library, where the header and footer slide in with the drag and show an arrow and a
 * spinner, here a text label with fixed strings is only shown or hidden. This Mode also holds just
 * two of the library's values; DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY are absent.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for a pull-to-refresh library's base view: a vertical container holding a label above
 * and below its scrolling view. A drag down while that view is at its top (or up while at its
 * bottom), as the mode allows, turns into onPullDownToRefresh (onPullUpToRefresh) when released
 * past a threshold; the label then shows the refresh until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private final TextView header, footer;
	private final int slop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing, ready;
	private float downY;
	private int pull; // 1 down from the start, -1 up from the end, 0 none

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = label(context);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(footer = label(context), -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	private static TextView label(Context context) {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		v.setPadding(0, 24, 0, 24);
		v.setVisibility(GONE);
		return v;
	}

	private void track(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			pull = 0;
		} else if (pull == 0 && e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - downY;
			if (dy > slop && !mRefreshableView.canScrollVertically(-1))
				pull = 1;
			else if (dy < -slop && mode == Mode.BOTH && !mRefreshableView.canScrollVertically(1))
				pull = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (!refreshing)
			track(e);
		return !refreshing && pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing)
			return false;
		track(e);
		if (pull == 0)
			return true;
		TextView label = pull > 0 ? header : footer;
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			ready = (e.getY() - downY) * pull > 4 * slop;
			label.setVisibility(VISIBLE);
			label.setText(ready ? "松开刷新" : pull > 0 ? "下拉刷新" : "上拉加载更多");
		} else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			if (ready && e.getAction() == MotionEvent.ACTION_UP && listener != null) {
				refreshing = true;
				label.setText("正在加载...");
				if (pull > 0)
					listener.onPullDownToRefresh(this);
				else
					listener.onPullUpToRefresh(this);
			} else
				label.setVisibility(GONE);
			pull = 0;
			ready = false;
		}
		return true;
	}
}
