/*
 * Reads SeatView's package fields (grid bounds, layout, seatColor, visibleCells) and draws them at
 * a pitch that fits the whole chart. SeatView sets the seatView field and invalidates this view
 * whenever it redraws. No state of its own changes after construction.
 */
package com.ixvonor.moviecard.view.seatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.seatview.ViewUtils;

/**
 * Overview of the SeatView it is attached to (SeatView.setThumbnailView): every seat as a small
 * square in its colour, and a frame round the part the seat view shows.
 */
public class SeatThumbnailView extends View {
    /**
     * Set by SeatView.setThumbnailView; until then onDraw draws nothing.
     */
    SeatView seatView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float padding;

    public SeatThumbnailView(Context context) {
        this(context, null);
    }

    public SeatThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = ViewUtils.dp2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SeatView s = seatView;
        if (s == null || s.rows == 0) {
            return;
        }
        // The smaller of the two axis pitches, so the whole grid fits. A 208×108 view with 4 px
        // padding, 20 columns and 10 rows gives min(10, 10) = 10 px per cell.
        float pitch = Math.min((getWidth() - 2 * padding) / s.cols, (getHeight() - 2 * padding) / s.rows);
        // Centres the grid on the axis that has room to spare.
        float left = (getWidth() - s.cols * pitch) / 2;
        float top = (getHeight() - s.rows * pitch) / 2;
        // Leaves 15% of the pitch clear on each side of a seat, so neighbouring squares stay
        // apart.
        float inset = pitch * 0.15f;
        paint.setStyle(Paint.Style.FILL);
        for (int r = 0; r < s.rows; r++) {
            for (int c = 0; c < s.cols; c++) {
                SeatData seat = s.layout.seatGrid[s.minRow + r][s.minCol + c];
                if (seat != null) {
                    paint.setColor(s.seatColor(seat));
                    rect.set(left + c * pitch + inset, top + r * pitch + inset,
                            left + (c + 1) * pitch - inset, top + (r + 1) * pitch - inset);
                    canvas.drawRect(rect, paint);
                }
            }
        }
        // Null before SeatView's first fit, so no frame is drawn until then.
        RectF window = s.visibleCells();
        if (window != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ViewUtils.dp2px(getContext(), 1));
            paint.setColor(Color.RED);
            // The visible window is in grid cells, so it scales by the same pitch as the seats.
            canvas.drawRect(left + window.left * pitch, top + window.top * pitch,
                    left + window.right * pitch, top + window.bottom * pitch, paint);
        }
    }
}
