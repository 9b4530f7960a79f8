/*
 * Turns fling gestures on a view into four swipe callbacks. onTouch hands each touch event to a
 * GestureDetector whose listener, an inner class bound to this instance, works out the direction
 * and calls onSwipeRight, onSwipeLeft, onSwipeUp or onSwipeDown; these do nothing here and are
 * meant to be overridden.
 */
package com.jalvotia.entertainment.kids_animal.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public OnSwipeTouchListener swipeListener;

        private GestureListener(){
            swipeListener = OnSwipeTouchListener.this;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector go on to report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            try {
                float diffy = e2.getY() - e1.getY();
                float diffx = e2.getX() - e1.getX();

                // The larger axis of movement picks the direction, and both the distance and the
                // speed along it must exceed 100. For diffx 150, diffy 40 and velocityX 300,
                // onSwipeRight runs.
                if (Math.abs(diffx) > Math.abs(diffy)) {
                    if (Math.abs(diffx) > 100 && Math.abs(velocityX) > 100) {

                    // on right
                        if (diffx > 0)
                            swipeListener.onSwipeRight();

                        // on left
                        else
                            swipeListener.onSwipeLeft();

                        result = true;
                    }
                } else if (Math.abs(diffy) > 100 && Math.abs(velocityY) > 100) {

                    // on down
                    if (diffy > 0)
                        swipeListener.onSwipeDown();

                    // on up
                    else
                        swipeListener.onSwipeUp();

                    result = true;
                }
            } catch (Exception e) {
                // Any failure is printed, and the fling counts as not handled.
                e.printStackTrace();
            }
            return result;
        }
    }


    public GestureDetector gestureDetector;

    public OnSwipeTouchListener () {
        gestureDetector = new GestureDetector(new OnSwipeTouchListener.GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }
    public void onSwipeLeft() {
    }
    public void onSwipeUp() {
    }
    public void onSwipeDown() {
    }
}
