/*
 * Collects a private-screening booking and posts it to the server. loadData fires two independent
 * requests that fill the cinema and purpose option lists. Clicking the cinema or purpose label
 * opens a filter dialog over whichever list is current, and the date row opens a date picker; each
 * stores its choice in a field. The submit button checks those fields and the two text inputs in a
 * fixed order and, only when all are filled, calls submitBooking, which closes the host activity
 * on success. initViews must bind the views before setEvents attaches this fragment as their click
 * listener.
 */
package app.profile;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.wode.aty.BcyxdAty;

import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.ui.dialog.DialogUtil;
import app.ui.dialog.picker.builder.TimePickerBuilder;
import app.ui.dialog.picker.listener.OnTimeSelectListener;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.Parameter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

//包场预约
@Layout(R.layout.fgt_dzbc)
public class PrivateScreeningFragment extends BaseFragment implements View.OnClickListener {
    public TextView myCinemaText, intendedCinemaText, purposeText,submitButton;
    public EditText nameEdit, phoneEdit;
    public TextView yearText, monthText, dayText;
    public LinearLayout timeLayout;

    /**
     * Replaced wholesale when the cinema list arrives; if the dialog opens before that, it gets
     * this empty list.
     */
    public JsonList cinemaPicker = new JsonList();//影城选择器数据
    /**
     * Empty means no cinema chosen, which blocks submission; only the cinema dialog sets it.
     */
    public String cinemaId = "";//想去的影院id

    public JsonList purposePicker = new JsonList();//包场用途选择器数据
    /**
     * Holds the chosen purpose id, used for the submit check and passed back to the dialog as the
     * current choice; the request sends the displayed purpose text instead.
     */
    public String purpose = "";//包场用途
    /**
     * Filled by the date picker using the R.string.yyyyMMdd2 pattern; empty blocks submission.
     */
    public String useDate = "";//使用日期

