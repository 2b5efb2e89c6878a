/*
 * Static helpers over pairs of MotionEvents: signed and absolute X and Y travel from a down event
 * to a later event, straight-line distance, and a "{x:y}" text form of one event's position. A
 * null event on either side counts as zero travel.
 */
package com.bradarix.tlx.library.widget.calendar.draw;

import android.view.MotionEvent;

/**
 * 手势指示器
 * 提供方法用以计算
 */
public class Touch {

    public static String pos(MotionEvent event) {
        if (event == null)
            return "{null}";
        return "{" + event.getX() + ":" + event.getY() + "}";
    }

    /**
     * touch along with X-axis
     */
    public static float distanceX(MotionEvent down, MotionEvent move) {
        if (down == null || move == null)
            return 0;
        // Signed: a positive value means the pointer moved right, a negative value left.
        return move.getX() - down.getX();
    }

    /**
     * touch along with Y-axis
     */
    public static float distanceY(MotionEvent down, MotionEvent move) {
        if (down == null || move == null)
            return 0;
        return move.getY() - down.getY();
    }

    /**
     * absolutely touch along with X-Axis
     */
    public static float absDistanceX(MotionEvent down, MotionEvent move) {
        return Math.abs(distanceX(down, move));
    }

    public static float absDistanceY(MotionEvent down, MotionEvent move) {
        return Math.abs(distanceY(down, move));
    }

    public static float absDistance(MotionEvent down, MotionEvent move) {
        // Euclidean length of the two signed deltas; for example, down at (10,20) and move at
        // (13,24) give deltas of 3 and 4, so the distance is 5.
        return (float) Math.hypot(distanceX(down, move), distanceY(down, move));
    }
}
