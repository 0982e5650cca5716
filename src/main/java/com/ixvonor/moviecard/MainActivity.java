/*
 * Hosts five tab pages in a swipe-disabled pager and keeps the pager and the bottom radio group in
 * step, with each one driving the other through listeners. initViews looks up the views and runs
 * the update check against values in AppConfig.configData. initDatas then builds the pages and
 * wires both listeners, so it needs the fields that initViews assigned. A separate text view
 * selects the third tab. Scan results come back through onActivityResult and are routed by a
 * marker in AppConfig.address, and a two-press rule guards the back button.
 */
package com.ixvonor.moviecard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.shouye.fgt.HomeFgt;
import com.ixvonor.moviecard.view.NoSlidingViewPager;
import com.ixvonor.moviecard.wode.aty.AddMwqAty;
import com.ixvonor.moviecard.wode.aty.JhMwkAty;
import com.ixvonor.moviecard.xxth.fgt.XxthFgt;
import com.ixvonor.moviecard.yingpian.YpFgt;
import com.ixvonor.moviecard.yingyuan.fgt.YingyuanFgt;

import app.base.AppConfig;
import app.net.NetUtil;
import app.profile.MineFragment;
import app.ui.dialog.DialogUtil;
import app.ui.dialog.TabPagerAdapter;
import app.util.StringUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.BaseFragment;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.List;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

@Layout(R.layout.activity_main)
public class MainActivity extends BaseAty {

    /**
     * Page order here fixes the pager indices 0 to 4, which both switch blocks in initDatas map to
     * radio button ids, so adding or reordering pages means updating both switches.
     */
    public final List<BaseFragment> fragments = new ArrayList<>();
    @Override
    public void onNetReady() {

    }

    /**
     * These static accessors take the activity as an argument; the anonymous listeners call them
     * with MainActivity.this.
     */
    public static RadioGroup getRadioGroup(MainActivity mainActivity) {
        return mainActivity.tabGroup;
    }

    public static TextView getXianxiaText(MainActivity mainActivity) {
        return mainActivity.xianxiaText;
    }

    public static NoSlidingViewPager getViewPager(MainActivity mainActivity) {
        return mainActivity.viewPager;
    }


    public NoSlidingViewPager viewPager;
    public TextView xianxiaText;
    public RadioGroup tabGroup;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press never exits.
     */
    public long lastBackPressTime;

