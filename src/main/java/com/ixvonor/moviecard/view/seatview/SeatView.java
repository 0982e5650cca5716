/*
 * setSeatData loads seats into SeatLayout, finds the occupied grid bounds, indexes seats by
 * position key, collects the preselected seats and flags a refit. The first draw after new data or
 * a size change fits the chart, and later pans and pinches move offsetX/offsetY and scale within
 * clamped limits. Taps map back through the same offsets and pitch to a grid cell. invalidateAll
 * keeps the thumbnail in step with every change.
 */
package com.ixvonor.moviecard.view.seatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.seatview.DashedLineDrawer;
import app.seatview.RowLabelDrawer;
import app.seatview.SeatLayout;
import app.seatview.SeatValidator;
import app.seatview.SeatViewListener;
import app.seatview.ViewUtils;

/**
 * Seat chart of one showing. SeatLayout puts the seats in a grid by row (position.x) and column
 * (position.y); RowLabelDrawer keeps a strip of row names at the left edge and DashedLineDrawer
 * marks the centre column. Drag pans, pinch zooms. In choose mode (setSeatState(1)) a tap on a
 * free seat selects it and a tap on a selected seat frees it; a selection SeatValidator refuses
 * (it would leave a lone empty seat) is undone and reported. A tap on the strip reports the row.
 * The SeatThumbnailView, if set, shows the whole chart with the visible part framed.
 */
public class SeatView extends View {
    /**
     * Only this value of seatState lets onTap change the selection.
     */
    public static final int STATE_CHOOSE = 1;
    /**
     * Once this many seats are selected, a tap on another free seat reports the limit instead of
     * selecting it.
     */
    public static final int MAX_SELECTED = 6;
    static final int COLOR_SOLD = 0xFFD6D6D6;
    static final int COLOR_SELECTED = 0xFFFF6A3D;
    /**
     * Used when a seat's remark does not parse as a colour.
     */
    static final int COLOR_NO_AREA = 0xFF888888;

    /**
     * seatGrid is indexed [position.x][position.y]. seats, maxX and maxY are read in setSeatData
     * after loadSeats.
     */
    final SeatLayout layout = new SeatLayout();
    // Occupied part of layout.seatGrid: rows minRow.., columns minCol..
    int minRow, minCol, rows, cols;
    /**
     * Indexed by row - minRow; a row with no seats keeps null.
     */
    private String[] rowNames = new String[0];
    /**
     * Keyed by getPositionKey; SeatValidator receives it to look up neighbouring seats.
     */
    private final Map<String, SeatData> seatMap = new HashMap<>();
    /**
     * Kept in picking order. getSelectedSeat hands out this same list.
     */
    private final List<SeatData> selected = new ArrayList<>();
    private SeatViewListener listener;
    private SeatThumbnailView thumbnail;
    /**
     * 0 by default, so the chart stays read-only until setSeatState(STATE_CHOOSE) is called.
     */
    private int seatState;

    private final RowLabelDrawer rowLabels;
    private final DashedLineDrawer centreLine;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 36dp; the on-screen pitch is cell × scale.
     */
    final float cell;      // grid pitch at scale 1
    /**
     * Gap above the first row when the chart is taller than the view, and the upper clamp for
     * offsetY.
     */
    private final float topMargin;
    // Screen position of the chart's top-left corner and its zoom (package access: the tests tap seats by it).
    float offsetX, offsetY, scale = 1;
    /**
     * Set by fit. Pinches stay between minScale and three times it, so the chart can never shrink
     * below its fitted size.
     */
    private float minScale = 1;
    /**
     * Set by new data or a size change; the next onDraw runs fit and clears it.
     */
    private boolean needsFit = true;

    public SeatView(Context context) {
        this(context, null);
    }

