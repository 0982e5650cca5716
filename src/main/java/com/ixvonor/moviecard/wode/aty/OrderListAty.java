/*
 * Shows the user's orders as a paged, pull-to-refresh list and lets each row be opened, paid or
 * cancelled. Refresh and load-more both call refreshOrderList, which reads pageNumber to decide
 * whether to replace the list or append to it. A cancel, a successful payment and a return from
 * OrderDetailsAty each call refreshLayout.autoRefresh(), which fires the refresh listener and so
 * reloads from page 1. payOrder saves the order id in a field, because the payment result arrives
 * later on a separate path: an Alipay result posted to handler from a worker thread, or a WeChat
 * PayEvent delivered through EventBus. Either path passes that id to PaySuccessAty, so EventBus
 * registration in onCreate must be paired with the unregister in onDestroy.
 */
package com.ixvonor.moviecard.wode.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.shouye.aty.PaySuccessAty;

import app.movie.adapter.OrderDetailAdapter;
import app.movie.core.alipay.PayResult;
import app.ui.dialog.DialogUtil;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import com.payment.wechat.wxpay.PayEvent;
import com.payment.wechat.wxpay.WxPayTask;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.dialog.v3.TipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Describe:订单列表
 */
@Layout(R.layout.aty_juzhao)
public class OrderListAty extends BaseAty implements View.OnClickListener{

    /**
     * 1-based page index. A value of 1 means the response replaces the list, and higher values
     * append to it. Load-more raises this value before the request, and refreshOrderList steps it
     * back when that page comes back empty or fails.
     */
    private  int pageNumber=1;
    /**
     * Holds the order id of the payment in progress, written by payOrder and read when the Alipay
     * or WeChat result comes back.
     */
    private  JsonList orderList=new JsonList();
    private String orderId="";
    private  TitleBar titleBar;
    private RecyclerView recyclerView;
    private OrderDetailAdapter adapter;
    private  SmartRefreshLayout refreshLayout;




