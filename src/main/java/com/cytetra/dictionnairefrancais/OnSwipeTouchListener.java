/*
 * Turns a fling into a call to onSwipeLeft or onSwipeRight, which do nothing until a subclass
 * overrides them. Every touch event goes to the gesture detector, and the listener still lets the
 * view handle the event.
 */
package com.cytetra.dictionnairefrancais;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a horizontal fling to the left or right. Touches are passed on, so the view still
 * scrolls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100, SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // The stroke must be more horizontal than vertical, longer than 100 px and faster
                // than 100 px/s. AppTest's swipe goes from x 600 to 100 at a fixed y, which gives
                // dx = -500 and dy = 0, so it counts as a left swipe.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > SWIPE_DISTANCE
                        && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false passes the event on to the view itself.
        return false;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
