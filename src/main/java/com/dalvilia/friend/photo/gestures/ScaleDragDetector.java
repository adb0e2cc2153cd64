/*
 * Feeds every touch first to a platform ScaleGestureDetector, whose steps go to the listener's
 * onScale, then turns single-finger moves into onDrag deltas between events. setOnGestureListener
 * must be called before the first touch, as mListener is used unchecked.
 */
package com.dalvilia.friend.photo.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Reports a pinch as onScale and a one-finger move as onDrag; flings are not reported.
 */
public class ScaleDragDetector implements GestureDetector {
	private final ScaleGestureDetector mScaleDetector;
	private OnGestureListener mListener;
	private float mLastX, mLastY;

	public ScaleDragDetector(Context context) {
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						mListener.onScale(detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		// After a finger lifts, the drag goes on from the finger that stays.
		int index = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				&& ev.getActionIndex() == 0 ? 1 : 0;
		float x = ev.getX(index);
		float y = ev.getY(index);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1
				&& !isScaling()) {
			// The delta is taken from the previous event of any kind, so the first move after
			// ACTION_DOWN measures from the down point.
			mListener.onDrag(x - mLastX, y - mLastY);
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	@Override
	public boolean isScaling() {
		return mScaleDetector.isInProgress();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}
}
