/*
 * A SlidingDrawer that moves sideways by changing its left margin inside a RelativeLayout.
 * onInterceptTouchEvent records the start point on ACTION_DOWN and takes over mostly horizontal
 * drags. onTouchEvent then shifts leftMargin and calls close or open depending on how far right
 * the finger has moved. Init must run after the view has RelativeLayout params and before touches
 * arrive; Display restores the margin Init saved. The context must be an Activity.
 */
package com.dalvilia.friend.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

public class MySlidingDrawer extends SlidingDrawer {
	final ViewConfiguration configuration = ViewConfiguration.get(getContext());
	private View mContentView = null;
	private View mHandleView = null;
	private int mStartX;
	private int mStartY;
	private int _MarginLeft = 0;
	/**
	 * Smallest rightward step, in pixels, that moves the drawer right.
	 */
	private int _MinWidth = 3;
	private RelativeLayout.LayoutParams _LayoutParams = null;
	private Context context;

	public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.d("TAG", "onInterceptTouchEvent:" + ev.getAction());
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStartX = (int) ev.getRawX();
			mStartY = (int) ev.getRawY();
			return super.onInterceptTouchEvent(ev);
		}
		int dx = (int) ev.getRawX() - mStartX;
		int dy = (int) ev.getRawY() - mStartY;
		Log.d("TAG", "dx:" + dx + " dy:" + dy);
		// For example, dx=8 with dy=1 is intercepted, while dx=8 with dy=3 or dx=5 is not.
		return (Math.abs(dx) > 5 && Math.abs(dy) < 3);
	}

	public void Init() {
		this._LayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		this._MarginLeft = this._LayoutParams.leftMargin;
	}

	public void Display() {
		this._LayoutParams.leftMargin = this._MarginLeft;
		this.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Display display = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int dx = (int) event.getRawX() - this.mStartX;
			if (dx >= this._MinWidth) {
				// Keeps more than 30 px of room to the right edge. For example, width 480, margin
				// 400 and dx 60 leave 20, so the drawer does not move.
				if (screenWidth - this._LayoutParams.leftMargin - dx > 30) {
					this._LayoutParams.leftMargin += dx;
					this.requestLayout();
				}
			} else if (screenWidth - this._LayoutParams.leftMargin + dx <= this._MarginLeft) {
				this._LayoutParams.leftMargin += dx;
			}
			this.requestLayout();
		}
		// Checked for every event type, including ACTION_UP, against the start point from
		// ACTION_DOWN.
		if ((int) event.getRawX() - this.mStartX > 30) {
			close();
			return true;
		}
		open();
		return false;
	}

	public void setView(View handleView, View contentView) {
		this.mHandleView = handleView;
		this.mContentView = contentView;
	}

}
