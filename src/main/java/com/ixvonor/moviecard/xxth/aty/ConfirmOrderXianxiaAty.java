/*
 * Drives the confirmation screen for an offline movie ticket order. The order passed in supplies
 * the cinema, house type and unit price, and the screen fetches the cinema's name and address and
 * the user's usable coupons. The buyer either sets a plain ticket count or picks coupons of one
 * card type, never both, and each change recomputes total, discount and payable. User info is
 * refetched on every resume, so paying knows whether a pay password exists. Paying takes the
 * cinema's verification code, then password verification, before the order is posted. A scanned
 * code is handed to another screen, after which the coupons reload.
 */
package com.ixvonor.moviecard.xxth.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.wode.aty.AddMwqAty;
import com.ixvonor.moviecard.wode.aty.CustomScannerAty;
import com.ixvonor.moviecard.wode.aty.SetPayPasswordAty;
import com.ixvonor.moviecard.wode.aty.VerifyPasswordAty;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import app.movie.adapter.CouponAdapter2;
import app.base.AppConfig;
import app.ui.dialog.DialogUtil;
import com.kongzue.baseokhttp.HttpRequest;
import app.http.HttpClient;
import app.net.NetUtil;
import app.util.JsonUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.dialog.v3.TipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;

@Layout(R.layout.aty_confirm_order_xianxia)
public class ConfirmOrderXianxiaAty extends BaseAty implements View.OnClickListener {
    public TitleBar titleBar;
    public TextView cinemaNameText,
                    houseTypeText,
                    countText,
                    addressText,
                    couponDiscountText,
                    payMoneyText,
                    totalMoneyText,
                    totalText,
                    ruleText,
                    ticketInfoText,
                    scanText,
                    payText;
    public RelativeLayout detailLayout;
    public ImageView closeImage, minusImage, plusImage;
    public RecyclerView couponList;
    public CouponAdapter2 couponAdapter;
    /**
     * Empty list handed to the adapter at setup, so the coupon list starts blank; loadCoupons
     * later replaces the adapter's data with the server's recordList.
     */
    public final JsonList couponData = new JsonList();
    public JsonMap orderInfo;
    public CountDownTimer countDownTimer;
    /**
     * Set only by calculatePrice. couponDiscount is the sum of the selected coupons' stored
     * discounts. totalPrice ends up holding the payable amount (total minus discount), which can
     * go below zero.
     */
    public BigDecimal totalPrice, couponDiscount;
    /**
     * Plain ticket quantity from the plus and minus buttons, kept between 0 and 6. It stays 0
     * while coupons are selected, because plus is refused when selectedCouponIds is non-empty and
     * coupon taps are refused while this is above 0.
     */
    public int ticketCount = 0;
    /**
     * unitPrice is the house type price string from the order and must parse as a BigDecimal for
     * calculatePrice to work. cardType is the card type of the first selected coupon and is empty
     * when no coupon is selected.
     */
    public String unitPrice = "", cardType = "";
    /**
     * Kept in selection order; when coupons are used, its size is also the ticket count sent with
     * the order.
     */
    public final ArrayList<String> selectedCouponIds = new ArrayList<>();//已选中的优惠券ID
    /**
     * Starts as an empty map and is replaced by the user/info response; the pay button reads
     * payPass and phone from it.
     */
    public JsonMap userInfo = new JsonMap();

