/*
 * Receives drag offsets, the start point and velocity of a fling, and a scale factor with its
 * focus point.
 */
package com.dalvilia.friend.photo.gestures;

/**
 * 手势/动作 监听器接口
 */
public interface OnGestureListener {
	
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
