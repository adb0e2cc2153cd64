/*
 * A vertical A–Z index strip. It draws each letter in a fixed 29 px row, maps a touch's Y to a
 * letter, and reports that letter to the listener. It reports onActionUp when the touch ends.
 */
package com.dalvilia.friend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SideBarListView extends View {
	// 26个字母
	private String[] letters;
	private OnLetterTouchListener letterTouchListener;
	/**
	 * Row height in pixels, shared by hit-testing and drawing, so both stay aligned.
	 */
	private final int m_nItemHeight = 29;

	public SideBarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SideBarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBarListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z" };
		// Translucent white, with alpha 68 of 255.
		this.setBackgroundColor(Color.argb(68, 255, 255, 255));
	}

	public void setOnLetterTouchListener(OnLetterTouchListener listener) {
		this.letterTouchListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Without a listener, touches are not consumed.
		if (letterTouchListener == null || letters == null)
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// For example, y=70 gives 70/29 = 2, which is "C". Y values of 754 or more, past row
			// 25, are ignored but still consumed.
			int position = (int) (event.getY() / m_nItemHeight);
			// ignore positions outside the letter range
			if (position < 0 || position >= letters.length)
				return true;
			letterTouchListener.onLetterTouch(letters[position], position);
			break;
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			letterTouchListener.onActionUp();
			break;
		}
		return true;
	}

	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.rgb(166, 166, 170));
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++) {
			// Each letter's baseline sits at the bottom of its row, i*29+29, so "A" is drawn at
			// y=29.
			canvas.drawText(letters[i], widthCenter, i * m_nItemHeight
					+ m_nItemHeight, paint);
		}
		super.onDraw(canvas);
	}

	/**
	 * Implemented by the owner to scroll its list to the touched letter's section and to react
	 * when the finger lifts.
	 */
	public interface OnLetterTouchListener {
		public void onLetterTouch(String letter, int position);

		public void onActionUp();
	}
}
