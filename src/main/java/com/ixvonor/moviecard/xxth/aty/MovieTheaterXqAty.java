/*
 * Shows one cinema's details. initDatas reads the cinema id from the jump parameters, fills the
 * qualification note from app config and posts cinema/detail. The response fills the phone, name
 * and address labels and two lists. initViews builds a horizontal list for qualification images
 * and a vertical list for special services, and all of these must exist before initDatas runs.
 * Tapping the phone number asks for confirmation, requests CALL_PHONE, and dials directly only if
 * the permission is granted and the label is not empty.
 */
package com.ixvonor.moviecard.xxth.aty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import app.base.AppConfig;
import com.kongzue.baseokhttp.HttpRequest;
import app.movie.adapter.ItemDescAdapter;
import app.movie.adapter.QualificationAdapter;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.util.PermissionDialogUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnPermissionResponseListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

@Layout(R.layout.aty_movie_theater_xq)
public class MovieTheaterXqAty extends BaseAty implements View.OnClickListener {

    TitleBar titleBar;
    TextView phoneText;
    TextView titleText;
    TextView addressText;
    RecyclerView qualificationList;
    RecyclerView specialList;
    TextView qualificationDesc;

    QualificationAdapter qualificationAdapter;
    ItemDescAdapter specialAdapter;

    /**
     * Starts empty; initDatas replaces it with the "id" jump parameter, and it is sent as cinemaId
     * in the detail request.
     */
    private String cinemaId = "";


    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intent) {
        cinemaId = intent.getString("id");
        // The text comes from the shared config map under cinemaQualificationInfo, not from the
        // detail response.
        qualificationDesc.setText(AppConfig.configData.getString("cinemaQualificationInfo"));

        // The request is sent only after initViews has created the labels and adapters that the
        // response handler writes into.
        loadCinemaDetail();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        phoneText = findViewById(R.id.tvPhone);
        titleText = findViewById(R.id.tvTitle);
        qualificationDesc = findViewById(R.id.tvYyzzDec);
        addressText = findViewById(R.id.tvAddress);
        qualificationList = findViewById(R.id.recyYyzz);
        specialList = findViewById(R.id.recyTsfw);

        qualificationAdapter = new QualificationAdapter(R.layout.item_yyzz);
        specialAdapter = new ItemDescAdapter(R.layout.item_tsfw);

        // This layout manager reports that it cannot scroll vertically and is set horizontal
        // below, so the qualification row scrolls only sideways.
        LinearLayoutManager manager = new LinearLayoutManager(me) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.HORIZONTAL);
        qualificationList.setLayoutManager(manager);
        qualificationList.setAdapter(qualificationAdapter);

        // The special-services list uses a default vertical layout manager.
        specialList.setLayoutManager(new LinearLayoutManager(me));
        specialList.setAdapter(specialAdapter);

    }

    @Override
    public void setEvents() {
        phoneText.setOnClickListener(this);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }

    @Override
    public void onNetError(NetUtil.NetType result) {
    }

    /**
     * 影院详情接口
     */
    public final void loadCinemaDetail() {
        // The wait dialog is shown before the request and dismissed first in the callback, whether
        // the request succeeds or fails.
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.put("cinemaId", cinemaId);

        // The parameters go out as a JSON string body to the cinema/detail endpoint, and the
        // listener receives the parsed response.
        HttpRequest.JSONPOST(me, "cinema/detail", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                WaitDialog.dismiss();
                if (e == null) {
                    String code = json.getString("code");
                    // A code of "1" means success; any other code shows the server's message as a
                    // toast and leaves the screen unchanged.
                    if (code.equals("1")) {
                        JsonMap data = json.getJsonMap("data");
                        phoneText.setText(data.getString("tel"));
                        titleText.setText(data.getString("name"));
                        addressText.setText(data.getString("address"));
                        // setNewData replaces each adapter's contents with the matching list from
                        // the data object.
                        qualificationAdapter.setNewData(data.getList("qualificationList"));
                        specialAdapter.setNewData(data.getList("specialList"));
                    } else {
                        ToastUtil.showShortToast(json.getString("message"));
                    }
                } else {
                    // A non-null exception means the request itself failed, so a generic network
                    // error string is shown instead of a server message.
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPhone:
                // A confirm/cancel tip dialog; cancelling does nothing, and only confirming goes
                // on to the permission flow.
                DialogUtil.showTipDialog(me, "温馨提示",
                        "是否要拨打客服电话", getString(R.string.mSure),
                        getString(R.string.mCancel),
                        new DialogUtil.ConfirmCancelListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // The explanation dialog appears only when CALL_PHONE is not yet held. It
                        // stays up during the system prompt and is dismissed in both onSuccess and
                        // onFail.
                        if (!hasPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
                            PermissionDialogUtil.showPermissionDialog(me, "拨打电话", "开启拨打电话权限,为您提供电话联系商家服务。");
                        }
                        // The request runs whether or not the permission is already held, so both
                        // paths end in onSuccess or onFail.
                        requestPermission(new String[]{Manifest.permission.CALL_PHONE},
                                new OnPermissionResponseListener() {

                                    @Override
                                    public void onSuccess(String[] permissions) {
                                        PermissionDialogUtil.dismiss();
                                        // The number is read from the label, which holds the tel
                                        // value from the detail response once it has arrived.
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
                                        // ACTION_CALL needs CALL_PHONE at the moment startActivity
                                        // is called, so the grant is checked again right before
                                        // dialing.
                                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        // With no number on the label, the flow stops here and
                                        // nothing is dialed.
                                        if (StringUtil.isEmptyString(phoneText.getText().toString())){
                                            return;
                                        }
                                        // 调用intent呼叫
                                        startActivity(intent);
                                    }


                                    @Override
                                    public void onFail() {
                                        // On denial the explanation dialog is closed and no call
                                        // is placed.
                                        PermissionDialogUtil.dismiss();
                                    }
                                });
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