    public SeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rowLabels = new RowLabelDrawer(context, attrs, defStyleAttr, 0);
        centreLine = new DashedLineDrawer(context, attrs, defStyleAttr, 0);
        cell = ViewUtils.dp2px(context, 36);
        topMargin = ViewUtils.dp2px(context, 20);
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the DOWN keeps the detector receiving the rest of the gesture, which
                // scroll and single-tap detection depend on.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event, positive when the
                // finger moves left or up, so they are subtracted.
                offsetX -= dx;
                offsetY -= dy;
                clampOffsets();
                invalidateAll();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        // Quick taps on neighbouring seats must each count, not merge into a double tap.
        gestures.setOnDoubleTapListener(null);
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // With a minScale of 0.8, the scale stays within 0.8..2.4.
                float newScale = Math.max(minScale, Math.min(minScale * 3, scale * d.getScaleFactor()));
                // Zooms about the point between the fingers.
                offsetX = d.getFocusX() - (d.getFocusX() - offsetX) * newScale / scale;
                offsetY = d.getFocusY() - (d.getFocusY() - offsetY) * newScale / scale;
                // Both offsets use the old scale in the ratio, so scale is updated last. With
                // focus 300, offsetX 100, scale 1 and a new scale of 2, offsetX becomes 300 - 200
                // × 2 = -100, and the content point under the fingers stays at 300.
                scale = newScale;
                clampOffsets();
                invalidateAll();
                return true;
            }
        });
    }

    public void setThumbnailView(SeatThumbnailView thumbnailView) {
        thumbnail = thumbnailView;
        // The thumbnail reads this view's fields through the back reference.
        thumbnailView.seatView = this;
        thumbnailView.invalidate();
    }

    public void setOnChooseSeatListener(SeatViewListener listener) {
        this.listener = listener;
    }

    /** STATE_CHOOSE lets taps select seats; any other value shows the chart read-only. */
    public void setSeatState(int state) {
        seatState = state;
    }

    /** Replaces the chart. Seats already in state 2 start out selected. */
    public void setSeatData(List<SeatData> seats) {
        layout.loadSeats(seats);
        seatMap.clear();
        selected.clear();
        // These start at MAX_VALUE so the first seat sets them; the loop then keeps the smallest
        // row and column across all seats.
        minRow = Integer.MAX_VALUE;
        minCol = Integer.MAX_VALUE;
        for (SeatData seat : layout.seats) {
            seatMap.put(seat.getPositionKey(), seat);
            // Preselected seats are added in the order the layout lists them.
            if (seat.state == 2) {
                selected.add(seat);
            }
            minRow = Math.min(minRow, seat.position.x);
            minCol = Math.min(minCol, seat.position.y);
        }
        if (layout.seatGrid == null) {
            rows = 0;
            cols = 0;
        } else {
            // Rows span from the lowest used row up to maxX: seats in rows 2 to 11 give 10 rows.
            rows = layout.maxX - minRow + 1;
            cols = layout.maxY - minCol + 1;
        }
        rowNames = new String[rows];
        if (rows > 0) {
            for (SeatData seat : layout.seats) {
                // Each seat writes its row's name, so the last seat listed in a row decides the
                // label.
                rowNames[seat.position.x - minRow] = seat.seatRow;
            }
        }
        // The fit waits for the next draw, when the view's size is known.
        needsFit = true;
        invalidateAll();
    }

    /** Selected seats in the order they were picked; the live list. */
    public List<SeatData> getSelectedSeat() {
        // Changes made to this list by the caller are drawn on the next invalidate.
        return selected;
    }

    /** Frees a seat without calling the listener: the caller updates its own list. */
    public void removeSelectedSeat(SeatData seat) {
        // Only a seat actually in the list is unselected, but both views are redrawn either way.
        if (selected.remove(seat)) {
            seat.unselect();
        }
        invalidateAll();
    }

    private void onTap(float x, float y) {
        if (rows == 0) {
            return;
        }
        float pitch = cell * scale;
        // floor instead of a cast, so a tap above or left of the chart gives a negative cell and
        // is rejected. At scale 1 with a 36 px cell, offsetY 20 and y 100, floor(80/36) = 2 gives
        // minRow + 2.
        int row = minRow + (int) Math.floor((y - offsetY) / pitch);
        int col = minCol + (int) Math.floor((x - offsetX) / pitch);
        if (row < minRow || row >= minRow + rows) {
            return;
        }
        // The row strip is tested by screen x only after the row check, so a tap there reports a
        // row only at a row's height. This report happens in every seat state.
        if (x < rowLabels.measureWidth()) {
            if (listener != null) {
                listener.onRowSelected(row);
            }
            return;
        }
        // Read-only mode and taps beside the grid end here.
        if (seatState != STATE_CHOOSE || col < minCol || col >= minCol + cols) {
            return;
        }
        SeatData seat = layout.seatGrid[row][col];
        // Null cells are grid positions with no seat.
        if (seat == null) {
            return;
        }
        // Tapping a selected seat frees it, and the listener hears about it below like any other
        // change.
        if (seat.state == 2) {
            seat.unselect();
            selected.remove(seat);
        } else if (!seat.isSelectable()) {
            return;
        } else if (selected.size() >= MAX_SELECTED) {
            if (listener != null) {
                listener.onSeatLimitReached(MAX_SELECTED);
            }
            return;
        } else {
            // The seat is selected first so that the validator judges the layout with it included.
            // maxY + 1 is passed as the column count.
            seat.select();
            selected.add(seat);
            if (!SeatValidator.isValidLayout(selected, seatMap, layout.maxY + 1)) {
                // An undone choice reports only onSelectionReset; onSelectionChanged and
                // onSeatsSelected are not called.
                seat.unselect();
                selected.remove(seat);
                invalidateAll();
                if (listener != null) {
                    listener.onSelectionReset();
                }
                return;
            }
        }
        invalidateAll();
        if (listener != null) {
            // Every accepted change calls both methods in this order, passing the live selection
            // list.
            listener.onSelectionChanged();
            listener.onSeatsSelected(selected);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector always sees the event first, so pinch updates happen before any
        // scroll.
        boolean handled = scaleGestures.onTouchEvent(event);
        // The gesture detector call sits left of ||, so it runs even when the pinch has already
        // handled the event.
        handled = gestures.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits on the next draw, resetting zoom and pan.
        needsFit = true;
    }

    /** Fits the chart's width into the room right of the row strip, at most at scale 1. */
    private void fit() {
        // With width 1080, a strip 80 px wide and 20 columns of 72 px, the fit gives 1000/1440 ≈
        // 0.69. Ten columns fit at 1 and are not enlarged; clampOffsets then centres them.
        float room = getWidth() - rowLabels.measureWidth();
        scale = Math.min(1f, room / (cols * cell));
        minScale = scale;
        offsetX = rowLabels.measureWidth();
        offsetY = topMargin;
        clampOffsets();
        needsFit = false;
    }

    private void clampOffsets() {
        // Horizontal room starts right of the row strip, and vertical room starts below topMargin.
        offsetX = clampAxis(offsetX, rowLabels.measureWidth(), getWidth(), cols * cell * scale);
        offsetY = clampAxis(offsetY, topMargin, getHeight(), rows * cell * scale);
    }

    /** Content smaller than the room is centred in it; larger content moves until an edge meets the room's edge. */
    private static float clampAxis(float origin, float start, float end, float size) {
        float room = end - start;
        if (size <= room) {
            // Room 1000 and size 720 give start + 140, so the content is centred.
            return start + (room - size) / 2;
        }
        // With start 80, end 1080 and size 1440, the origin is held within -360..80, so neither
        // chart edge can leave its side of the room.
        return Math.max(end - size, Math.min(start, origin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no chart, or before layout, nothing is drawn and the fit waits.
        if (rows == 0 || getWidth() == 0) {
            return;
        }
        if (needsFit) {
            fit();
            // The thumbnail had no frame while the fit was pending, so it is redrawn now.
            if (thumbnail != null) {
                thumbnail.invalidate();
            }
        }
        float pitch = cell * scale;
        float inset = pitch * 0.12f;
        // The dashed line runs down the middle of the chart's width, through every row.
        centreLine.drawVerticalDashes(canvas, offsetX + cols * pitch / 2, offsetY, rows * pitch);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                SeatData seat = layout.seatGrid[minRow + r][minCol + c];
                float left = offsetX + c * pitch;
                float top = offsetY + r * pitch;
                // Skips empty cells and cells lying entirely off screen.
                if (seat == null || left > getWidth() || top > getHeight() || left + pitch < 0 || top + pitch < 0) {
                    continue;
                }
                // drawSeat reads the shared rect, so it must be set right before the call.
                rect.set(left + inset, top + inset, left + pitch - inset, top + pitch - inset);
                drawSeat(canvas, seat, pitch);
            }
        }
        // Row labels are drawn last, on top of any seats scrolled under the strip.
        rowLabels.draw(rowNames, canvas, rows, offsetY, rows * pitch);
    }

    /** Free seats are outlined in their area colour, sold ones filled grey, selected ones filled and ticked. */
    private void drawSeat(Canvas canvas, SeatData seat, float pitch) {
        // Corner radius and stroke width follow the pitch; the stroke is never thinner than 1 px.
        float radius = pitch / 6;
        paint.setColor(seatColor(seat));
        if (seat.state != 2 && seat.isSelectable()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1, pitch / 14));
            canvas.drawRoundRect(rect, radius, radius, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Only selected seats get the white tick; sold seats stay plain grey.
        if (seat.state == 2) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(rect.height() * 0.7f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the tick vertically, as the picker labels are centred.
            canvas.drawText("✓", rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    /** Colour of a seat, shared with the thumbnail. remark holds the area colour ("#RRGGBB"). */
    int seatColor(SeatData seat) {
        // The selected check comes before the sold check, so a selected seat always shows the
        // selected colour.
        if (seat.state == 2) {
            return COLOR_SELECTED;
        }
        if (!seat.isSelectable()) {
            return COLOR_SOLD;
        }
        try {
            // A null or malformed remark throws, and the exception is caught as RuntimeException.
            return Color.parseColor(seat.remark);
        } catch (RuntimeException e) {
            return COLOR_NO_AREA;
        }
    }

    /** Visible part of the chart in grid cells (0..cols, 0..rows), or null before the first fit. */
    RectF visibleCells() {
        // Returns null while a fit is pending, because the offsets are not yet valid.
        if (needsFit || rows == 0) {
            return null;
        }
        float pitch = cell * scale;
        // With pitch 50, offsetX -100 and width 1000, the window spans columns 2 to 22, capped at
        // cols. Negative starts are capped at 0.
        return new RectF(Math.max(0, -offsetX / pitch), Math.max(0, -offsetY / pitch),
                Math.min(cols, (getWidth() - offsetX) / pitch), Math.min(rows, (getHeight() - offsetY) / pitch));
    }

    /**
     * Every change of selection, pan or zoom goes through here, so the thumbnail's frame and
     * colours follow.
     */
    private void invalidateAll() {
        invalidate();
        if (thumbnail != null) {
            thumbnail.invalidate();
        }
    }
}