    public static PrivateScreeningFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        PrivateScreeningFragment fragment = new PrivateScreeningFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        // The two requests go out back to back without waiting for each other, so their responses
        // may arrive in either order; each fills only its own list.
        loadServiceConfig();//加载场用途配置
        loadCinemas();//影城列表
    }

    @Override
    public void onNetworkData(NetUtil.NetType event) {

    }

    @Override
    public void refreshNetworkUi() {

    }

    //包场预约
    public final void submitBooking() {
        // The response handler calls TipDialog.dismiss first, on every outcome, before deciding
        // what to show.
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        // The cinema goes out as the title shown in the label, set by the cinema dialog; cinemaId
        // itself is not sent.
        params.add("cinemaName", intendedCinemaText.getText().toString());//影院名称
        // The same type value "1" is used when loading the purpose options.
        params.add("type", "1");//服务类型
        params.add("useDate", useDate);//使用时间
        params.add("usePurpose", purposeText.getText().toString());//使用目的
        params.add("contact", phoneEdit.getText().toString());//联系方式
        params.add("userName", nameEdit.getText().toString());//联系人名称
        HttpRequest.JSONPOST(me,"service/add",params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                TipDialog.dismiss();
                String msg;
                if (e == null) {//网络正常
                    if (json.getString("code").equals("1")) {//服务器数据解析成功
                        // Success closes the host activity through me.finish and returns before
                        // the toast, so no message is shown.
                        me.finish();//关闭当前页面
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

    //请求影城数据
    public final void loadCinemas() {
        Parameter params = new Parameter();
        params.add("pageNumber", -1);
        params.add("state", "1");
        HttpRequest.JSONPOST(me,"cinema/getList",params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                String msg;
                if (e == null) {//网络连接正常
                    if (json.getString("code").equals("1")) {//服务器数据解析成功
                        JsonMap object = json.getJsonMap("data");
                        // Only a success replaces the list; on failure the previous list, at first
                        // empty, stays and a toast shows.
                        cinemaPicker = object.getList("recordList");//影城列表
                        return;
                    } else {
                        msg = json.getString("message");
                    }
                } else {//网络异常
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }
    //加载场用途配置
    public final void loadServiceConfig() {
        // Unlike loadCinemas, this request shows a wait dialog, and its handler calls
        // TipDialog.dismiss on every outcome.
        WaitDialog.show(me, "");//显示加载框
        Parameter params = new Parameter();
        params.add("pageNumber", -1);
        params.add("type", "1");
        HttpRequest.JSONPOST(me,"serviceConfig/getList",params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                TipDialog.dismiss();
                String msg;
                if (e == null) {
                    if (json.getString("code").equals("1")) {//网络连接正常并解析成功
                        JsonMap object = json.getJsonMap("data");
                        purposePicker = object.getList("recordList");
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

    @Override
    public void initViews() {
        super.initViews();
        if (getArguments() != null) {
            getArguments().getString("id");//服务信息id
        }
        myCinemaText = findViewById(R.id.tvMyyxd);
        purposeText = findViewById(R.id.tvYt);
        intendedCinemaText = findViewById(R.id.tvYxYc);
        submitButton = findViewById(R.id.tvTj);
        nameEdit = findViewById(R.id.ed_name);//名字输入框
        // Plain text without keyboard suggestions for the name field.
        nameEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        phoneEdit = findViewById(R.id.ed_phone_number);//电话号码
        yearText = findViewById(R.id.tvYear);//输入年份
        monthText = findViewById(R.id.tvMonth);//输入月份
        dayText = findViewById(R.id.tvDay);//输入天
        timeLayout = findViewById(R.id.liTime);
    }

    @Override
    public void onClick(View v) {
        // Every case matches one of the five views registered in setEvents.
        switch (v.getId()) {
            case R.id.tvMyyxd://我拥有的影院·
                jump(BcyxdAty.class);
                break;
            case R.id.tvYxYc://选择想去的影院·
                // The current cinemaId goes in as the existing choice; only onSelectWithoutAmount
                // acts, storing the title in the label and the id in cinemaId, while cancel leaves
                // both as they were.
                DialogUtil.showFilterDialog(me, cinemaPicker, cinemaId, new DialogUtil.FilterSelectListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSelectWithAmount(String first, String second, String third) {

                    }

                    @Override
                    public void onSelectWithoutAmount(String title, String id) {
                        intendedCinemaText.setText(title);//选择包场使用的影城名字
                        cinemaId = id;//包场使用的影城id
                    }
                });
                break;
            case R.id.tvYt://包场用途
                // Same pattern as the cinema dialog, but over purposePicker, storing the chosen id
                // in purpose.
                DialogUtil.showFilterDialog(me, purposePicker, purpose, new DialogUtil.FilterSelectListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSelectWithAmount(String first, String second, String third) {

                    }

                    @Override
                    public void onSelectWithoutAmount(String title, String id) {
                        purposeText.setText(title);
                        purpose = id;
                    }
                });
                break;
            case R.id.tvTj://预定订单提交·
                // Checks run in order and the first empty one wins: with a cinema chosen but no
                // date, only "请选择包场日期" is shown and nothing is sent. msg stays null only when
                // submitBooking runs.
                String msg = null;
                if (StringUtil.isEmptyString(cinemaId)) {
                    msg = "请选择意向影城";
                } else if (StringUtil.isEmptyString(useDate)) {
                    msg = "请选择包场日期";
                } else if (StringUtil.isEmptyString(purpose)) {
                    msg = "请选择包场用途";
                } else if (StringUtil.isEmptyString(nameEdit.getText().toString())) {
                    msg = "请输入预约人姓名";
                } else if (StringUtil.isEmptyString(phoneEdit.getText().toString())) {
                    msg = "请输入预约人联系方式";
                } else {
                    submitBooking();//向服务器提交包场预约
                }
                if (msg != null)
                    ToastUtil.showShortToast(msg);
                break;
            case R.id.liTime:
                // The picker allows dates from now up to the same day and time in the year 2100;
                // both calendars start as the current moment and only the year of endDate is
                // changed.
                Calendar startDate = Calendar.getInstance();//当前日期
                Calendar endDate = Calendar.getInstance();
                endDate.set(Calendar.YEAR, 2100);//结束日期2100年

                TimePickerBuilder builder = new TimePickerBuilder(me, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Each of the three labels gets just its own part of the chosen date with
                        // its suffix, for example the month label shows two digits followed by 月,
                        // while useDate keeps the full date for the request.
                        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
                        SimpleDateFormat monthFormat = new SimpleDateFormat("MM月");
                        SimpleDateFormat dayFormat = new SimpleDateFormat("dd日");
                        SimpleDateFormat yyyyMMdd = new SimpleDateFormat(getString(R.string.yyyyMMdd2));
                        yearText.setText(yearFormat.format(date));//将选择日期的年给TextView
                        monthText.setText(monthFormat.format(date));//选择的月份
                        dayText.setText(dayFormat.format(date));//选择的天数
                        useDate = yyyyMMdd.format(date);//选取的日期
                    }
                });
                builder.setRangeDate(startDate, endDate);
                // The picker is attached inside the activity's content view.
                builder.setDecorView(me.getWindow().getDecorView().findViewById(android.R.id.content));
                builder.build().show();//显示界面
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetworkState();
    }

    @Override
    public void setEvents() {
        myCinemaText.setOnClickListener(this);
        purposeText.setOnClickListener(this);
        intendedCinemaText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }
}
