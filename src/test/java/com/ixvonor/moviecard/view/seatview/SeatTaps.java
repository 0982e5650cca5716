/*
 * Lets tests act on a SeatView's grid as a finger would. seatGrid is indexed [row][column], where
 * position.x is the row and position.y is the column, and state 0 counts as free. edgeSeats and
 * right choose seats from that grid, and tap turns a seat into screen coordinates from the view's
 * cell, scale, offsets and minimum row and column, then sends a down and an up there.
 */
package com.ixvonor.moviecard.view.seatview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The user's side of the seat chart in the job tests: the chart is drawn, seats are found and tapped. */
public final class SeatTaps {

    /** Draws the chart and its thumbnail as the screen's first frame does. */
    public static void draw(View... views) {
        for (View v : views) {
            // Each view is drawn once into an offscreen bitmap the size of the view, so the view
            // must already have been laid out with a non-zero size.
            v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Free seats with no free seat on their left (edge, aisle, sold): valid picks together; optionally with two free on their right. */
    public static List<SeatData> edgeSeats(SeatView v, boolean withTwoRight) {
        List<SeatData> out = new ArrayList<>();
        for (SeatData s : v.layout.seats) {
            int x = s.position.x, y = s.position.y;
            // In a row where column 2 is sold and columns 3, 4 and 5 are free, seat 3 qualifies.
            // With withTwoRight it still qualifies, because 4 and 5 are free.
            if (s.state == 0 && !free(v, x, y - 1) && (!withTwoRight || free(v, x, y + 1) && free(v, x, y + 2))) {
                out.add(s);
            }
        }
        return out;
    }

    /** The seat {@code dy} grid places right of {@code seat}. */
    public static SeatData right(SeatView v, SeatData seat, int dy) {
        return v.layout.seatGrid[seat.position.x][seat.position.y + dy];
    }

    private static boolean free(SeatView v, int x, int y) {
        // A column outside 0..maxY, an empty cell or a non-zero state all count as not free.
        return y >= 0 && y <= v.layout.maxY && v.layout.seatGrid[x][y] != null && v.layout.seatGrid[x][y].state == 0;
    }

    /** A finger tap on the seat's place on screen. */
    public static void tap(SeatView v, SeatData seat) {
        float pitch = v.cell * v.scale;
        // The cell centre. With cell 40, scale 1.5 (pitch 60), offsetX 10, column 5 and minCol 2,
        // x = 10 + 3.5 × 60 = 220.
        float x = v.offsetX + (seat.position.y - v.minCol + 0.5f) * pitch;
        float y = v.offsetY + (seat.position.x - v.minRow + 0.5f) * pitch;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 60 ms after the down at the same point, so the gesture contains no
        // movement.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
    }

    private SeatTaps() {
    }
}
