/*
 * Turns a flat list of seats into a grid indexed by each seat's position, and keeps a list of all
 * grid cells ordered by distance from the grid center. loadSeats rebuilds the grid, the cell order
 * and the maxima, then overlays the pending seats. updatePendingSeats stores new pending seats and
 * overlays them at once if seats are already loaded, so the two may be called in either order.
 */
package app.seatview;

import android.graphics.Point;

import com.ixvonor.moviecard.view.seatview.SeatData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 布局整理
 */
public class SeatLayout {
    //座位分布的最大坐标
    public int maxX;
    public int maxY;

    //座位实例 状态：有座、无座、已售出、其他状态
    public List<SeatData> seats = new ArrayList<>();

    //按照中心点到座位的距离 从小到大排序
    public List<Point> positions = new ArrayList<>();

    //座位分布
    public SeatData[][] seatGrid;

    // 待处理的座位（待售出状态的座位）
    public List<SeatData> pendingSeats = new ArrayList<>();

    public SeatLayout() {
    }

    // 加载座位数据，保存到seats中并生成网格
    public void loadSeats(List<SeatData> seatDataList) {
        seats.clear();
        if (seatDataList != null && seatDataList.size() > 0) {
            seats.addAll(seatDataList);
        }
        // An empty or null input leaves count 0, both maxima 0, and the grid null.
        int count = ViewUtils.sizeOf(seats);//获取座位长度
        int x, y;
        maxX = 0;
        maxY = 0;
        SeatData seat;
        for (int index = 0; index < count; index++) {
            seat = seats.get(index);
            //初始化时创建 记录点信息
            y = seat.position.y;
            if (y > maxY) {
                maxY = y;
            }
            x = seat.position.x;
            if (x > maxX) {
                maxX = x;
            }
        }
        // A grid is built only when both maxima are above 0, so seats that all share x 0 or all
        // share y 0 also give a null grid.
        if (maxX > 0 && maxY > 0) {
            //将所有的座位按照网格进行分布
            seatGrid = new SeatData[maxX + 1][maxY + 1];
            positions.clear();//清空一次
            for (SeatData data : seats) {
                x = data.position.x;
                y = data.position.y;
                seatGrid[x][y] = data;
            }
            //记录所有网格坐标
            for (int m = 0; m < seatGrid.length; m++) {
                for (int n = 0; n < seatGrid[m].length; n++) {
                    // Each Point holds the second grid index in x and the first in y, the same
                    // order used for the center below.
                    positions.add(new Point(n, m));
                }
            }
            //按到中心点的距离排序
            y = maxY / 2 + maxY % 2;
            x = maxX / 2 + maxX % 2;
            Point center = new Point(y, x);
            Collections.sort(positions, new CenterDistanceComparator(center));
            fillGrid();
        } else {
            seatGrid = null;
            return;
        }
    }

    // 更新待售出座位
    public void updatePendingSeats(List<SeatData> pendingSeatList) {
        if (!ViewUtils.isEmpty(pendingSeatList)) {
            pendingSeats.clear();
            pendingSeats.addAll(pendingSeatList);

            // 如果座位数据已加载，立即填充待售出座位
            if (!ViewUtils.isEmpty(seats)) {
                fillGrid();
            }
        }
    }

    public final void fillGrid() {
        if (seatGrid == null || ViewUtils.isEmpty(pendingSeats)) {
            return;
        }
        for (SeatData seat : pendingSeats) {
            int x = seat.position.x;
            int y = seat.position.y;
            // Pending seats beyond the grid's upper bounds are skipped; one inside replaces
            // whatever seat loadSeats put there.
            if (x <= maxX && y <= maxY) {
                seatGrid[x][y] = seat;
            }
        }
    }

    /**
     * Orders points by straight-line distance from the center, nearest first.
     */
    public class CenterDistanceComparator implements Comparator<Point> {
        public Point center;

        public CenterDistanceComparator(Point center) {
            this.center = center;
        }

        @Override
        public int compare(Point lhs, Point rhs) {
            int mx = Math.abs(center.x - lhs.x);
            int my = Math.abs(center.y - lhs.y);
            int nx = Math.abs(center.x - rhs.x);
            int ny = Math.abs(center.y - rhs.y);

            double lhsDistance = distance(mx, my);
            double rhsDistance = distance(nx, ny);
            int result = Double.compare(lhsDistance, rhsDistance);
            // For equal distances the point with the smaller x offset comes first, e.g. offsets
            // (3,4) before (4,3); mirror images with the same offsets put the larger y first, then
            // the larger x.
            if (result == 0) {
                int dMaxX = mx - nx;
                int dMaxY = my - ny;
                if (dMaxX < dMaxY) {
                    return -1;
                }
                if (dMaxX > dMaxY) return 1;
                if (dMaxX == 0) {
                    result = -Double.compare((double) lhs.y, (double) rhs.y);
                    if (result != 0) {
                        return result;
                    }
                }
                if (dMaxY == 0) {
                    result = -Double.compare((double) lhs.x, (double) rhs.x);
                }
            }
            return result;
        }

        public final double distance(int dx, int dy) {
            return Math.sqrt((dx * dx + dy * dy));
        }
    }
}