    public ConfirmOrderXianxiaAty() {
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // The caller must pass the order as a JsonMap under jsonMapJump. cinemaId, houseTypeId,
        // id, houseTypePrice and houseTypeName are read from it here and in the requests below.
        orderInfo = (JsonMap) intentParams.get("jsonMapJump");
        unitPrice = orderInfo.getString("houseTypePrice");
        // houseTypeText is used here, so initViews must already have found the views.
        houseTypeText.setText(orderInfo.getString("houseTypeName"));
        //获取线下购票温馨提示
        String lastEnterText = "我知道了";
        // The tip text comes from the shared AppConfig.configData; the confirm callback is empty,
        // so the dialog only informs.
        DialogUtil.showCountdownDialog(me, "温馨提示", AppConfig.configData.getString("offlineConfirmInfo"),
                lastEnterText, true, new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
        // The two requests run independently; their results fill separate views and may arrive in
        // either order.
        loadCinemaDetail();
        loadCoupons();
    }

    @Override
    public void onNetError(NetUtil.NetType type) {

    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        couponList = findViewById(R.id.recyMwq);
        ruleText = findViewById(R.id.tvLwzj);
        payText = findViewById(R.id.tvPay);
        countText = findViewById(R.id.tvNum);
        scanText = findViewById(R.id.tvScan);
        TextView timeText = findViewById(R.id.tvCountdown);
        addressText = findViewById(R.id.tvAddress);
        totalText = findViewById(R.id.tvMoneyZong);
        totalMoneyText = findViewById(R.id.tvZongMoney);
        couponDiscountText = findViewById(R.id.tvMwqMoney);
        payMoneyText = findViewById(R.id.tvSfMoney);
        houseTypeText = findViewById(R.id.tvType);
        cinemaNameText = findViewById(R.id.tvName);
        ticketInfoText = findViewById(R.id.tvGpxz);
        detailLayout = findViewById(R.id.reMx);
        closeImage = findViewById(R.id.ivClose);
        minusImage = findViewById(R.id.ivJian);
        plusImage = findViewById(R.id.ivJia);

        couponAdapter = new CouponAdapter2(R.layout.item_mwq);
        // Vertical scrolling is turned off for the coupon list, so the list does not scroll on its
        // own inside the page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(me) {
            @Override
            public boolean canScrollVertically() {
                //Boolean 类型，是否让 RecyclerView 可以垂直滑动，默认返回为true。
                //是否需要RecyclerView能够垂直滑动，默认为true
                return false;
            }
        };
        couponList.setLayoutManager(linearLayoutManager);
        couponList.setAdapter(couponAdapter);
        // Until loadCoupons answers, the adapter shows the empty couponData.
        couponAdapter.setNewData(couponData);

        // The purchase notice text is read from the shared AppConfig.configData.
        ticketInfoText.setText(AppConfig.configData.getString("offlineTicketInfo"));
    }

