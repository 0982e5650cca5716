/*
 * Callbacks a seat view uses to report row selection, the selected seats, reaching the selection
 * limit, a selection reset after breaking the rules, and other selection changes.
 */
package app.seatview;

import com.ixvonor.moviecard.view.seatview.SeatData;

import java.util.List;

public interface SeatViewListener {
    /**
     * 单独选择某一行座位回调
     */
    void onRowSelected(int index);

    /**
     * 获得已经选择的座位
     */
    void onSeatsSelected(List<SeatData> seats);

    /**
     * 选择的座位超出座位限制
     */
    void onSeatLimitReached(int maxSelected);

    /**
     * 选择的座位如果不符合规则，已经重置为未选状态
     */
    void onSelectionReset();

    void onSelectionChanged();
}
