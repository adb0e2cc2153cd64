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
		int i = (int) ev.getRawX() - mStartX;
		int j = (int) ev.getRawY() - mStartY;
		Log.d("TAG", "i:" + i + " j:" + j);
		return (Math.abs(i) > 5 && Math.abs(j) < 3);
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
		Display metrics = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay();
		int i = metrics.getWidth();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int k = (int) event.getRawX() - this.mStartX;
			if (k >= this._MinWidth) {
				if (i - this._LayoutParams.leftMargin - k > 30) {
					this._LayoutParams.leftMargin += k;
					this.requestLayout();
				}
			} else if (i - this._LayoutParams.leftMargin + k <= this._MarginLeft) {
				this._LayoutParams.leftMargin += k;
			}
			this.requestLayout();
		}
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
