/*
 * Profile tab: it binds the header and menu views, refreshes user info on every resume, and routes
 * taps to other activities. onClick dispatches by view id, and most entries jump straight to an
 * activity. The scan entry first asks for a type through ListDialog, stores the chosen label in
 * AppConfig.address, then starts a ZXing scan with CustomScannerAty. loadUserInfo fills the
 * nickname, three movie counts, the unread dot and the avatar; on error only a toast shows and the
 * old values stay.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.wode.aty.BzzxAty;
import com.ixvonor.moviecard.wode.aty.CustomScannerAty;
import com.ixvonor.moviecard.wode.aty.DaikanAty;
import com.ixvonor.moviecard.wode.aty.DzfwAty;
import com.ixvonor.moviecard.wode.aty.GrxxAty;
import com.ixvonor.moviecard.wode.aty.KanguoAty;
import com.ixvonor.moviecard.wode.aty.LxwmAty;
import com.ixvonor.moviecard.wode.aty.MessageAty;
import com.ixvonor.moviecard.wode.aty.MwjAty;
import com.ixvonor.moviecard.wode.aty.MyMwkAty;
import com.ixvonor.moviecard.wode.aty.OrderListAty;
import com.ixvonor.moviecard.wode.aty.SettingAty;
import com.ixvonor.moviecard.wode.aty.XiangkanAty;
import com.ixvonor.moviecard.wode.aty.YjfkAty;

import de.hdodenhof.circleimageview.CircleImageView;

import app.base.AppConfig;
import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import frame.widget.dialog.ListDialog;
import frame.widget.listener.OnItemSelectListener;

@Layout(R.layout.fgt_wo)
public class MineFragment extends BaseFragment implements View.OnClickListener {

    public ImageView settingIcon, messageIcon, redDot;
    public TextView scanText, nameText, watchedCountText, collectCountText, toWatchCountText;
    public CircleImageView headImage;

    public RelativeLayout contactLayout, feedbackLayout, serviceLayout, helpLayout, cardLayout, couponLayout, orderLayout;
    public LinearLayout watchedLayout, collectLayout, toWatchLayout;

    /**
     * Takes no input; the arguments bundle is empty.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();

        settingIcon = findViewById(R.id.ivSetting);
        messageIcon = findViewById(R.id.ivMessage);
        redDot = findViewById(R.id.redImg);
        scanText = findViewById(R.id.tvScan);
        nameText = findViewById(R.id.tvName);
        watchedCountText = findViewById(R.id.tvKgNum);
        collectCountText = findViewById(R.id.tvXkNum);
        toWatchCountText = findViewById(R.id.tvDkNum);

        headImage = findViewById(R.id.iv_head);
        contactLayout = findViewById(R.id.reLxwm);
        feedbackLayout = findViewById(R.id.reYjfk);
        serviceLayout = findViewById(R.id.reDzfw);
        helpLayout = findViewById(R.id.reBzzx);
        cardLayout = findViewById(R.id.reMwk);
        couponLayout = findViewById(R.id.reMwq);
        orderLayout = findViewById(R.id.reOrder);
        watchedLayout = findViewById(R.id.liKg);
        collectLayout = findViewById(R.id.liXk);
        toWatchLayout = findViewById(R.id.lidk);

    }

    @Override
    public void refreshNetworkUi() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onNetworkData(NetUtil.NetType event) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading on each resume means counts, nickname and the unread dot reflect changes made in
        // the activities opened from this tab once the user comes back.
        loadUserInfo();
    }

    /**
     * Uses views bound in initViews, so it must run after it. Each view registered here has a
     * matching case in onClick.
     */
    @Override
    public void setEvents() {
        settingIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);

        scanText.setOnClickListener(this);

        contactLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        watchedLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        toWatchLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through and do nothing.
        switch (v.getId()) {
            case R.id.ivSetting:
                jump(SettingAty.class);
                break;

            case R.id.iv_head:
                jump(GrxxAty.class);
                break;

            case R.id.ivMessage:
                jump(MessageAty.class);
                break;

            case R.id.tvScan:
                // Offers two labels; the callback uses the chosen label string, not its position.
                ListDialog.create(me, new String[]{
                        "魔卫卡",
                        "魔卫券"}, new OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String result, int pos) {
                        // The label is stored in AppConfig.address before the scan starts, so
                        // whatever reads that field later knows which type was chosen.
                        AppConfig.address = result;
                        // Scans with camera 0, no beep and an empty prompt through the custom
                        // capture activity. Since the integrator is built on the host activity,
                        // the scan result is delivered to that activity's onActivityResult.
                        new IntentIntegrator(me)
                                .setPrompt("")
                                .setCameraId(0)
                                .setBeepEnabled(false)
                                .setCaptureActivity(CustomScannerAty.class)
                                .initiateScan();
                    }
                }).showWithTitle("选择类型");
                break;

            case R.id.reLxwm:
                jump(LxwmAty.class);
                break;

            case R.id.reYjfk:
                jump(YjfkAty.class);
                break;

            case R.id.reDzfw:
                jump(DzfwAty.class);
                break;

            case R.id.reBzzx:
                jump(BzzxAty.class);
                break;

            case R.id.reMwk:
                jump(MyMwkAty.class);
                break;

            case R.id.liKg:   //看过
                jump(KanguoAty.class);
                break;

            case R.id.liXk:  // 想看
                jump(XiangkanAty.class);
                break;

            case R.id.lidk:  // 待看
                jump(DaikanAty.class);
                break;

            case R.id.reMwq:  // 魔卫券
                jump(MwjAty.class);
                break;

            case R.id.reOrder:  // 订单
                jump(OrderListAty.class);
                break;
        }
    }


    public final void loadUserInfo() {
        Parameter requestParams = new Parameter();
        // A GET with no parameters.
        HttpRequest.GET(me, "user/info", requestParams, new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                String msg = "";
                if (e == null) {
                    if (json.getString("code").equals("1")) {
                        JsonMap data = json.getJsonMap("data");
                        nameText.setText(data.getString("nickName"));
                        // Counts are shown as the strings returned by the server, without
                        // formatting.
                        watchedCountText.setText(data.getString("watchedMovieCount"));
                        collectCountText.setText(data.getString("collectMovieCount"));
                        toWatchCountText.setText(data.getString("toWatchMovieCount"));
                        // The dot shows only for a positive unread count. For example, 3 makes it
                        // VISIBLE, while 0 hides it with GONE, which also frees its space.
                        redDot.setVisibility(data.getInt("unReadMessageCount") > 0?View.VISIBLE:View.GONE);

                        // The default avatar shows while the image loads and again if loading
                        // fails.
                        Glide.with(me).load(data.getString("headUrl"))
                                .placeholder(R.mipmap.img_touxiang_moren)
                                .error(R.mipmap.img_touxiang_moren)
                                .into(headImage);
                        // Returning here skips the toast, which only runs for failure paths with
                        // msg set.
                        return;
                    } else {
                        msg = json.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });

    }

}
