/*
 * A seat record for a seat-map view that can be passed between Android components as a Parcelable.
 * The state field drives selection: select() moves a seat from 0 to 2 and unselect() moves it
 * back, while isSold() tests for 1. Equality and hashing use only the drawing position and the
 * seat identifiers, so changing state never changes a seat's identity in sets or maps.
 */
package com.ixvonor.moviecard.view.seatview;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class SeatData implements Parcelable {

    public Point position;    //座位绘制位置
    public int state;   //座位状态
    public int type;    //座位类型
    public String seatRow;  //排座编号
    public String seatCol;  //列座编号
    public String seatNo;   //座位名称
    public String pieceNo;  //片区编号
    public String extra;    //额外数据
    public String remark;//售卖标识


    public SeatData() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so reordering either method
     * without the other corrupts every restored seat.
     */
    public SeatData(Parcel in) {
        position = in.readParcelable(Point.class.getClassLoader());
        state = in.readInt();
        type = in.readInt();
        seatRow = in.readString();
        seatCol = in.readString();
        seatNo = in.readString();
        pieceNo = in.readString();
        extra = in.readString();
        remark = in.readString();
    }

    public boolean isSold() {
        return state == 1;
    }

    public boolean isLocked() {
        return type == 2;
    }

    public boolean isSelectable() {
        return state == 0;
    }

    /**
     * Builds a key from the drawing coordinates, for example a position of (3, 5) gives "3-5";
     * position must be set first.
     */
    public String getPositionKey() {
        return position.x + "-" + position.y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changes state only from 0 to 2 and returns true; a seat in state 1 or already in state 2 is
     * left unchanged and false is returned.
     */
    public boolean select() {
        if (state == 0) {
            state = 2;
            return true;
        }
        return false;
    }

    /**
     * Reverses select(): only state 2 returns to 0, and any other state returns false.
     */
    public boolean unselect() {
        if (state == 2) {
            state = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SeatData seat = (SeatData) obj;

        // State, type, pieceNo, extra and remark are ignored, so a seat compares equal before and
        // after being selected.
        if (position != null ? !position.equals(seat.position) : seat.position != null)
            return false;
        if (seatRow != null ? !seatRow.equals(seat.seatRow) : seat.seatRow != null) return false;
        if (seatCol != null ? !seatCol.equals(seat.seatCol) : seat.seatCol != null) return false;
        return seatNo != null ? seatNo.equals(seat.seatNo) : seat.seatNo == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, so the two methods must change together.
        int result = position != null ? position.hashCode() : 0;
        result = 31 * result + (seatRow != null ? seatRow.hashCode() : 0);
        result = 31 * result + (seatCol != null ? seatCol.hashCode() : 0);
        result = 31 * result + (seatNo != null ? seatNo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SeatData{" +
                "point=" + position +
                ", state=" + state +
                ", type=" + type +
                ", seatRow='" + seatRow + '\'' +
                ", seatCol='" + seatCol + '\'' +
                ", seatNo='" + seatNo + '\'' +
                ", pieceNo='" + pieceNo + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(position, flags);
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeString(seatRow);
        dest.writeString(seatCol);
        dest.writeString(seatNo);
        dest.writeString(pieceNo);
        dest.writeString(extra);
        dest.writeString(remark);
    }

    /**
     * Android uses this to rebuild seats through the Parcel constructor.
     */
    public static final Creator<SeatData> CREATOR = new Creator<SeatData>() {
        @Override
        public SeatData createFromParcel(Parcel in) {
            return new SeatData(in);
        }

        @Override
        public SeatData[] newArray(int size) {
            return new SeatData[size];
        }
    };
}
