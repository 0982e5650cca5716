/*
 * Loads recharge options once and shows them as tiles in a three-column grid, then opens the
 * payment screen for the tile that is tapped. initDatas posts a request to rechargeConfig/getList,
 * and its callback either replaces the adapter's data with data.recordList or shows a toast.
 * initViews creates the title bar, grid and RechargeAdapter that setEvents and the network
 * callback later use. Tapping a tile passes its amount and id to PayAty, and the title bar's left
 * button closes the screen.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import app.movie.adapter.RechargeAdapter;
import app.net.NetUtil.NetType;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import com.kongzue.baseokhttp.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import com.kongzue.dialog.v3.TipDialog;
import com.hjq.bar.OnTitleBarListener;

@Layout(R.layout.aty_chongzhi)
public class CzMwkAty extends BaseAty {
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public RechargeAdapter adapter;

    @Override
    public void initDatas(JumpParameter intentParams) {
        // getVipList is called only from here, so the grid changes only when the screen is opened
        // again; there is no refresh or paging.
        getVipList();
    }

    @Override
    public void onNetReady() {

    }

    public final void getVipList() {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.add("pageNumber", -1);
        HttpRequest.JSONPOST(me, "rechargeConfig/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                // This sits before the branches so the dismiss call runs on success, on a server
                // error and on a network failure alike.
                TipDialog.dismiss();

                if (e == null) {
                    // Only a code of "1" counts as success; any other code shows the server's
                    // message and leaves the grid as it was.
                    if (response.getString("code").equals("1")) {
                        JsonMap jsonObject = response.getJsonMap("data");
                        ArrayList vipArr = jsonObject.getList("recordList");
                        // setNewData replaces everything the grid held, so each fetch shows only
                        // the latest list.
                        adapter.setNewData(vipArr);
                    } else {
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                } else {
                    // e is non-null when the request itself failed, so a generic network string is
                    // shown instead of anything read from response.
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // setEvents dereferences titleBar and adapter, so both must be assigned here before it runs.
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.recyCz);

        adapter = new RechargeAdapter(R.layout.item_vip);
        recyclerView.setLayoutManager(new GridLayoutManager(me, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData returns the adapter's current list, so position indexes the same record
                // whose tile was tapped.
                List<JsonMap> vList = adapter.getData();

                JumpParameter params = new JumpParameter();
                // PayAty receives the record's rechargeAmount under the key money and its id under
                // id, both read as strings.
                params.put("money", vList.get(position).getString("rechargeAmount"));
                params.put("id", vList.get(position).getString("id"));
                jump(PayAty.class, params);
            }
        });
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
    }

    @Override
    public void onNetError(NetType event) {
    }
}
