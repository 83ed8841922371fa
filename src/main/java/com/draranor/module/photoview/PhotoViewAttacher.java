/*
 * Makes an ImageView zoomable by owning its image matrix. mBaseMatrix fits the drawable into the
 * view, mSuppMatrix carries the pinch, double-tap and drag, and their product is what gets drawn.
 * Touch events feed a ScaleGestureDetector and a GestureDetector, and every change goes through
 * checkAndDisplayMatrix, which clamps the position. update resets both the fit and the zoom
 * whenever the view's size changes. Scale is measured on mSuppMatrix, so 1 means the fitted size,
 * and the range is 1 to 3.
 */
package com.draranor.module.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给 ImageView 加上双指/双击缩放、拖动和单击回调(通过图片矩阵)
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;
	private static final long ZOOM_DURATION = 200;

	private ImageView mImageView = null;
	/** Fits the drawable into the view; mSuppMatrix holds the user's zoom and drag on top of it. */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Scratch buffer that getScale reads the mSuppMatrix values into.
	 */
	private final float[] mValues = new float[9];
	private GestureDetector mGestureDetector = null;
	private ScaleGestureDetector mScaleDetector = null;
	private OnPhotoTapListener mPhotoTapListener = null;
	/**
	 * Last laid-out size; because it starts at 0, the first layout with a real size calls update.
	 */
	private int mLastWidth = 0, mLastHeight = 0;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the resulting scale to 1..3, then applies only the missing ratio.
				// Example: at 2.5 a factor of 1.5 would give 3.75, so the target is 3 and the zoom
				// is 3 / 2.5 = 1.2.
				float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
				zoomBy(target / getScale(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Dragging is ignored during a pinch so that the two gestures don't both move the
				// image.
				if (!mScaleDetector.isInProgress()) {
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndDisplayMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2 the tap zooms to 2; at 2 or more it goes back to the fitted size.
				float target = getScale() < MID_SCALE ? MID_SCALE : 1f;
				new AnimatedZoom(getScale(), target, e.getX(), e.getY()).run();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					// x and y are the tap's place inside the photo, from 0 to 1.
					mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * 图片或视图大小改变后重新适配，缩放复位
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int width = mImageView.getWidth(), height = mImageView.getHeight();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		// If the drawable has no real size, or layout hasn't yet given the view a size, the base
		// matrix stays identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	/**
	 * 与 ImageView 解除关联
	 */
	public void cleanup() {
		mImageView.setOnTouchListener(null);
		mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		mPhotoTapListener = null;
	}

	@Override
	public void onGlobalLayout() {
		if (mImageView.getWidth() != mLastWidth || mImageView.getHeight() != mLastHeight) {
			mLastWidth = mImageView.getWidth();
			mLastHeight = mImageView.getHeight();
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		// A zoomed photo or a pinch keeps the drag from the pager; an unzoomed photo lets it page.
		if ((action == MotionEvent.ACTION_DOWN && getScale() > 1.01f) || action == MotionEvent.ACTION_POINTER_DOWN) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consumes the event so that the detectors receive the rest of the gesture.
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Reads the x scale only; postScale is always called with equal factors, so x and y stay
		// equal.
		return mValues[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		mSuppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndDisplayMatrix();
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's bounds through the base matrix and then the user matrix, which gives
		// where the photo sits on screen.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the photo centred when smaller than the view and its edges outside the view when larger. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int width = mImageView.getWidth(), height = mImageView.getHeight();
			// The correction is added to mSuppMatrix itself, so the corrected position carries
			// into the next gesture.
			mSuppMatrix.postTranslate(fit(rect.left, rect.right, width), fit(rect.top, rect.bottom, height));
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}

	private float fit(float start, float end, int size) {
		if (end - start <= size) {
			// Centres a short side: start 50, end 250 and size 400 give (400 - 200) / 2 - 50 = 50,
			// which moves it to 100..300.
			return (size - (end - start)) / 2 - start;
		}
		// A long side that leaves a gap at its start is pulled back by that gap.
		if (start > 0) {
			return -start;
		}
		// The same applies to a gap at the end: start -50, end 350 and size 400 give 400 - 350 =
		// 50; with no gap the result is 0.
		return end < size ? size - end : 0;
	}

	private class AnimatedZoom implements Runnable {
		private final float mFrom, mTo, mFocusX, mFocusY;
		private final long mStart = SystemClock.uptimeMillis();

		AnimatedZoom(float from, float to, float focusX, float focusY) {
			mFrom = from;
			mTo = to;
			mFocusX = focusX;
			mFocusY = focusY;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) ZOOM_DURATION);
			// Divides the interpolated absolute scale by the current scale, so each frame lands
			// exactly on the curve: at 100 ms of 200, zooming from 1 to 2 targets 1.5.
			zoomBy((mFrom + (mTo - mFrom) * t) / getScale(), mFocusX, mFocusY);
			if (t < 1f) {
				// Hands itself to SDK16.postOnAnimation until t reaches 1, so the last frame lands
				// on mTo.
				SDK16.postOnAnimation(mImageView, this);
			}
		}
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