    //查询影院信息
    public final void loadCinemaDetail() {
        Parameter params = new Parameter();
        params.add("cinemaId", orderInfo.getString("cinemaId"));
        // Success is code "1" with the cinema under data. Any other code shows the server's
        // message, and a transport error shows the generic network text.
        HttpRequest.JSONPOST(me, "cinema/detail", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                String msg = getString(R.string.network_anomaly);
                if (error == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap cinema = response.getJsonMap("data");
                        cinemaNameText.setText(cinema.getString("name"));
                        addressText.setText(cinema.getString("address"));
                        return;
                    } else {
                        msg = response.getString("message");
                    }
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    //查询优惠券列表
    public final void loadCoupons() {
        Parameter params = new Parameter();
        // pageNumber, useType and status are sent as fixed values, while the house type and cinema
        // narrow the coupons to ones for this order.
        params.add("pageNumber", -1);
        params.add("cinemaHouseTypeId", orderInfo.getString("houseTypeId"));
        params.add("cinemaId", orderInfo.getString("cinemaId"));
        params.add("useType", "2");
        params.add("status", "0");
        HttpRequest.JSONPOST(me, "userCoupon/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                String msg = getString(R.string.network_anomaly);
                if (error == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        JsonList jsonArray = data.getList("recordList");
                        // Replaces the whole list shown by the adapter with recordList.
                        couponAdapter.setNewData(jsonArray);
                        return;
                    } else {
                        msg = response.getString("message");
                    }
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Posts the offline order with the verify code the user typed and the password returned by
     * VerifyPasswordAty. On code "1" it opens the success screen with the new orderId and closes
     * this one. A wait dialog covers the request and is dismissed on both failure and response.
     */
    public void createOrder(String payPassword, String cinemaVerifyCode) {
        WaitDialog.show(me, "");
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("cinemaId", orderInfo.getString("cinemaId"));
        requestMap.put("cinemaVerifyCode", cinemaVerifyCode);
        requestMap.put("couponIds", selectedCouponIds);
        requestMap.put("houseTypePriceId", orderInfo.getString("id"));
        requestMap.put("payPassword", payPassword);
        // With coupons, one ticket per selected coupon is ordered and ticketCount is ignored; for
        // example, three coupons send 3. Without coupons, the plus/minus count is sent.
        requestMap.put("ticketCount", selectedCouponIds.size() > 0 ? selectedCouponIds.size() : ticketCount);
        // Uses a raw okhttp3 Callback instead of the framework listener, so every dialog and toast
        // below is wrapped in runOnUiThread.
        new HttpClient().post(BaseOkHttp.serviceUrl + "order/createOfflineMovieOrder", requestMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                TipDialog.dismiss();
                ToastUtil.showShortToast("网络异常");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is turned into a string here and
                // the lambda uses that string.
                final String body = response.body().string();
                runOnUiThread(() -> {
                TipDialog.dismiss();
                Gson gson = new Gson();
                Map<String, String> map = JsonUtil.parseMap(body);
                if (map.get("code").equals("1")) {
                    // data arrives as a nested JSON object and is parsed a second time to reach
                    // orderId.
                    Map<String, String> dataMap = JsonUtil.parseMap(map.get("data"));
                    JumpParameter orderParams = new JumpParameter();
                    orderParams.put("orderId", dataMap.get("orderId"));
                    jump(PaySuccessXianxiaAty.class, orderParams);
                    // finish removes the confirmation screen, so leaving the success screen does
                    // not land back on an already placed order.
                    finish();
                } else ToastUtil.showShortToast(map.get("message"));
                });
            }
        });
    }

    //计算购买金额及折扣价格
    public final void calculatePrice(String type) {
        // Both sums restart at zero on each call, so the result depends only on the current mode,
        // count and selection.
        totalPrice = new BigDecimal("0");
        couponDiscount = new BigDecimal("0");
        // Worked example with unitPrice "35": two selected cardType 2 coupons each store 35,
        // giving total 70, discount 70 and payable 0. One coupon with discountMoney "10" gives 35,
        // 10 and 25.
        if (type.equals("2")) {//属于选中或取消选中优惠券的操作
            for (int i = 0; i < selectedCouponIds.size(); i++) {
                totalPrice = totalPrice.add(new BigDecimal(unitPrice));
                couponDiscount = couponDiscount.add(new BigDecimal(couponAdapter.getParams().getString(selectedCouponIds.get(i))));
            }
        } else {
            // Ticket mode: unitPrice "35.5" with ticketCount 2 gives total 71.0 and no discount.
            for (int i = 0; i < ticketCount; i++)
                totalPrice = totalPrice.add(new BigDecimal(unitPrice));
        }
        // BigDecimal keeps the scale, so prices such as "35.50" add up to "71.00" in the text.
        if (totalPrice.doubleValue() > 0) totalMoneyText.setText("￥" + totalPrice);//订单总金额
        else totalMoneyText.setText("￥0");
        couponDiscountText.setText("￥" + couponDiscount);//优惠券总额
        // Payable is total minus discount. Below zero the labels show 0, though totalPrice keeps
        // the negative value.
        totalPrice = totalPrice.subtract(couponDiscount);//计算应付金额
        if (totalPrice.doubleValue() > 0) {
            totalText.setText(totalPrice + "");
            payMoneyText.setText("￥" + totalPrice);
        } else {
            totalText.setText("0");
            payMoneyText.setText("￥0");
        }
    }

    //查询用户信息
    public final void loadUserInfo() {
        // Shows a wait dialog while the request runs; on success the whole data object replaces
        // userInfo.
        WaitDialog.show(me, "");
        HttpRequest.POST(me, "user/info", new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                // The wait dialog is closed before either outcome is handled; on failure, userInfo
                // keeps its previous value.
                TipDialog.dismiss();
                String msg = getString(R.string.network_anomaly);
                if (error == null) {
                    if (response.getString("code").equals("1")) {
                        userInfo = response.getJsonMap("data");
                        return;
                    } else {
                        msg = response.getString("message");
                    }
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    @Override
    public void setEvents() {
        ruleText.setOnClickListener(this);
        plusImage.setOnClickListener(this);
        scanText.setOnClickListener(this);
        minusImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        payText.setOnClickListener(this);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Coupons cannot be combined with plain tickets, so every coupon tap is refused
                // while ticketCount is above 0.
                if(ticketCount > 0){
                    ToastUtil.showShortToast("不可与魔卫券叠加");
                    return;
                }
                List<JsonMap> list = couponAdapter.getData();
                // The first pick fixes cardType for all later picks and tells the adapter. Later
                // taps on coupons of another card type change nothing, but they still refresh the
                // list and recalculate.
                if (StringUtil.isEmptyString(cardType)) {//第一次选中优惠券
                    cardType = list.get(position).getString("cardType");
                    couponAdapter.setCardType(cardType);
                    selectedCouponIds.add(list.get(position).getString("id"));
                    // A cardType 2 coupon is stored with the full unitPrice as its discount,
                    // covering a whole ticket; other coupons store their discountMoney.
                    // calculatePrice sums these stored values.
                    if(list.get(position).getString("cardType").equals("2")){
                        couponAdapter.putParam(list.get(position).getString("id"), unitPrice);
                    }else{
                        couponAdapter.putParam(list.get(position).getString("id"), list.get(position).getString("discountMoney"));
                    }
                    couponAdapter.setSelectedIds(selectedCouponIds);
                } else {
                    if (cardType.equals(list.get(position).getString("cardType"))) {//勾选的是同一类别优惠券
                        if (selectedCouponIds.contains(list.get(position).getString("id"))) {//属于取消选中的优惠券
                            // The argument is a String, so ArrayList.remove(Object) runs and
                            // deletes the matching id rather than an index.
                            selectedCouponIds.remove(list.get(position).getString("id"));
                            couponAdapter.setSelectedIds(selectedCouponIds);
                            couponAdapter.removeParam(list.get(position).getString("id"));
                            // Resetting cardType once the last coupon is deselected lets any card
                            // type be picked next.
                            if(selectedCouponIds.size() == 0){//已清空此前所有的历史选择
                                cardType = "";
                                couponAdapter.setCardType(cardType);
                            }
                        } else {//属于选中的优惠券
                            selectedCouponIds.add(list.get(position).getString("id"));
                            if(list.get(position).getString("cardType").equals("2")){
                                couponAdapter.putParam(list.get(position).getString("id"), unitPrice);
                            }else{
                                couponAdapter.putParam(list.get(position).getString("id"), list.get(position).getString("discountMoney"));
                            }
                            couponAdapter.setSelectedIds(selectedCouponIds);
                        }
                    }
                }
                couponAdapter.notifyDataSetChanged();
                // Mode "2" prices one ticket per selected coupon.
                calculatePrice("2");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not come from the scanner request;
        // those are passed on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                JumpParameter intentParams = new JumpParameter();
                intentParams.put("result", result.getContents());
                // The scanned text goes to AddMwqAty under result, and the coupon list is reloaded
                // when that screen responds.
                jump(AddMwqAty.class, intentParams, new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter intentParams) {
                        loadCoupons();
                    }
                });
            } else {
                // Null contents mean the scan ended without a code, such as a cancelled scan.
                ToastUtil.showShortToast("扫描结果为空");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPay:
                // Paying needs either a plain ticket or at least one coupon.
                if (ticketCount == 0 && selectedCouponIds.size() == 0)
                    ToastUtil.showShortToast("至少购买一张");
                else {
                    //判断支付密码是否已经设置
                    if (StringUtil.isEmptyString(userInfo.getString("payPass"))) {
                        // An empty payPass sends the user to SetPayPasswordAty with their phone,
                        // and the message it returns is shown. The user then taps pay again, after
                        // onResume has refetched userInfo.
                        DialogUtil.showTipDialog(me, getString(R.string.warm_reminder),
                                "您尚未设置支付密码是否前往设置支付密码？",
                                getString(R.string.mSure),
                                getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                                    @Override
                                    public void onConfirm() {
                                        JumpParameter phoneParams = new JumpParameter();
                                        phoneParams.put("phone", userInfo.getString("phone"));
                                        jump(SetPayPasswordAty.class, phoneParams, new OnJumpResponseListener() {
                                            @Override
                                            public void OnResponse(JumpParameter intentParams) {
                                                if (intentParams != null) {
                                                    ToastUtil.showShortToast(intentParams.getString("message"));
                                                    intentParams.cleanAll();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {
                        //请输入影院核销码
                        DialogUtil.showInputDialog(me, new DialogUtil.TextSubmitListener() {
                            @Override
                            public void onSubmit(String cinemaVerifyCode) {
                                // Steps run in order: the verify code is entered first, then
                                // VerifyPasswordAty returns the password under password, and the
                                // order is placed only for a non-null result.
                                jump(VerifyPasswordAty.class, new OnJumpResponseListener() {
                                    @Override
                                    public void OnResponse(JumpParameter intentParams) {
                                        if (intentParams != null) {
                                            String payPassword = intentParams.getString("password");
                                            createOrder(payPassword, cinemaVerifyCode);
                                            // cleanAll runs after createOrder has already put the
                                            // password into its request map.
                                            intentParams.cleanAll();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            case R.id.ivJia:
                if (selectedCouponIds.size() > 0) {
                    ToastUtil.showShortToast("不可与魔卫券叠加");
                    return;
                }
                // The count is capped at 6, so at 6 the tap does nothing; text and price update
                // only when the count changes.
                if (ticketCount < 6) {
                    ticketCount++;
                    countText.setText(ticketCount + "");
                    calculatePrice("1");
                }
                break;
            case R.id.tvScan:
                IntentIntegrator integrator = new IntentIntegrator(me);
                integrator.setPrompt("");
                // Uses camera 0, no beep and CustomScannerAty as the capture screen; the result
                // returns through onActivityResult.
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.setCaptureActivity(CustomScannerAty.class);
                integrator.initiateScan();
                break;
            case R.id.ivJian:
                // The count never goes below 0; at 0 the tap leaves text and price unchanged.
                if (ticketCount > 0) {
                    ticketCount--;
                    countText.setText(ticketCount + "");
                    calculatePrice("1");
                }
                break;
            case R.id.ivClose:
                // The reMx detail panel is shown by tvLwzj and hidden by ivClose.
                detailLayout.setVisibility(View.GONE);
                break;
            case R.id.tvLwzj:
                detailLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps payPass current after the set-password screen closes.
        loadUserInfo();
    }
}