    /**
     * setEvents and onDestroy both dereference adapter, refreshLayout and recyclerView, so all of
     * them must be assigned here before those run.
     */
    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("订单记录");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recySc);
        adapter=new OrderDetailAdapter(R.layout.item_order);
        // The empty view appears whenever the adapter holds no rows, for example after page 1
        // comes back with no records.
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(adapter);
    }

    //更新订单列表
    private void refreshOrderList(){
        final Parameter params = new Parameter();
        params.add("pageNumber",pageNumber);
        // The page size is fixed at 10, so pageNumber 3 asks for the third block of ten records.
        params.add("pageSize",10);
        HttpRequest.JSONPOST(me, "order/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, Exception error) {
                // Both spinners are stopped on every response, whether it succeeded or failed,
                // because one method serves both refresh and load-more and either indicator may be
                // the active one.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (error == null) {
                    String code = response.getString("code");
                    // Only the code "1" counts as success. Any other code shows the server's
                    // message instead.
                    if(code.equals("1")){
                        ArrayList<JsonMap> list = response.getJsonMap("data").getList("recordList");
                        // Page 1 always replaces the data, even with an empty list, so the empty
                        // view can show. Later pages only append. For example, if load-more moves
                        // pageNumber from 2 to 3 and the response is empty, it drops back to 2 and
                        // shows the "no more" toast, so the next pull asks for page 3 again.
                        if(pageNumber==1){
                            adapter.setNewData(list);
                        }else{
                            if(list==null||list.size()==0){
                                pageNumber--;
                                ToastUtil.showShortToast(getString(R.string.no_more));
                            }else {
                                adapter.addData(list);
                            }
                        }
                    }else{
                        // The page is rolled back only above 1, so a failed first page stays at 1
                        // instead of going to 0.
                        if(pageNumber>1) pageNumber--;
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                }else{
                    if(pageNumber>1) pageNumber--;
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }

            }
        });
    }

    //取消订单
    private void cancelOrder(String orderId){
        // The callback calls TipDialog.dismiss() first, on both the success path and the error
        // path.
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        // The order id travels in the URL path, and the parameter body is empty.
        HttpRequest.POST(me, "order/cancel/"+orderId, params, new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, Exception error) {
                TipDialog.dismiss();
                if (error == null) {
                    String code = response.getString("code");
                    // refreshLayout.autoRefresh() runs only when the cancel succeeds, but the server message
                    // is shown in both cases.
                    if(code.equals("1")){
                        refreshLayout.autoRefresh();
                    }
                    ToastUtil.showShortToast(response.getString("message"));
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    //订单支付
    private void payOrder(String orderId){
        // Saved before the request so that handler and onEventMainThread can put it into the
        // PaySuccessAty jump. A second payOrder call made before the first result arrives replaces
        // it.
        this.orderId=orderId;
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        params.add("orderId",orderId);
        HttpRequest.JSONPOST(me, "order/pay", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, Exception error) {
                TipDialog.dismiss();
                if (error == null) {
                    String code = response.getString("code");
                    if(code.equals("1")){
                        JsonMap data = response.getJsonMap("data");
                        String payType = data.getString("payType");
                        // "1" starts WxPayTask with the signing fields from data, and any other
                        // value goes to Alipay with orderInfo. The WeChat outcome comes back later
                        // as a PayEvent, not through this callback.
                        if(payType.equals("1")){
                            //微信支付
                            new WxPayTask(me,data.getString("paySign"),data.getString("appId"),data.getString("nonceStr"),data.getString("packageVal"),data.getString("timeStamp"),data.getString("prepayId"),data.getString("mchId"),"").execute();
                        }else{
                            //支付宝支付
                           payWithAlipay(me,data.getString("orderInfo"));
                        }
                    }else{
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * Tags the message that payWithAlipay posts, so handleMessage can tell an Alipay result apart
     * from any other message.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private final Handler  handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the list reloads from page 1, and PaySuccessAty opens with
                        // the order id that payOrder saved. Any other status only shows the
                        // failure toast.
                        refreshLayout.autoRefresh();
                        JumpParameter params = new JumpParameter();
                        params.put("orderId",orderId);
                        jump(PaySuccessAty.class,params);
                        ToastUtil.showShortToast("支付成功");
                    } else {
                        ToastUtil.showShortToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map goes
     * back through handler, so it is handled on the main thread.
     */
    public void payWithAlipay(final Activity activity, final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        // A row tap opens OrderDetailsAty for that row's orderId, and the callback passed to jump
        // calls refreshLayout.autoRefresh().
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The position i indexes the same list that setNewData and addData fill, so it
                // selects the tapped row's record.
                List<JsonMap> data = adapter.getData();
                JumpParameter params = new JumpParameter();
                params.put("orderId",data.get(i).getString("orderId"));
                jump(OrderDetailsAty.class,params, new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter resultParams) {
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                List<JsonMap> data = adapter.getData();
                // Only tvPay and tvQx are handled. Taps on any other child id fall through and do
                // nothing.
                switch (view.getId()){
                    //支付订单
                    case R.id.tvPay:
                        payOrder(data.get(i).getString("orderId"));
                        break;
                    //取消订单
                    case R.id.tvQx:
                        // A cancel request is sent only after the user confirms. Choosing cancel
                        // in the dialog does nothing, and the row is read again at the moment of
                        // confirmation.
                        DialogUtil.showTipDialog(me, "温馨提示", "是否要取消订单", getString(R.string.mSure), getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                            @Override
                            public void onConfirm() {
                                cancelOrder(data.get(i).getString("orderId"));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the page to 1 makes refreshOrderList replace the list instead of
                // appending to it.
                pageNumber=1;
                refreshOrderList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request. refreshOrderList rolls this back if the page is
                // empty or fails.
                pageNumber++;
                refreshOrderList();
            }
        });
    }

    /**
     * The intent parameters are not read here. The only action is refreshLayout.autoRefresh().
     */
    @Override
    public void initDatas(JumpParameter intentParams) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The isRegistered check keeps EventBus from throwing if the activity is already
        // registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timer, if it has one, before the list is detached from the
        // RecyclerView.
        if(adapter.getTimer()!=null){
            adapter.getTimer().cancel();
        }
        // Recycles every row, so each unpaid row's own countdown is cancelled too, not only the latest.
        recyclerView.setAdapter(null);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event.getType() == PayEvent.TYPE_WECHAT) {
            // An error code of 0 counts as success: the list reloads and PaySuccessAty opens with
            // the order id saved by payOrder. Other codes cause no visible change.
            if (event.getErrCode() == 0) {
                refreshLayout.autoRefresh();
                JumpParameter params = new JumpParameter();
                params.put("orderId",orderId);
                jump(PaySuccessAty.class,params);
            } else if (event.getErrCode() != -2) {
                event.getErrCode();
            }
        }
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }


}
