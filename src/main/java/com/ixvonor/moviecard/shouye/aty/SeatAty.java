/*
 * Lets the user pick seats for one showtime and lock them as an order. initViews builds the views
 * and adapters, then initDatas reads the showtime list and chosen feature code from the jump
 * parameters and calls loadSeatChart, which fetches the chart for the current feature code and
 * turns it into SeatData for the SeatView. Seat choices come back through onSeatsSelected, which
 * rebuilds selectedSeats from the stored chart data, and refreshTotalPrice keeps the confirm
 * button label in step with their summed price. Picking another showtime reloads the chart and
 * clears the selection; confirming posts the chosen seat numbers to lock them and, on success,
 * opens ConfirmOrderAty with the order details.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.view.seatview.SeatData;
import com.ixvonor.moviecard.view.seatview.SeatThumbnailView;
import com.ixvonor.moviecard.view.seatview.SeatView;

import app.movie.adapter.SeatAreaAdapter;
import app.movie.adapter.SelectedSeatAdapter;
import app.movie.adapter.ShowTimeAdapter;
import app.net.NetUtil;
import com.kongzue.baseokhttp.HttpRequest;
import app.http.HttpClient;
import app.util.JsonUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.ui.dialog.DialogUtil;
import app.seatview.SeatViewListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@Layout(R.layout.aty_seat)
public class SeatAty extends BaseAty implements View.OnClickListener, SeatViewListener {

    private TitleBar titleBar;
    private SeatView seatView;
    private SeatThumbnailView thumbnailView;
    private RecyclerView seatNumRecycler, moneyRecycler, timeRecycler;
    private TextView confirmView, houseNameView, movieNameView, timeView;
    private SelectedSeatAdapter seatNumAdapter;
    private SeatAreaAdapter seatMoneyAdapter;
    private ShowTimeAdapter timeAdapter;
    private JsonList scheduleList = new JsonList();
    /**
     * One map per chosen seat with keys SEAT_NUM, money and seatNo. seatNumAdapter is given this
     * list in initViews, and later edits are made in place and then announced with
     * notifyDataSetChanged.
     */
    private final JsonList selectedSeats = new JsonList();
    private final JsonList placeholderList = new JsonList();
    /**
     * BigDecimal keeps the sum of decimal prices exact; refreshTotalPrice rebuilds it from
     * selectedSeats each time.
     */
    private BigDecimal totalPrice = new BigDecimal("0.0");
    /**
     * Identifies the current showtime; it is part of the seat chart URL and is sent when locking
     * the order.
     */
    private String featureCode = "";
    private JsonMap jumpData = new JsonMap();
    /**
     * Data of the last successful chart response; onSeatsSelected reads prices and seat numbers
     * back out of it by seat position.
     */
    private JsonMap seatChartData = new JsonMap();
    /**
     * Filled from selectedSeats only just before submitOrder, which sends it as seatIds.
     */
    private final ArrayList<String> selectedSeatNos = new ArrayList<>();
    private String scheduleDate = "";

    /**
     * Reads timeAdapter and the views, so initViews() must already have run.
     */
    @Override
    public void initDatas(final JumpParameter params) {
        scheduleList = (JsonList) params.get("list");
        jumpData = (JsonMap) params.get("jsonMapJump");
        featureCode = jumpData.getString("featureCode");
        scheduleDate = jumpData.getString("time");
        timeAdapter.setSelectedFeatureCode(featureCode);
        timeAdapter.setNewData(scheduleList);
        JsonMap timeItem = new JsonMap();
        // The loop does not stop at the first match, so the last entry with this feature code
        // wins; with no match timeItem stays the empty map created above.
        for (int i = 0; i < scheduleList.size(); i++) {
            if (featureCode.equals(scheduleList.getJsonMap(i).getString("featureCode"))) {
                timeItem = scheduleList.getJsonMap(i);
            }
        }
        // Label is date, two spaces, start-end time, then nameZs from the jump data; a later
        // showtime change rebuilds it using typeName instead.
        timeView.setText(scheduleDate + "  " + timeItem.getString("startTime") + "-" + timeItem.getString("endTime") + jumpData.getString("nameZs"));
        movieNameView.setText(jumpData.getString("movieName"));
        titleBar.setTitle(jumpData.getString("cinemaName"));
        loadSeatChart();

    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        seatNumRecycler = findViewById(R.id.recyNum);
        moneyRecycler = findViewById(R.id.recySeatMoney);
        timeRecycler = findViewById(R.id.recyTime);
        confirmView = findViewById(R.id.tvXz);
        houseNameView = findViewById(R.id.tvName);
        movieNameView = findViewById(R.id.tvMovieName);
        timeView = findViewById(R.id.tvAddress);
        seatView = findViewById(R.id.seat_view);
        thumbnailView =  findViewById(R.id.thumbnail_view);
        // The thumbnail is linked and the listener set before any seat data arrives, so the first
        // setSeatData already reports to both.
        seatView.setThumbnailView(thumbnailView);
        seatView.setOnChooseSeatListener(this);
        seatView.setSeatState(SeatView.STATE_CHOOSE);
        seatNumAdapter = new SelectedSeatAdapter(R.layout.item_zuowei);
        timeAdapter = new ShowTimeAdapter(R.layout.item_time);
        seatMoneyAdapter = new SeatAreaAdapter(R.layout.item_seat_money);
        moneyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moneyRecycler.setAdapter(seatMoneyAdapter);
        seatNumRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seatNumRecycler.setAdapter(seatNumAdapter);
        timeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeRecycler.setAdapter(timeAdapter);
        // Builds five maps with select set to "0" in placeholderList.
        for (int i = 0; i < 5; i++) {
            JsonMap placeholder = new JsonMap();
            placeholder.put("select", "0");
            placeholderList.add(placeholder);
        }
        // Binding the adapter to the still-empty selection list here lets onSeatsSelected and the
        // remove handler refresh it with notifyDataSetChanged alone.
        seatNumAdapter.setNewData(selectedSeats);

    }

    private void loadSeatChart() {
        // The wait dialog is closed in onResponse on both the success and error paths.
        WaitDialog.show(me, "");
        HttpRequest.POST(me, "schedule/getSeatChart/" + featureCode, new Parameter(), new JsonResponseListener() {

            @Override
            public void onResponse(final JsonMap result, final Exception error) {
                WaitDialog.dismiss();
                String message = "";
                if (error == null) {
                    // Only code "1" counts as success; any other code shows the server message as
                    // a toast.
                    if (result.getString("code").equals("1")) {
                        seatChartData = result.getJsonMap("data");
                        houseNameView.setText(seatChartData.getString("houseName"));
                        JsonList areaList = seatChartData.getList("areaList");
                        JsonMap areaColors = new JsonMap();
                        seatMoneyAdapter.setNewData(areaList);
                        // Maps each areaId to its color so every seat below can carry the color of
                        // its area.
                        for (int i = 0; i < areaList.size(); i++) {
                            areaColors.put(areaList.getJsonMap(i).getString("areaId"), areaList.getJsonMap(i).getString("color"));
                        }
                        // A new chart makes any earlier selection invalid, so the list, its
                        // adapter and the price label are reset before the seats are rebuilt.
                        selectedSeats.clear();
                        seatNumAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                        JsonList rowList = seatChartData.getList("seatList");
                        List<SeatData> seatDataList = new ArrayList<>();
                        for (int rowPosition = 0; rowPosition < rowList.size(); rowPosition++) {
                            JsonMap row = rowList.getJsonMap(rowPosition);
                            JsonList columnList = row.getList("columns");
                            for (int colPosition = 0; colPosition < columnList.size(); colPosition++) {
                                JsonMap column = columnList.getJsonMap(colPosition);
                                // Seats with status 2 get no SeatData at all, but colPosition
                                // still advances, so later positions stay aligned with the JSON
                                // column indexes.
                                if (column.getInt("seatStatus") != 2) {
                                    SeatData seatData = new SeatData();
                                    // Status 0 becomes state 0 and every other non-2 status
                                    // becomes state 1.
                                    seatData.state = column.getInt("seatStatus") == 0 ? 0 : 1;
                                    // Position holds list indexes, not rowNum or colNum; the third
                                    // column of the second row becomes Point(2, 3), which
                                    // onSeatsSelected maps back to seatList[1].columns[2].
                                    seatData.position = new Point(rowPosition + 1, colPosition + 1); // 座位坐标从1开始计数
                                    // seatRow and seatCol are the printed row and column numbers
                                    // used only for the SEAT_NUM label.
                                    seatData.seatRow = "" + row.getInt("rowNum");
                                    seatData.seatCol = "" + column.getInt("colNum");
                                    seatData.type = 0;
                                    // remark carries the area color looked up from areaColors.
                                    seatData.remark = areaColors.getString(column.getString("areaId"));
                                    seatDataList.add(seatData);
                                }
                            }
                        }
                        seatView.setSeatData(seatDataList);
                        // Returning here skips the toast below, which is reached only on a failed
                        // response or a network error.
                        return;
                    } else {
                        message = result.getString("message");
                    }
                } else {
                    message = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(message);
            }


        });

    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @Override
    public void setEvents() {
        confirmView.setOnClickListener(this);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }

        });
        // Selecting another showtime highlights it, rewrites the time label, switches featureCode
        // and reloads the chart, which also clears the current selection.
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JsonMap timeMap = ((JsonList) adapter.getData()).getJsonMap(position);
                timeAdapter.setSelectedFeatureCode(timeMap.getString("featureCode"));
                timeAdapter.notifyDataSetChanged();
                timeView.setText(scheduleDate + "  " + timeMap.getString("startTime") + "-" + timeMap.getString("endTime") + "  " + timeMap.getString("typeName"));
                featureCode = timeMap.getString("featureCode");
                loadSeatChart();
            }
        });
        seatNumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the remove icon acts; position indexes both seatView.getSelectedSeat() and
                // selectedSeats, so the two lists must stay in the same order, which
                // onSeatsSelected keeps by filling selectedSeats in the order the seat view
                // reports.
                if (view.getId() == R.id.ivRemove) {
                    SeatData data = seatView.getSelectedSeat().get(position);
                    seatView.removeSelectedSeat(data);
                    selectedSeats.remove(position);
                    seatNumAdapter.notifyDataSetChanged();
                    refreshTotalPrice();
                    return;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvXz:
                // A zero total is used as the test for an empty selection.
                if (totalPrice.doubleValue() == 0) {
                    ToastUtil.showShortToast("请选择座位");
                } else {
                    DialogUtil.showUserAgreementDialog(me, new DialogUtil.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Cleared first so a repeated confirm does not send seat numbers
                            // twice.
                            selectedSeatNos.clear();
                            for (int i = 0; i < selectedSeats.size(); i++) {
                                selectedSeatNos.add(selectedSeats.getJsonMap(i).getString("seatNo"));

                            }
                            submitOrder();
                        }
                    });

                }
                break;
        }

    }

    /**
     * Locks the chosen seats for featureCode and forwards the order to the confirmation screen; it
     * expects selectedSeatNos to be filled by onClick.
     */
    public void submitOrder() {
        WaitDialog.show(me, "");
        Map<String, Object> params = new HashMap<>();
        params.put("featureCode", featureCode);
        params.put("seatIds", selectedSeatNos);
        HttpClient httpClient = new HttpClient();
        // The okhttp callback runs off the main thread, so both branches switch to runOnUiThread
        // before touching the dialog, toasts or views.
        httpClient.post(BaseOkHttp.serviceUrl + "order/lockOnlineMovieOrder", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                WaitDialog.dismiss();
                ToastUtil.showShortToast("网络异常");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once on the callback thread, then handed to the UI thread as a
                // final string.
                final String body = response.body().string();
                runOnUiThread(() -> {
                WaitDialog.dismiss();
                Gson gson = new Gson();
                Map<String, String> result = JsonUtil.parseMap(body);
                if (result.get("code").equals("1")) {
                    Map<String, String> dataMap = JsonUtil.parseMap(result.get("data"));
                    // jumpData is updated in place: time is replaced by the full label text and
                    // the order id and expiry from the response are added.
                    jumpData.put("time", timeView.getText().toString());
                    jumpData.put("houseName", houseNameView.getText().toString());
                    jumpData.put("featureCode", featureCode);
                    // money is stored as the BigDecimal total, not as a string.
                    jumpData.put("money", totalPrice);
                    jumpData.put("orderId", dataMap.get("orderId"));
                    jumpData.put("expireTime", dataMap.get("expireTime"));
                    JumpParameter params = new JumpParameter();
                    params.put("jsonMapJump", jumpData);
                    params.put("seatList", selectedSeats);
                    // The seat list passed on is the same selectedSeats list shown in the seat
                    // strip.
                    jump(ConfirmOrderAty.class, params);
                } else {
                    ToastUtil.showShortToast(result.get("message"));
                }
                });
            }
        });

    }


    /**
     * Sums the money value of every selected seat by converting each to text first; for prices
     * 35.5 and 40 the total is 75.5 and the label becomes "75.5元 确认选座", while a zero total shows
     * the plain label.
     */
    private void refreshTotalPrice() {
        totalPrice = new BigDecimal("0.0");
        for (int i = 0; i < selectedSeats.size(); i++) {
            totalPrice = totalPrice.add(new BigDecimal((selectedSeats.getJsonMap(i)).get("money") + ""));
        }
        confirmView.setText(totalPrice.doubleValue() != 0 ? totalPrice + "元 确认选座" : "确认选座");
    }


    @Override
    public void onRowSelected(int row) {

    }

    /**
     * Rebuilds selectedSeats from scratch from the seat view's list, reading price and seat number
     * from seatChartData by subtracting one from each position coordinate.
     */
    @Override
    public void onSeatsSelected(List<SeatData> seats) {
        JsonList rowList = seatChartData.getList("seatList");
        selectedSeats.clear();
        for (int i = 0; i < seats.size(); i++) {
            SeatData data = seats.get(i);
            JsonMap seatItem = new JsonMap();
            seatItem.put("SEAT_NUM", data.seatRow + "排" + data.seatCol + "座");
            // finalPrice is stored as received; refreshTotalPrice converts it to BigDecimal
            // through its text form.
            seatItem.put("money", rowList.getJsonMap(data.position.x - 1).getList("columns").getJsonMap(data.position.y - 1).get("finalPrice"));
            seatItem.put("seatNo", rowList.getJsonMap(data.position.x - 1).getList("columns").getJsonMap(data.position.y - 1).getString("seatNo"));
            selectedSeats.add(seatItem);
        }
        refreshTotalPrice();
        seatNumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onSeatLimitReached(int limit) {
        // The toast text is fixed; the limit argument is not read.
        ToastUtil.showShortToast("最多可选6个座位");
    }


    @Override
    public void onSelectionReset() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, once the layout from the Layout annotation is
        // expected to be set.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
