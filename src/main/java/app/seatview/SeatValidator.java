/*
 * Checks the selected seats against a map of seat states keyed "row-column". isValidLayout
 * collects each distinct row that holds a selected seat and passes that row to isValidRow.
 * isValidRow scans runs of state 2 and inspects the two cells on each side of the run. One failing
 * row fails the whole selection.
 */
package app.seatview;

import android.util.SparseArray;

import com.ixvonor.moviecard.view.seatview.SeatData;

import java.util.List;
import java.util.Map;

public class SeatValidator {

    public static boolean isValidLayout(List<SeatData> seats, Map<String, SeatData> seatLayout, int grid) {
        //如果座位分布为空 直接视为合法
        if (seatLayout == null || seatLayout.size() == 0) {
            // An empty layout, no selected seats, or a non-positive grid width each count as valid
            // without any check.
            return true;
        }
        //当前未选择座位
        if (ViewUtils.isEmpty(seats)) {
            return true;
        }

        if (grid <= 0) {
            return true;
        }
        SparseArray<int[]> rows = new SparseArray<>();
        for (SeatData seat : seats) {
            int rowIndex = seat.position.x;
            if (rows.get(rowIndex) == null) {
                int[] rowState = new int[grid];

                for (int i = 0; i < grid; i++) {
                    int state = getSeatState(rowIndex, i, seatLayout);
                    rowState[i] = state;
                }

                rows.put(rowIndex, rowState);
            }
        }

        for (int index = 0; index < rows.size(); index++) {
            if (!SeatValidator.isValidRow(rows.keyAt(index), grid, seatLayout)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查一行中每段连续状态为2的座位两侧的座位状态
     */
    public static boolean isValidRow(int rowIndex, int grid, Map<String, SeatData> seatLayout) {
        for (int i = 0; i < grid; i++) {
            if (getSeatState(rowIndex, i, seatLayout) == 2) {
                int right = i + 1;

                //没超出界限&右侧状态相同
                while (right < grid && getSeatState(rowIndex, right, seatLayout) == 2) {
                    //偏移
                    right++;
                }

                int left = i - 1;
                //判断左侧
                int leftState = getSeatState(rowIndex, left, seatLayout);
                //判断左侧左侧
                int leftLeftState = getSeatState(rowIndex, left - 1, seatLayout);
                int rightState = getSeatState(rowIndex, right, seatLayout);
                //判断右侧右侧
                int rightRightState = getSeatState(rowIndex, right + 1, seatLayout);
                // When neither side touches a state-1 cell, both cells two away must be 0. Example
                // in a 4-wide row with states 0,2,0,0: the run is index 1, left is 0, the cell
                // beyond it at -1 is missing so reads 1, which is not 0, and the row fails.
                if (leftState != 1 && rightState != 1) {
                    if (leftLeftState != 0 || rightRightState != 0) {
                        return false;
                    }
                } else {
                    if (leftLeftState == 2 && leftState != 1) {
                        return false;
                    }
                    if (rightRightState == 2 && rightState != 1) {
                        return false;
                    }
                }
                // Continues after the run; the loop's increment moves to the cell after right,
                // which is not 2.
                i = right;
            }
        }
        return true;
    }

    /**
     * 使用rowIndex + "-" + colIndex 查找座位状态，没有座位时为1
     */
    public static int getSeatState(int rowIndex, int colIndex, Map<String, SeatData> seatMap) {
        SeatData data = seatMap.get(rowIndex + "-" + colIndex);
        // Any key absent from the map, including columns below 0 or at or past the grid width,
        // reads as 1.
        int seatState = 1;
        if (data != null) {
            seatState = data.state;
        }
        return seatState;
    }
}
