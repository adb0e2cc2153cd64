/*
 * Takes over an ImageView's matrix: mBaseMatrix fits the photo centred in the view, mSuppMatrix
 * adds the user's pinch and drag, and apply combines them into mDrawMatrix and shifts the result
 * back against the view's edges. Touches go to both the pinch/drag detector, which calls onScale
 * and onDrag, and a platform tap detector, which reports taps as fractions of the photo. update
 * must run again whenever the drawable changes; the layout listener covers size changes.
 */
package com.dalvilia.friend.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvilia.friend.photo.gestures.GestureDetector;
import com.dalvilia.friend.photo.gestures.OnGestureListener;
import com.dalvilia.friend.photo.gestures.ScaleDragDetector;

/**
 * Fits a photo in its ImageView, zooms it with a pinch, moves a zoomed photo with a drag and
 * reports taps on it.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
	/**
	 * Scales on top of the fitted size: 1 is the photo just fitted, 3 is three times that.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;
	private final ImageView mImageView;
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mTapDetector;
	/**
	 * mBaseMatrix fits the photo in the view; mSuppMatrix holds the zoom and drag on top of it.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private OnPhotoTapListener mPhotoTapListener;

	public interface OnPhotoTapListener {
		/**
		 * x and y are the tap's place as fractions of the shown photo's width and height.
		 */
		void onPhotoTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mImageView.setOnTouchListener(this);
		// A photo shown before the view is laid out is fitted once it has its size.
		mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Only a change of width or height refits, which also drops any zoom; a move
				// without resizing keeps it.
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					update();
				}
			}
		});
		mScaleDragDetector = new ScaleDragDetector(imageView.getContext());
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						RectF rect = getDisplayRect();
						// rect is null without a drawable, and taps on the bands beside a fitted
						// photo fall outside it and go unreported. For a rect 400 wide starting at
						// 0, a tap at x 100 gives 0.25.
						if (mPhotoTapListener != null && rect != null
								&& rect.contains(e.getX(), e.getY())) {
							mPhotoTapListener.onPhotoTap(mImageView,
									(e.getX() - rect.left) / rect.width(),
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
	 * Fits the photo in the view again, as after a new photo is loaded.
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		// Before layout the width is 0, so the base matrix stays identity until the layout
		// listener calls update again.
		if (d != null && mImageView.getWidth() > 0 && mImageView.getHeight() > 0) {
			mBaseMatrix.setRectToRect(
					new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight()),
					Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// The x scale alone stands for the zoom, since postScale here always uses one factor for
		// both axes.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Keeps a photo wider (taller) than the view over all of its width (height) and centres it
	 * otherwise.
	 */
	private void apply() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = shift(rect.left, rect.right, mImageView.getWidth());
			float dy = shift(rect.top, rect.bottom, mImageView.getHeight());
			// The correction goes into mSuppMatrix too, so the next gesture starts from the
			// corrected place.
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(mDrawMatrix);
	}

	/**
	 * The move that fixes one axis. A photo no wider than the view is centred: start 50, end 250,
	 * size 400 gives 50, placing it at 100 to 300. A wider one is pulled back to the edge where it
	 * leaves a gap: start 20 gives -20; start -300, end 300 gives 100, so its end meets 400.
	 */
	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		mScaleDragDetector.onTouchEvent(ev);
		mTapDetector.onTouchEvent(ev);
		// Returning true takes every touch, so the ImageView's own click handling receives none.
		return true;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Clamps the target scale, not the factor: at scale 2.5 a factor of 1.5 would give 3.75,
		// so the factor becomes 3 / 2.5 = 1.2.
		float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor)) / scale;
		mSuppMatrix.postScale(factor, factor, focusX, focusY);
		apply();
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (getScale() > MIN_SCALE) {
			mSuppMatrix.postTranslate(dx, dy);
			apply();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// ScaleDragDetector reports no flings.
	}
}
