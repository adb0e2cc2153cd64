/*
 * Touch-handler contract: takes MotionEvents, reports whether scaling is under way, and sends
 * gestures to an OnGestureListener.
 */
package com.dalvilia.friend.photo.gestures;

import android.view.MotionEvent;

/**
 * 手势检测器接口
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