    /**
     * Reads this package's versionCode from the PackageManager and returns 0 if the lookup throws
     * NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 根据后台下发的 appState 弹出更新或退出提示
    public final void checkAppUpdate() {
        // Reads three keys from AppConfig.configData, which must already hold a non-null appState.
        // State "1" shows a dialog with a cancel button, "2" a non-cancelable dialog that opens
        // the link and then ends the app, and "3" a non-cancelable dialog that only ends the app;
        // any other value shows nothing.
        String appState = AppConfig.configData.getString("appState");
        final String appUpdateText = AppConfig.configData.getString("appUpdateText");
        final String appUpdateUrl = AppConfig.configData.getString("appUpdateUrl");
        if (appState.equals("1")) {
            MessageDialog.show(me, "温馨提示", appUpdateText, "去下载", "取消")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog v, View object) {
                            // An empty URL skips the browser intent, so in that case this button
                            // starts nothing.
                            if (!StringUtil.isEmptyString(appUpdateUrl)){
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl));
                                startActivity(intent);
                            }
                            return false;
                        }
                    });
        } else if (appState.equals("2")) {
            MessageDialog updateDialog = MessageDialog.show(me, "温馨提示", appUpdateText, "去下载");
            updateDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog v, View object) {
                            if (!StringUtil.isEmptyString(appUpdateUrl)){
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl));
                                startActivity(intent);
                            }
                            // After the browser intent, the activity is finished and the process
                            // is stopped, so the app cannot keep running past this prompt; this
                            // happens even when the URL is empty.
                            finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            return false;
                        }
                    });
            // setCancelable(false) overrides the global DialogSettings.cancelable=true set in
            // MyApplication, so the forced prompt cannot be dismissed without pressing its button.
            updateDialog.setCancelable(false);
        } else if (appState.equals("3")) {
            MessageDialog exitDialog = MessageDialog.show(me, "温馨提示", appUpdateText, "确定");
            exitDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog v, View object) {
                            finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            return false;
                        }
                    });
            // This uses the same non-cancelable rule as the forced update, but its single button
            // only exits.
            exitDialog.setCancelable(false);
        }
    }

    @Override
    public void initDatas(JumpParameter intentParams) {

        fragments.add(HomeFgt.newInstance());
        fragments.add(YpFgt.newInstance());
        fragments.add(XxthFgt.newInstance());
        fragments.add(YingyuanFgt.newInstance());
        fragments.add(MineFragment.newInstance());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are fragments (5) leaves every page alive, so
        // switching tabs does not recreate the fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the newly selected page index to its tab button, so the checked tab follows
                // the pager.
                switch (position) {
                    case 0:
                        getRadioGroup(MainActivity.this).check(R.id.shouye);
                        break;
                    case 1:
                        getRadioGroup(MainActivity.this).check(R.id.caijing);
                        break;
                    case 2:
                        break;
                    case 3:
                        getRadioGroup(MainActivity.this).check(R.id.shenghuo);
                        break;
                    case 4:
                        getRadioGroup(MainActivity.this).check(R.id.wode);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each tab moves the pager with smooth scrolling. The separate text view is set
                // selected only for meigu (page 2), so it looks active exactly when the third page
                // is chosen.
                switch (checkedId) {
                    case R.id.shouye:
                        getXianxiaText(MainActivity.this).setSelected(false);
                        getViewPager(MainActivity.this).setCurrentItem(0, true);
                        break;
                    case R.id.caijing:
                        getXianxiaText(MainActivity.this).setSelected(false);
                        getViewPager(MainActivity.this).setCurrentItem(1, true);
                        break;
                    case R.id.meigu:
                        getXianxiaText(MainActivity.this).setSelected(true);
                        getViewPager(MainActivity.this).setCurrentItem(2, true);
                        break;
                    case R.id.shenghuo:
                        getXianxiaText(MainActivity.this).setSelected(false);
                        getViewPager(MainActivity.this).setCurrentItem(3, true);
                        break;
                    case R.id.wode:
                        getXianxiaText(MainActivity.this).setSelected(false);
                        getViewPager(MainActivity.this).setCurrentItem(4, true);
                        break;
                }
            }
        });

    }

    @Override
    public void setEvents() {
        // Tapping the text view goes through the radio group rather than the pager, so the group's
        // listener handles both the page change and the selected state.
        xianxiaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRadioGroup(MainActivity.this).check(R.id.meigu);
            }
        });

    }

    @Override
    public void initViews() {
        super.initViews();
        viewPager=findViewById(R.id.viewpager);
        xianxiaText=findViewById(R.id.tvXianxia);
        tabGroup=findViewById(R.id.aty_main_rg);
        RadioButton shouye=findViewById(R.id.shouye);
        RadioButton caijing=findViewById(R.id.caijing);
        RadioButton meigu=findViewById(R.id.meigu);
        RadioButton shenghuo=findViewById(R.id.shenghuo);
        RadioButton wode=findViewById(R.id.wode);
        // The update check runs as soon as the views are found, so its dialogs can appear before
        // initDatas has built the pages.
        getVersionCode(me);
        checkAppUpdate();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null when the request code is not its scan request, so those results fall
        // through to super at the end.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A cancelled scan yields null contents and only shows a toast.
            if (result.getContents() == null) {
                ToastUtil.showShortToast("扫描结果为空");
            } else {
                // AppConfig.address marks which flow the scan belongs to. It is cleared before the
                // jump so a later scan does not reuse it, and an unmatched value leaves the scan
                // result unused.
                if (AppConfig.address.equals("魔卫卡")) {
                    AppConfig.address="";
                    JumpParameter  scanParams = new JumpParameter();
                    scanParams.put("result",result.getContents());
                    jump(JhMwkAty.class, scanParams);
                }else if (AppConfig.address.equals("魔卫券")){
                    AppConfig.address="";
                    JumpParameter  scanParams = new JumpParameter();
                    scanParams.put("result",result.getContents());
                    // This flow waits for AddMwqAty to answer with name, money and typeName
                    // strings, then shows them in a confirm dialog whose confirm action only shows
                    // a toast.
                    jump(AddMwqAty.class, scanParams, new OnJumpResponseListener() {
                        @Override
                        public void OnResponse(JumpParameter callBackParams) {
                            String name = (String)  callBackParams.get("name");
                            String money = (String)  callBackParams.get("money");
                            String typeName = (String)  callBackParams.get("typeName");
                            DialogUtil.showScanResultDialog(me,name,money,typeName, new DialogUtil.ConfirmListener(){
                                @Override
                                public void onConfirm() {
                                    ToastUtil.showShortToast("领取成功");
                                }
                            });

                        }
                    });
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty "XXTH" jump parameter switches to the meigu tab; cleanAll afterwards stops
        // the same parameter from switching tabs again on every later resume.
        JumpParameter intentParams = getParameter();
        if (!StringUtil.isEmptyString(intentParams.getString("XXTH"))) {
            tabGroup.check(R.id.meigu);
            intentParams.cleanAll();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. With a hint press at 10000 ms, a press at 11500 (1500
        // apart) leaves, while a press at 12500 (2500 apart) only shows the hint again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            toast("欢迎下次再来");
            super.onBackPressed();
        } else {
            toast("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * 网络错误
     */
    @Override
    public void onNetError(NetUtil.NetType event) {
    }
}
