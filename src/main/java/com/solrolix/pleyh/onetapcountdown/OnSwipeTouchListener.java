/*
 * Turns raw touches into a left-swipe callback. onTouch hands every event to a GestureDetector,
 * and its listener tests each fling and calls onSwipeLeft. onSwipeLeft is empty here, and a
 * subclass overrides it to act.
 */
package com.solrolix.pleyh.onetapcountdown;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft when a fling goes mostly leftward, far and fast enough.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Travel is measured in pixels and speed in pixels per second, as GestureDetector reports
     * them.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without this the detector never sees the rest of the gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // E.g. a fling from x=300 to x=50 on one line gives diffX=-250 and diffY=0. That
                // is mostly sideways and beyond -100, so it counts if the speed passes 100.
                // Rightward or mostly vertical flings return false.
                if (Math.abs(diffX) > Math.abs(diffY) && diffX < -SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    onSwipeLeft();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether this event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }
}
